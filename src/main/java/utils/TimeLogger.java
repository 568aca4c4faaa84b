/*
 * Measures the milliseconds between start and stop and logs them only when the static flag is on;
 * stop and silentStop both clear the start time and message.
 */
package utils;

import java.util.Date;

public class TimeLogger {

    private static boolean ENABLE_LOGGING = false;

    private Date startTime;
    private String message = "";
    private long runTime;

    public TimeLogger start(String message) {
        this.startTime = new Date();
        this.message = message;
        return this;
    }

    public void stop() {
        stop("");
    }

    public void silentStop() {
        reset();
    }

    public void stop(String message2) {
        if (ENABLE_LOGGING) {
            MyLogger.instance.log(this, "\n===========================================\nStoped timer ⏱️ for task:\n" + message + message2 + "\nEx.time: " + getRuntime() + "\n===========================================");
        }
        reset();
    }

    public void reset() {
        this.startTime = null;
        this.message = null;
    }

    /**
     * runTime changes only inside getRuntime, which stop calls only when logging is on, so
     * otherwise this returns 0 or an earlier value.
     */
    public long getExecutionTime() {
        return runTime;
    }

    /**
     * Returns FAILED when stop comes without start; the absolute value keeps a backward clock jump
     * from giving a negative time.
     */
    private String getRuntime() {
        Date current = new Date();
        if (startTime == null) {
            return "FAILED";
        }
        long diffSec = current.getTime() - startTime.getTime();

        runTime = Math.abs(diffSec);
        return Math.abs(diffSec) + "ms";
    }
}
