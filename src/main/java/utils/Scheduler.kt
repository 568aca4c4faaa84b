/*
 * Runs one repeating task at a time on a single-thread scheduled executor. startTask cancels any
 * previous task, runs the new one at once and then again each delayInSeconds after the last run
 * finishes. shutdown stops the task and the executor.
 */
package utils

import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class Scheduler {
    private var scheduler: ScheduledExecutorService? = null
    private var scheduledTask: ScheduledFuture<*>? = null

    init {
        scheduler = Executors.newScheduledThreadPool(1)
    }

    fun startTask(delayInSeconds:Long,  task:()->Unit) {
        stopTask()
        if (scheduler != null) {
            try {
                scheduledTask = scheduler!!.scheduleWithFixedDelay({
                    // Catching here keeps the repetition going, since a scheduled executor stops
                    // repeating a task after it throws.
                    try {
                        task();
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }, 0, delayInSeconds, TimeUnit.SECONDS)
            } catch (ree: RejectedExecutionException) {
                println("Task scheduling rejected: " + ree.message)
            }
        }
    }

    fun stopTask() {
        if (scheduledTask != null && !scheduledTask!!.isCancelled) {
            scheduledTask?.cancel(true)
        }
        scheduledTask = null
    }

    fun shutdown() {
        stopTask();
        scheduler!!.shutdown();
    }
}
