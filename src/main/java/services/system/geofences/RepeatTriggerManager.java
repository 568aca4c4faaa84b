/*
 * Debounces geofence events: an identifier must arrive TRIGGER_AFTER_EVENTS times in a row before
 * shouldHandleGeofenceEvent returns true. Only one identifier is tracked at a time, and a
 * different one restarts the count at 1 and restarts the timer.
 */
package services.system.geofences;

import utils.MyLogger;
import utils.TimeLogger;

public class RepeatTriggerManager {

    public final static int TRIGGER_AFTER_EVENTS = 3;
    private String activeIdentifier = null;
    private int count = 0;
    TimeLogger timeLogger = new TimeLogger();

    /**
     * Example: events A, A, A return false, false, true. Events A, B, A all return false, because
     * each change of identifier resets the count to 1.
     */
    public boolean shouldHandleGeofenceEvent(String identifier){
        MyLogger.instance.log(this, "Checking repeat trigger handler for event " + identifier);
        if(activeIdentifier != null && activeIdentifier.equals(identifier)){
            return climbIdentifierValue(identifier);
        }

        // not existing
        registerNewIdentifier(identifier);
        return false;
    }

    private boolean climbIdentifierValue(String identifier){
        boolean trigger = false;

        count++;
        MyLogger.instance.log(this, "-Climbing- repeat trigger handler for event "+ identifier + " count: " + count);
        // Once the count reaches 3, every further repeat of the same identifier returns true and
        // stops the timer again.
        if(count >= TRIGGER_AFTER_EVENTS){
            trigger = true;
        }

        if(trigger){
            // triggered, so stop the timer
            timeLogger.silentStop();
        }
        return trigger;
    }

    private void registerNewIdentifier(String identifier){
        MyLogger.instance.log(this, "Register new trigger for event "+ identifier + " count: " + count);
        try{
            timeLogger.reset();
            timeLogger.start(identifier);
        }
        catch (Exception ex){ ex.printStackTrace(); }

        activeIdentifier = identifier;
        count = 1;
    }

    private void reset(){
        activeIdentifier = null;
        count = 0;
    }
}
