/*
 * Samples the battery level every ten minutes and warns a listener when the level is at or below
 * 40% or when the drain suggests the active route can't be finished. Samples and tracked events
 * sit in static maps keyed by time, so every instance shares them; a rise in level clears the
 * samples so drain is measured from the last charge. On each even sample count a drain is taken
 * from the first and last samples and projected over the remaining route time. When the runner
 * stops, a timeline of samples and events may be sent to Sentry.
 */
package services.follow_route;

import config.AppConfig;

import helpers.BatteryHelper;

import io.sentry.Sentry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import nl.daldalin.app.BuildConfig;
import nl.daldalin.app.MyApplication;

import services.follow_route.progress.RouteProgressService;

import utils.MyLogger;
import utils.TimedRunner;

public class BatteryMonitoringService {

    TimedRunner timedRunner;
    private BatteryMonitoringService.BatteryMonitoringServiceListener listener;
    private final int UPDATE_INTERVAL = 60 * 1000 * 10; // 10m
    /**
     * Compared with a random step from 0.1 to 0.9 in shouldLogToSentry; only 0.1 and 0.2 fall
     * below 0.3, so about two in nine reports are sent.
     */
    private final float SENTRY_LOG_CHANGE = 0.3f; // chance of logging to Sentry

    /**
     * Keys are epoch millis, so two samples in the same millisecond overwrite each other; being
     * static, the history is shared by all instances.
     */
    private static HashMap<Long, Integer> batteryLevelAtTime = new HashMap<>();
    private static HashMap<Long, String> eventAtTime = new HashMap<>();

    /**
     * Drain per 15-minute lap, written by calculateDrainSpeed each time it finds at least two
     * samples.
     */
    public static BatteryLaps currentDrain = null;

    public interface BatteryMonitoringServiceListener {
        public void batteryLevelLow(int level);
        public void userCantFinishRouteWithCurrentDrain();
    }

    /**
     * Pairs a span in millis with the battery percentage used over it;
     * canFinishRouteWithCurrentBatteryDrain treats that span as one lap of any length.
     */
    public class BatteryLaps {
        public BatteryLaps(long millis, int level) {
            this.time = millis;
            this.level = level;
        }
        public long time;
        public int level;
    }

    public BatteryMonitoringService(BatteryMonitoringService.BatteryMonitoringServiceListener listener) {
        // The runner starts in the constructor, so sampling begins when the service is built;
        // stopped() is the hook that sends the Sentry report.
        this.timedRunner = new TimedRunner(UPDATE_INTERVAL, 0, new TimedRunner.TimedRunnerHandlers() {
            @Override
            public TimedRunner.Result run() {
                storeCurrentBatteryLevelForMonitoring();
                return TimedRunner.Result.Success;
            }

            @Override
            public void stopped() {
                SentryLogBatteryPerformance();
            }

            @Override
            public void started() {

            }
        });
        this.listener = listener;
        this.timedRunner.start();
    }

    public void destroy() {
        timedRunner.stop();
    }

    public void addBatteryState(long milis, int level) {
        // A sample at an existing timestamp replaces the earlier level.
        batteryLevelAtTime.put(milis, level);
    }

