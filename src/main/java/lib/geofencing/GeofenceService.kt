/*
 * Simulates geofence enter and exit in-process by comparing each location update with the distance
 * from a fence's target location to the fence radius. The state lives in companion collections
 * shared by every instance. These are the watched fences, the fences the user is inside now, and
 * the fences ever entered. updateUserLocation runs the enter check and then the exit check under
 * the "GEO_FENCE_SERVICE" semaphore. A matching fence goes to triggerGeoFence, which updates those
 * sets and broadcasts the event when manual triggering is enabled. Target locations come from the
 * FollowRouteService's active route, so without an active route no fence can trigger.
 */
package lib.geofencing

import android.content.Intent
import android.location.Location

import com.google.android.gms.location.Geofence

import config.AppConfig

import helpers.GeofenceHelper

import java.time.LocalDateTime

import kotlin.jvm.JvmStatic

import lib.geofencing.repeattrigger.RepeatTriggerManager

import models.interfaces.GeoFencable

import nl.daldalin.app.MyApplication

import services.follow_route.FollowRouteService

import utils.MyLogger
import utils.SemaphoreRunner

class GeofenceService {
    /**
     * A read-only view of the shared companion list, not a copy, so it reflects every later
     * change.
     */
    val activeGeoFences: List<Geofence>
        get() = Companion.activeGeoFences

    /**
     * Duplicates are kept. removeActiveFence then drops only one copy, while an exit removes every
     * fence with that id.
     */
    fun addActiveFences(fences: List<Geofence>) {
        Companion.activeGeoFences.addAll(fences)
        logActiveFences()
    }

    fun removeActiveFence(fence: Geofence?) {
        Companion.activeGeoFences.remove(fence)
    }

    /**
     * The list must be non-null; a null argument throws NullPointerException through !!.
     */
    fun removeActiveFences(fences: List<Geofence>?) {
        Companion.activeGeoFences.removeAll(fences!!)
    }

    /**
     * A linear search returning the first watched fence with that request id, or null if none is
     * watched.
     */
    fun getFenceWithRegionId(regionId: String): Geofence? {
        for (fence in activeGeoFences) {
            if (fence.requestId == regionId) {
                return fence
            }
        }

        return null
    }

    fun logCurrentFences() {
        val builder = StringBuilder()
        for (fence in Companion.currentlyInGeofences) {
            builder.append("Fence: ").append(fence.requestId).append("\n")
        }
        MyLogger.instance.log(
            this, "---Current Fences---\n------------------------\n$builder---------------"
        )
    }

    fun logActiveFences() {
        val builder = StringBuilder()
        for (fence in activeGeoFences) {
            var name = fence.requestId
            // The helper's label replaces the raw request id when it has one.
            val update = GeofenceHelper.getLabelForId(name)
            if (update != null) {
                name = update
            }
            builder.append("Fence: ").append(name).append("\n")
        }
        MyLogger.instance.log(
            this, "---Active Fences---\n------------------------\n$builder---------------"
        )
    }

    /**
     * True for any fence entered since the process started; exiting and reset do not clear this
     * set.
     */
    fun hasTriggedFenceWithId(regionId: String): Boolean {
        for (fence in Companion.triggeredGeofences) {
            if (fence.requestId == regionId) {
                return true
            }
        }

        return false
    }

    fun currentylInFenceWithId(regionId: String): Boolean {
        for (fence in Companion.currentlyInGeofences) {
            if (fence.requestId == regionId) {
                return true
            }
        }

        return false
    }

    /**
     * Returns null when there is no FollowRouteService instance or no active route. With an active
     * route, a null regionId throws through !!.
     */
    fun getGeoFencableWithRegionId(regionId: String?): GeoFenceableInfo? {
        if (FollowRouteService.getInstance() != null && FollowRouteService.getInstance()!!
                .activeRoute != null
        ) {
            return FollowRouteService.getInstance()!!.activeRoute
                .getGeoFencableWithRegionId(regionId!!)
        }

        return null
    }

    /**
     * Check if certain location is in the requested geofence
     * @param location The location to check for
     * @param fence The fence for which we want to know if it is in that fence
     */
    fun locationWithinFence(location: Location, fence: Geofence): Boolean {
        // A fence whose target cannot be resolved counts as outside. The boundary is inclusive: a
        // distance equal to the radius is inside.
        val geofenable = getGeoFencableWithRegionId(fence.requestId) ?: return false

        return geofenable.geofenceable.location.distanceTo(location) <= fence.radius
    }

    /**
     * State changes and the broadcast happen only when manual triggering is enabled in AppConfig.
     * The pending repeat event is still cleared for this fence and event either way.
     */
    fun triggerGeoFence(fence: Geofence, event: String) {
        if (AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING) {
            val update = GeofenceHelper.getLabelForId(fence.requestId)
            if (update != null) {
                MyLogger.instance.log(this, "🌎 Manually trigger Geofence: $update, event: $event")
            } else {
                MyLogger.instance
                    .log(this, "🌎 Manually trigger Geofence: " + fence.requestId + ", event: " + event)
            }
            val regionId = fence.requestId
            // Events other than these two strings change no state but are still broadcast.
            val isEnter = event == "ENTERED_GEOFENCE"
            val isLeave = event == "EXITED_GEOFENCE"


            if (isEnter) {
                enteredGeofence(regionId)
            } else if (isLeave) {
                exitedGeoFence(regionId)
            }

            val intent = Intent()
            // Receivers get the fence's request id and the raw event string as extras.
            intent.action = "LOCATIONSERVICE.BROADCAST.GEOFENCE"
            intent.putExtra("geofence_region_id", regionId)
            intent.putExtra("geofence_event_type", event)
            MyApplication.instance.sendBroadcast(intent)
        }

        repeatTriggerManager.removeEvent(fence.requestId, event)
    }

