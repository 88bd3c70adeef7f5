/*
 * Contract for scheduling CustomScheduledTask instances by fixed delay, fixed rate or a Spring
 * CronTrigger, plus setting the pool size and shutting down.
 */
package com.lanrarix.connect.hub.jobcontroller.service;

import com.lanrarix.connect.hub.jobcontroller.runnables.CustomScheduledTask;

import org.springframework.scheduling.support.CronTrigger;

public interface ScheduledTasksService {

	public void scheduleTaskWithFixedDelay(CustomScheduledTask task, Long delay);
	public void scheduleTaskWithFixedRate(CustomScheduledTask task, Long rate);
	public void scheduleTaskWithCronExpression(CustomScheduledTask task, CronTrigger cronTrigger);
	public void shutdown();
	public void setPoolSize(int size);
	
}