    private void storeCurrentBatteryLevelForMonitoring() {
        try {
            int level = BatteryHelper.getBatteryLevel();
            long millis = Calendar.getInstance().getTimeInMillis();

            // Read before the new sample is added, so this is the previous reading.
            Integer lastStoredLevel = lastStoredLevel();

            // A higher level means charging; without the reset, samples of 50% then 80% would give
            // a drain of -30%.
            if (lastStoredLevel != null && level > lastStoredLevel) {
                batteryLevelAtTime.clear(); // start measuring drain again this device is being charges.
            }

            this.addBatteryState(millis, level);

            // Fires on every sample at or below 40%, not just when crossing it, so the listener
            // hears it every ten minutes.
            if (level <= 40) {
                if (this.listener != null) {
                    this.listener.batteryLevelLow(level);
                }
            }

            Integer totalSampleCount = batteryLevelAtTime.size();

            // Counted after the add and reset to 1 by a charge; odd counts skip the check, so it
            // runs at most once per 20 minutes.
            if ((totalSampleCount % 2) == 0 && FollowRouteService.getInstance() != null) {
                // Measure every 2 samples - this is still per 20 minutes
                if (FollowRouteService.getInstance().hasActiveRoute()) {
                    // An even count here is at least 2, so calculateDrainSpeed has two samples to
                    // work from.
                    BatteryLaps currentDrain = this.calculateDrainSpeed();

                    // if the route can't be finished on the current drain then alert the user!
                    if (!this.canFinishRouteWithCurrentBatteryDrain(currentDrain, BatteryHelper.getBatteryLevel())) {
                        if (this.listener != null) {
                            this.listener.userCantFinishRouteWithCurrentDrain();
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            // Any failure is logged and swallowed, so run still reports Success.
            MyLogger.instance.log(this, e);
        }
    }

    private void SentryLogBatteryPerformance() {
        StringBuilder finalResult = new StringBuilder();

        // Release builds skip the report with fewer than three samples; debug builds go on.
        if (batteryLevelAtTime.size() < 3) {
            if (!BuildConfig.DEBUG) {
                return;
            }
        }

        if (!shouldLogToSentry()) {
            return;
        }

        List<Long> eventKeys = new ArrayList<>(eventAtTime.keySet());
        List<Long> keys = new ArrayList<>(batteryLevelAtTime.keySet());
        // Merged and sorted so samples and events interleave by time; a timestamp found in both
        // maps is in keys twice, so its lines are written twice.
        keys.addAll(eventKeys);

        Collections.sort(keys);
        for(long key : keys) {

            if (batteryLevelAtTime.containsKey(key)) {
                Integer battery = batteryLevelAtTime.get(key);

                // "E HH:mm" gives the weekday and time in the device locale, such as "Mon 14:05".
                String dateString = new SimpleDateFormat("E HH:mm", Locale.getDefault()).format(new Date(key));
                finalResult.append(dateString).append(": battery ").append(battery).append("%").append("\n");
            }

            if (eventAtTime.containsKey(key)) {
                String event = eventAtTime.get(key);
                String dateString = new SimpleDateFormat("E HH:mm", Locale.getDefault()).format(new Date(key));
                finalResult.append(dateString).append(": ").append(event).append("\n");
            }
        }

        // eventAtTime is never cleared in this class, so later reports repeat earlier events.
        Sentry.captureMessage(finalResult.toString());
    }

    private boolean shouldLogToSentry() {
        if (!AppConfig.LOG_BATTERY_USEAGE_TO_SENTRY) {
            return false;
        }

        Random r = new Random();
        float chance = (r.nextInt(9)+1) / 10f; // some float between 0.1 and 0.9
        if(chance < SENTRY_LOG_CHANGE) {
            return true;
        } else {
            return false;
        }
    }

    public void resetDrainHistory() {
        // Only samples are cleared; tracked events stay.
        batteryLevelAtTime.clear();
    }

    public static void logEventForTracking(String event) {
        try {
            long millis = Calendar.getInstance().getTimeInMillis();
            // Static so any code can record an event without an instance; two events in the same
            // millisecond overwrite each other.
            eventAtTime.put(millis, event);
        }
        catch(Exception e) {
            MyLogger.instance.log(MyApplication.getAppContext(), e);
        }
    }

    // Returns the most recently stored battery level
    public Integer lastStoredLevel() {
        if (batteryLevelAtTime.size() == 0) {
            return null;
        }

        // HashMap keeps no order, so the keys are sorted to find the newest timestamp.
        List<Long> keys = new ArrayList<>(batteryLevelAtTime.keySet());
        Collections.sort(keys);
        Long lastKey = keys.get(keys.size() - 1);
        return batteryLevelAtTime.get(lastKey);
    }

    // Calculates the drain over the measured period and stores the drain per 15 minutes in currentDrain
    public BatteryLaps calculateDrainSpeed() {
        // A drain needs two samples to span a period.
        if (batteryLevelAtTime.size() < 2) {
            return null;
        }

        List<Long> keys = new ArrayList<>(batteryLevelAtTime.keySet());
        Collections.sort(keys);

        Long firstKey = keys.get(0);
        Long lastKey = keys.get(keys.size() - 1);

        Integer firstLevel = batteryLevelAtTime.get(firstKey);
        Integer lastLevel = batteryLevelAtTime.get(lastKey);

        if (firstLevel == null || lastLevel == null) {
            return null;
        }

        // The two keys differ, so millis is positive and the division below can't be by zero.
        Long millis = lastKey - firstKey;
        int level = firstLevel - lastLevel;

        MyLogger.instance.log(this, "\uD83E\uDEAB User used: " + level + "% in " + (Math.round(millis / 1000)) + " seconds");

        // Example: 6% used over 1 800 000 ms gives round(900000 × 6 / 1800000) = 3% per 15
        // minutes.
        int calculatedForSingleLap = Math.round(900000L * (level * 1.0f) / millis); // drain scaled to 15 minutes (900 000 millis)

        currentDrain = new BatteryLaps(900000L, calculatedForSingleLap);

        // Returns the raw span, not the 15-minute figure; the caller's projection works with any
        // lap length.
        return new BatteryLaps(millis, level);
    }

    /*
    * Check if the battery needed to complete the route on the given drain levels is enough
    *
    *  example: the user has 30% battery left
    *  the drain was 4% in 20 minutes
    *  route has 5 hours left - this is 300 minutes or 15 times 20 min - so user will need: 60 % battery to finish route
    *  result -> user can't finish route, battery is lower than needed (if the drain stays the same)
    *
    * */
    public boolean canFinishRouteWithCurrentBatteryDrain(BatteryLaps drain, int battery) {
        // drain must be non-null once a route is active, since its fields are read below.
        if (FollowRouteService.getInstance() == null
                || !FollowRouteService.getInstance().hasActiveRoute()) {
            return true; // Can do if no route
        }

        int routeDone = RouteProgressService.getPercentageRouteDone(); // this is in %
        // Duration is in seconds and routeDone a whole percent, divided by 100.0 to avoid integer
        // division: 18 000 s total at 25% done leaves 13 500 s.
        double totalRouteDuration = FollowRouteService.getInstance().getActiveRoute().getDuration(); // this is in seconds
        MyLogger.instance.log(this, "\uD83D\uDE4C Total route duration is: " + totalRouteDuration + "⏱️ we already finised: " + routeDone + "% of route");

        // Need duration left
        double durationLeft = totalRouteDuration - ((routeDone/100.0) * totalRouteDuration);
        MyLogger.instance.log(this, "⏰Expecting route to take a aditional " + durationLeft + " seconds to finish");

        // Convert the duration left to laps.
        double laps = durationLeft / (drain.time / 1000.0);
        // Lap length is drain.time in seconds: 6% over 1 800 000 ms gives 1800 s laps, so 13 500 s
        // left is 7.5 laps needing 45%.
        double expectedBattery = laps * drain.level;
        MyLogger.instance.log(this, "\uD83E\uDEAB Expecting battery percentage needed to finish route to be: " + Math.round(expectedBattery) + "%");

        // Strictly less, so needing exactly the current level counts as unable to finish.
        boolean canFinish = expectedBattery < battery;

        MyLogger.instance.log(this, "\uD83E\uDEAB Current level is: " + battery + "% so the user: " + (canFinish ? "\uD83D\uDC4Dcan" : "\uD83D\uDC4Ecan't") + " finish the route with current drain level.");
        if (!canFinish) {
            String event = "\uD83E\uDEAB Current level is: " + battery + "% so the user: " + "\uD83D\uDC4Ecan't finish the route with current drain level.";
            // Only failures go into the event timeline sent to Sentry.
            logEventForTracking(event);
        }

        return canFinish;
    }
}