    /**
     * Only a fence still in the active list is recorded; an unknown id is just logged.
     */
    private fun enteredGeofence(regionId: String) {
        MyLogger.instance.log(this, "Entered geofence with: $regionId")

        val fence = this.getFenceWithRegionId(regionId)
        if (fence != null) {
            Companion.currentlyInGeofences.add(fence)
            Companion.triggeredGeofences.add(fence)
        }
    }

    private fun exitedGeoFence(regionId: String) {
        // Exiting also stops watching the fence, so it cannot enter again until it is added back
        // through addActiveFences.
        Companion.activeGeoFences.removeIf { x -> x.requestId.equals(regionId) }
        Companion.currentlyInGeofences.removeIf { x -> x.requestId.equals(regionId) }
    }

    /**
     * Null updates are ignored. lastUpdateTime is stamped before the checks. Enter runs before
     * exit, so a fence entered in this update is not exited in the same pass, since its distance
     * is still within the radius.
     */
    fun updateUserLocation(location: Location?) {
        if (location == null) return;

        SemaphoreRunner.getInstance().runSync(
            "GEO_FENCE_SERVICE",
            object : SemaphoreRunner.SemaphoreRunnable {
                override fun run(): Any? {
                    MyLogger.instance.log(this, "Received location update in geofence service")
                    Companion.lastUpdateTime = LocalDateTime.now()

                    this@GeofenceService.checkIfUserEnteredGeofence(location)
                    this@GeofenceService.checkIfUserExitedGeofence(location)
                    return Unit
                }

                // Exceptions from the checks are logged here, not rethrown to the caller.
                override fun failed(ex: Exception) {
                    MyLogger.instance.log(this, ex)
                }
            }
        )
    }

    private fun checkIfUserEnteredGeofence(location: Location) {
        // Loops over a copy, so changes made to the shared list while fences are triggered do not
        // disturb the iteration.
        val fences = ArrayList(activeGeoFences)
        for (fence in fences) {
            val regionId = fence.requestId
            val geofenceable = getGeoFencableWithRegionId(regionId) ?: continue

            // Only fences within 500 m are logged, to limit log volume.
            if (geofenceable.geofenceable.location.distanceTo(location) < 500) {
                MyLogger.instance
                    .log(
                        this, "🌎 Checking enter state for fence: " +
                                regionId + " " + geofenceable.geofenceable.location.distanceTo(location) + " " + fence.radius
                    )
            }


            // An enter fires only if the distance is within the radius, the repeat manager allows
            // it, and the user is not already inside. For example, with radius 120, a distance of
            // 100 triggers once; a later update at 110 finds the fence in the current set and does
            // nothing.
            if (geofenceable.geofenceable.location.distanceTo(location) <= fence.radius) {
                // User has entered the geofence
                if (repeatTriggerManager.shouldHandleGeofenceEvent(
                        regionId,
                        "ENTERED_GEOFENCE"
                    )
                ) {
                    MyLogger.instance.log(
                        this, "🌎 Should hande gefence with regionId: $regionId checking if we are already within the fence"
                    )
                    if (!currentylInFenceWithId(regionId)) {
                        MyLogger.instance.log(
                            this, "We are not currently within the fence so trigger fence: $regionId"
                        )
                        triggerGeoFence(fence, "ENTERED_GEOFENCE")
                    }
                }
            }
        }
    }

    private fun checkIfUserExitedGeofence(location: Location) {
        // A copy is needed because an exit removes the fence from currentlyInGeofences while this
        // loop runs.
        val fences = ArrayList(Companion.currentlyInGeofences)
        for (fence in fences) {
            val regionId = fence.requestId
            val geofenceable = getGeoFencableWithRegionId(regionId) ?: continue


            // The exit uses a strict comparison. With radius 120, a distance of 130 exits, but a
            // distance of exactly 120 stays inside.
            if (geofenceable.geofenceable.location.distanceTo(location) > fence.radius &&
                repeatTriggerManager.shouldHandleGeofenceEvent(regionId, "EXITED_GEOFENCE")
            ) {
                this.triggerGeoFence(fence, "EXITED_GEOFENCE")
            }
        }
    }

    private fun getGeoFencablesForFences(geofences: List<Geofence>): MutableList<GeoFencable?> {
        val geofenceables: MutableList<GeoFencable?> = ArrayList()

        for (fence in geofences) {
            val geofenceable =
                this.getGeoFencableWithRegionId(fence.requestId)
            if (geofenceable == null) continue
            geofenceables.add(geofenceable.geofenceable)
        }
        geofenceables.remove(null)

        return geofenceables
    }

    /**
     * Clears only the current-membership set; watched and ever-triggered fences stay as they are.
     */
    fun reset() {
        Companion.currentlyInGeofences.clear()
    }


    companion object {
        private var _instance: GeofenceService? = null
        var lastUpdateTime: LocalDateTime? = null

        /**
         * Created lazily on first access and reused after that.
         */
        @JvmStatic
        val instance: GeofenceService
            get() {
                if (_instance == null) {
                    _instance = GeofenceService()
                }
                return _instance!!
            }

        @JvmField
        val activeGeoFences: ArrayList<Geofence> = ArrayList<Geofence>()
        val currentlyInGeofences: MutableSet<Geofence> = HashSet<Geofence>()
        private val triggeredGeofences: MutableSet<Geofence> = HashSet<Geofence>()
        /**
         * Shared by all instances. It decides whether an event may be handled and is told when one
         * has been.
         */
        private val repeatTriggerManager: RepeatTriggerManager = RepeatTriggerManager()

        @JvmField
        var geofenceRadius = 120f;


    }
}
