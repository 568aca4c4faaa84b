/*
 * Fills the fragment's debug view with labelled lines for a location update. The lines cover the
 * message, accuracy, sensor bearing, battery drain, source method, on-route state and geofence
 * details. When the binding or its debug view is absent, nothing is shown.
 */
package nl.daldalin.app.ui.main.followroute

import android.location.Location
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import lib.followroute.services.onroute.OnRouteTrackingService
import lib.geofencing.GeofenceService
import nl.daldalin.app.ui.controls.views.DebugView
import services.follow_route.BatteryMonitoringService
import services.system.Method

class LocationDebugUpdate(private val fragment: FollowRouteFragment, private val message: String, private val location: Location, private val method: Method) {
    suspend fun invoke(scope: CoroutineScope) {
        // Computed before the view check, as 24-hour HH:mm:ss, or "?" when no geofence update time
        // is known.
        val lastGeofenceUpdate = GeofenceService.lastUpdateTime?.format(DateTimeFormatter.ofPattern("HH:mm:ss")) ?: "?"
        // only update the debug view when it is present
        if (fragment._binding?.debugView != null) {
            // The list replaces the view's data wholesale, so entries from earlier calls
            // disappear. A missing sensor bearing shows as "?".
            fragment._binding?.debugView?.replaceData(arrayListOf(
                DebugView.DebugInfo("Location:", message),
                DebugView.DebugInfo("", "accuracy: " + location.accuracy),
                DebugView.DebugInfo("Sensor bearing", (fragment.sensorService?.getLastKnownBearing() ?: "?").toString()),
                DebugView.DebugInfo("\uD83E\uDEAB in 15 min:", BatteryMonitoringService.currentDrain?.level?.toString() + "%"),
                DebugView.DebugInfo("source:", method.raw),
                DebugView.DebugInfo("OnRoute", OnRouteTrackingService.instance.isUserOnRoute().name),
                DebugView.DebugInfo("Last geofence location", lastGeofenceUpdate),
                DebugView.DebugInfo("Fences set", GeofenceService.activeGeoFences.size.toString()),
                DebugView.DebugInfo("Within fences", GeofenceService.currentlyInGeofences.size.toString())
            ))
        }
    }
}
