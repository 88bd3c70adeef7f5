/*
 * Contract for log packaging tasks keyed by a task id: submit with a waiting flag, remove by id,
 * and interrupt.
 */
package com.lanrarix.connect.hub.jobcontroller.service;

import com.lanrarix.connect.hub.jobcontroller.runnables.LogPackagingTask;

public interface LogsTaskService {

    void submitTask(String taskId, LogPackagingTask logPackagingTask, boolean isWaiting);
    void removeTask(String taskId);
    void interrupt();
    
}
