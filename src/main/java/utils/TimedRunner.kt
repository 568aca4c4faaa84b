/*
 * Repeats a handler on a java.util.Timer at a fixed rate, with start and stop acquiring a
 * semaphore from SemaphoreRunner around their work. start builds the timer task once and creates a
 * timer only if none exists, so repeated calls leave a single schedule running. stop cancels and
 * clears both, and reset calls stop then start.
 */
package utils

import java.util.Timer
import java.util.TimerTask

/** A class that runs a method on a time interval */
class TimedRunner @JvmOverloads constructor(
    /** Period in milliseconds */
    private val period:Int,
    /** Initial delay in milliseconds */
    private val delay:Int,
    /** Handlers */
    var handler:TimedRunnerHandlers,
    /** Max instances of the handler that can run at once */
    var maxInstances:Int = 99
) {
    enum class Result{
        Success,
        Failure
    }

    interface TimedRunnerHandlers{
        /** This method will be called every interval */
        fun run():Result
        fun started();
        fun stopped();
    }

    // instance fields
    var isRunning:Boolean = false
        private set;
    private var runningInstances:Int = 0;

    private var timer:Timer? = null;
    private var timerTask:TimerTask? = null;
    var semaphore = SemaphoreRunner.getInstance().getForKey("timed_runner");

    fun start(){
        try {
            semaphore.acquire();
        } catch (e:InterruptedException){
            e.printStackTrace();
        }
        if ( timerTask == null){
            timerTask = object:TimerTask() {
                override fun run() {
                    // Once maxInstances runs are counted as in progress, the tick is skipped
                    // rather than queued.
                    if (runningInstances >= maxInstances){
                        return;
                    }
                    runningInstances++;

                    handler.run();

                    runningInstances--;
                }
            };
        }

        // A timer that already exists means the runner is started, so start returns without
        // scheduling again or calling started.
        if ( timer != null){
            semaphore.release();
            return;
        }

        timer = Timer()
        timer?.scheduleAtFixedRate(timerTask!!, delay.toLong(), period.toLong())
        isRunning = true;
        handler.started();
        semaphore.release();
    }
    fun stop(){
        try {
            semaphore.acquire();
        } catch (e:InterruptedException){
            e.printStackTrace();
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        isRunning = false;
        // A cancelled TimerTask cannot be scheduled again, so it is cleared and the next start
        // creates a fresh one.
        if ( timerTask != null){
            timerTask!!.cancel();
            timerTask = null;
        }
        // stopped is called on every stop, even when the runner was not started.
        handler.stopped();
        semaphore.release();
    }

    fun reset(){
        stop();
        start();
    }
}
