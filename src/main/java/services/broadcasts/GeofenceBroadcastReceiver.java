/*
 * Receives geofence transition intents and rebroadcasts each triggering fence as an app-level
 * broadcast carrying its request ID and whether it was entered or exited. The work runs on a new
 * background thread, so onReceive returns at once. Errors, a null event, transitions other than
 * enter or exit, and an empty fence list are logged or dropped without any broadcast. The last
 * event and fence ID are also kept in static fields.
 */
package services.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import utils.MyLogger;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    public static final String EVENT_ENTERED_GEOFENCE = "ENTERED_GEOFENCE";
    public static final String EVENT_EXITED_GEOFENCE = "EXITED_GEOFENCE";
    public static final String EVENT_NEVER_EXPIRE = "EVENT_NEVER_EXPIRE";
    /**
     * Action on the rebroadcast for both enter and exit, so receivers must read
     * INTENT_GEOFENCE_EVENT to tell them apart.
     */
    public static final String ENTERED_GEOFENCE_BROADCAST = "LOCATIONSERVICE.BROADCAST.GEOFENCE";
    public static final String INTENT_GEOFENCE_EVENT = "geofence_event_type";
    public static final String INTENT_REGION_ID = "geofence_region_id";

    /**
     * Written from the worker thread once per fence; when one event triggers several fences, only
     * the last in the list remains.
     */
    private static String lastEvent;
    private static String lastIdentier;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each received intent gets its own thread, so two events arriving close together can be
        // handled at the same time.
        Thread thread = new Thread(() -> {

            MyLogger.instance.log(this, " GeofenceBroadcastReceiver onReceive");

            // Retrieve the Geofencing event
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

            // Handling errors
            if (geofencingEvent == null) {
                MyLogger.instance.log(this, "GEOFENCE EVENT is NULL");
                return;
            }
            if (geofencingEvent.hasError()) {
                String errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode());
                MyLogger.instance.log(this, errorMessage);
                return;
            }

            // Retrieve GeofenceTransition
            int geofenceTransition = geofencingEvent.getGeofenceTransition();

            // Check the transition type
            String geofenceTransitionString;
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                geofenceTransitionString = EVENT_ENTERED_GEOFENCE;
            } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                geofenceTransitionString = EVENT_EXITED_GEOFENCE;
            } else {
                MyLogger.instance.log(this, "GEOFENCE TRANSITION UNSUPPORTED");
                return;
            }

            // Get the geofences that were triggered
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            // With no triggering fence there is no ID to send, so nothing is broadcast.
            if (triggeringGeofences == null || triggeringGeofences.size() == 0) {
                return;
            }

            for (Geofence geofence : triggeringGeofences) {
                String requestID = geofence.getRequestId();
                MyLogger.instance.log(this, "Fence triggered: " + geofence.getRequestId() + " event: " + geofenceTransitionString);

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(ENTERED_GEOFENCE_BROADCAST);
                broadcastIntent.putExtra(INTENT_REGION_ID, requestID);
                broadcastIntent.putExtra(INTENT_GEOFENCE_EVENT, geofenceTransitionString);
                // One broadcast per fence, so an event that triggers two fences sends two intents.
                context.sendBroadcast(broadcastIntent);

                lastEvent = geofenceTransitionString;
                lastIdentier = requestID;
            }
        });
        thread.start();

    }
}
