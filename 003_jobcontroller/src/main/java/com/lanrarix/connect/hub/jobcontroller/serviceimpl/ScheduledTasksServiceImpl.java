/*
 * Passes scheduling requests straight to an injected Spring ThreadPoolTaskScheduler, so pool size,
 * the timing of each job and shutdown are all governed by that one scheduler.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.hub.jobcontroller.runnables.CustomScheduledTask;
import com.lanrarix.connect.hub.jobcontroller.service.ScheduledTasksService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

@Component
public class ScheduledTasksServiceImpl implements ScheduledTasksService {

    private ThreadPoolTaskScheduler scheduler;

    @Autowired
    public ScheduledTasksServiceImpl(ThreadPoolTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }


    @Override
    public void setPoolSize(int poolSize) {
        scheduler.setPoolSize(poolSize);
    }

    @Override
    public void scheduleTaskWithFixedDelay(CustomScheduledTask task, Long delay) {
        // Uses the scheduler's long overload, so the delay is in milliseconds, counted from the
        // end of one run to the start of the next; a null delay fails on unboxing.
        scheduler.scheduleWithFixedDelay(task, delay);
    }

    @Override
    public void scheduleTaskWithFixedRate(CustomScheduledTask task, Long period) {
        // The period is in milliseconds from one start to the next; a run that takes longer delays
        // the following run rather than overlapping it.
        scheduler.scheduleAtFixedRate(task, period);
    }

    @Override
    public void scheduleTaskWithCronExpression(CustomScheduledTask task, CronTrigger scheduleExpression) {
        scheduler.schedule(task, scheduleExpression);
    }

    @Override
    public void shutdown()
    {
        // Stops the shared scheduler, which ends the tasks scheduled through every method above.
        scheduler.shutdown();
    }
}
