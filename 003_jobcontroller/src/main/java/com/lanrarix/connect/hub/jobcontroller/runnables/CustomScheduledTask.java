package com.lanrarix.connect.hub.jobcontroller.runnables;

/**
 * A task run by the scheduler under its own name.
 */
public abstract class CustomScheduledTask implements Runnable {

    private String taskName;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
