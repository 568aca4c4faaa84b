package helpers

import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest
import services.broadcasts.GeofenceBroadcastReceiver

/**
 * Wraps a Context so it can build the broadcast PendingIntent. Labels go into the companion map,
 * so every instance shares them for the life of the process.
 */
class GeofenceHelper(base: Context?) : ContextWrapper(base) {
    private var cachedPendingIntent: PendingIntent? = null

    val geofencePendingIntent: PendingIntent
        get() {
            // Built once per instance and reused, so all geofences from this helper report to the
            // same receiver with request code 2607.
            if (this.cachedPendingIntent != null) return cachedPendingIntent!!
            val intent = Intent(this, GeofenceBroadcastReceiver::class.java)
            // From Android 12 the mutability flag must be explicit. It must be mutable because the
            // location service adds the transition details to the intent when it fires.
            cachedPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(this,2607, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getBroadcast(this,2607, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            return cachedPendingIntent!!
        }

    /**
     * @return a Geofence object
     */
    @JvmOverloads
    fun createGeoFence(id: String?, latitude: Double, longitude: Double, radius: Float = geofenceRadius, label: String? = null): Geofence {
        // A null id throws here, before any mapping is stored.
        val builder = Geofence.Builder()
        //Set the request ID of the geofence.
        builder.setRequestId(id!!)

                // Set the circular region of this geofence.
            .setCircularRegion(latitude, longitude, radius)

                // Set the expiration duration of the geofence; -1 means it never expires.
            .setExpirationDuration(-1)

                // Set the transition types of interest. Alerts are only generated for these
                // transition. We track entry and exit transitions.
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)

                // Set the loitering delay
            .setLoiteringDelay(5000)

        // putIfAbsent keeps the first label for an id. A later call with the same id and a
        // different label does not replace it.
        if (label != null) {
            // Store info about this geofence, so we can identify this point and show a notification for it
            this.storeMapping(id, label)
        }

        // Create the geofence.
        return builder.build()
    }

    /**
     * @return a GeofencingRequest object
     */
    fun createGeofenceRequest(geofenceList: List<Geofence?>?): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        //Note that INITIAL_TRIGGER_ENTER tells Location Services that GEOFENCE_TRANSITION_ENTER should be triggered if the device is already inside the geofence.
        return builder.addGeofences(geofenceList!!).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).build()
    }

    fun createGeofenceRequest(geofence: Geofence?): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        //Note that INITIAL_TRIGGER_ENTER tells Location Services that GEOFENCE_TRANSITION_ENTER should be triggered if the device is already inside the geofence.
        return builder.addGeofence(geofence!!).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).build()
    }

    // maps known geofence status codes to their names, otherwise returns the exception message
    fun getErrorString(e: Exception): String? {
        // Other ApiException codes fall back to the exception message. A non-ApiException may give
        // null.
        if (e is ApiException) {
            return when (e.statusCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "GEOFENCE_NOT_AVAILABLE"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "GEOFENCE_TOO_MANY_GEOFENCES"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
                else -> e.message
            }
        }
        return e.localizedMessage
    }

    private fun storeMapping(id: String, label: String)
    {
        fenceMapping.putIfAbsent(id, label)
    }

    companion object {
        var fenceMapping: HashMap<String, String> = HashMap()

        @JvmField
        var geofenceRadius: Float = 120f;

        /**
         * Null for ids created without a label.
         */
        fun getLabelForId(id: String): String?
        {
            return fenceMapping[id];
        }
    }
}
