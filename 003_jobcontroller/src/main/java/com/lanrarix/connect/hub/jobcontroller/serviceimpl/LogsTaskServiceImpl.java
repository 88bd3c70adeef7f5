/*
 * Runs log-packaging tasks on an injected single-thread executor, with a monitor thread that
 * restarts or discards them once they stop. submitTask and removeTask add and drop TaskInfo
 * entries in a name-keyed map. Every ten seconds the daemon worker thread scans that map under the
 * same lock: it resubmits stopped tasks marked for auto-restart and queues the other stopped tasks
 * for removal. Queued removals run after the lock is released, through removeTask. interrupt ends
 * the loop, and the worker then cancels every recorded Future before it exits.
 */
package com.lanrarix.connect.hub.jobcontroller.serviceimpl;

import com.lanrarix.connect.hub.jobcontroller.i18n.Messages;
import com.lanrarix.connect.hub.jobcontroller.runnables.LogPackagingTask;
import com.lanrarix.connect.hub.jobcontroller.service.LogsTaskService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class LogsTaskServiceImpl implements LogsTaskService, Runnable {

    @Qualifier("singleThreadPool")
    @Autowired
    private ExecutorService executorService;

    @Autowired
    private Messages messages;

    /**
     * Bookkeeping for one named task: the runnable itself, the Future of its latest submission
     * (replaced on each auto-restart) and whether the monitor should resubmit it after it stops.
     */
    public static class TaskInfo {

        LogPackagingTask task;
        Future<?> taskResult;
        boolean isAutoRestart;

        TaskInfo(LogPackagingTask task, Future<?> taskResult, boolean isAutoRestart) {
            this.task = task;
            this.taskResult = taskResult;
            this.isAutoRestart = isAutoRestart;
        }
    }

    /**
     * Keyed by task name; submitting under an existing name overwrites the entry without
     * cancelling the earlier Future.
     */
    private Map<String, TaskInfo> taskInfoMap = new HashMap<>();

    private AtomicBoolean isRunning = new AtomicBoolean(false);

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Holds names found stopped and not restartable in one scan; it is filled under the lock,
     * drained by cleanFinishedTasks after the lock is released, and used only by the worker
     * thread.
     */
    private Set<String> tasksToClean = new HashSet<>();

    /**
     * Volatile so interrupt, called from another thread, sees the thread started in init.
     */
    private volatile Thread worker;

    @PostConstruct
    public void init()
    {
        worker = new Thread(this);
        // Daemon, so this thread alone does not keep the JVM running.
        worker.setDaemon(true);
        worker.setName("LogsTaskService");
        worker.start();
    }

    @Override
    public void interrupt() {
        // Clearing the flag ends the loop even if the interrupt lands while the worker is scanning
        // rather than sleeping.
        isRunning.set(false);
        // Copied to a local so the null check and the interrupt act on the same reference.
        Thread monitor = worker;
        if (monitor != null) {
            monitor.interrupt();
        }
    }

    /**
     * Submit a task.
     * @param taskName
     * @param task
     * @param isAutoRestart defines whether the task should be restarted if aborted.
     */
    @Override
    public void submitTask(String taskName, LogPackagingTask task, boolean isAutoRestart) {
        try {
            lock.lock();
            // Marked queued before submission; removeTask reads this flag to decide whether
            // cancelTask must also be called.
            task.setQueued(true);
            Future<?> result = executorService.submit(task);
            taskInfoMap.put(taskName, new TaskInfo(task, result, isAutoRestart));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Remove a task.
     * @param taskName
     */
    @Override
    public void removeTask(String taskName) {

        try {
            lock.lock();
            // Removing the entry first means a later scan no longer sees the task, so it cannot be
            // auto-restarted.
            TaskInfo info = taskInfoMap.remove(taskName);

            if (info == null) {

                log.error(messages.dedicatedThreadCannotRemoveTask(taskName));

            } else {

                // cancel(true) interrupts the task if it is running; on a Future that has already
                // finished it has no effect, which is the case for entries cleaned by the monitor.
                info.taskResult.cancel(true);
                info.task.setCanceled(true);

                if (info.task.isQueued()) {

                    info.task.cancelTask();
                }
            }

        } finally {

            lock.unlock();
        }
    }

    @Override
    public void run() {

        isRunning.set(true);

        while (isRunning.get()) {

            try {

                // Sleeping before taking the lock leaves submitters unblocked between scans; an
                // interrupt here reaches the catch block with the lock not held.
                TimeUnit.SECONDS.sleep(10);

                lock.lock();

                log.debug("===============================");
                log.debug("Tasks Map size: {}", taskInfoMap.keySet().size());

                for (Map.Entry<String, TaskInfo> taskInfoEntry: taskInfoMap.entrySet()) {

                    TaskInfo taskInfo = taskInfoEntry.getValue();
                    log.debug("Task Name: {}", taskInfoEntry.getKey());
                    log.debug("Task Info: {}", taskInfo.taskResult.toString());
                    // isDone is true after normal completion, an exception or cancellation, so any
                    // of the three counts as stopped.
                    boolean isStopped = taskInfo.taskResult.isCancelled() || taskInfo.taskResult.isDone();
                    boolean isRestartable = taskInfo.isAutoRestart && isStopped;

                    if (isRestartable) {

                        log.info(messages.dedicatedThreadRestartAbortedTask(taskInfoEntry.getKey()));
                        // Resubmits the same task object and swaps in the new Future; put on an
                        // existing key adds or removes no keys, so the iteration over entrySet
                        // continues.
                        taskInfo.taskResult = executorService.submit(taskInfo.task);
                        taskInfoMap.put(taskInfoEntry.getKey(), taskInfo);

                    } else if (isStopped) {

                        // Deferred rather than removed here, because removing from taskInfoMap
                        // while iterating over it would break the iteration.
                        tasksToClean.add(taskInfoEntry.getKey());
                    }

                }

                log.debug("===============================");

            } catch(InterruptedException e)
            {
                // Cancels the current submission of every recorded task before the loop ends.
                taskInfoMap.forEach((k,v) -> v.taskResult.cancel(true));
                log.info(messages.threadInterruptExit());
                isRunning.set(false);
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            } finally {

                // the lock is not taken yet when the sleep is interrupted
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
                // Runs with the lock released; removeTask takes the lock again for each name.
                cleanFinishedTasks();
            }
        }
    }

    private void cleanFinishedTasks() {

        for (String taskName: tasksToClean) {

            removeTask(taskName);
        }

        tasksToClean.clear();
    }
}
