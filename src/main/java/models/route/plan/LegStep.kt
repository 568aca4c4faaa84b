/*
 * Parcelable route step whose Gson names map snake_case JSON keys onto driving side and waypoint
 * index. It can turn its maneuver's coordinate pair into an Android Location.
 */
package models.route.plan

import android.location.Location
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LegStep(
    var distance: Double? = null,
    var duration: Double? = null,
    var geometry: String? = null,
    var weight: Double? = null,
    var name: String? = null,
    var mode: String? = null,
    var maneuver: Maneuver? = null,
    var intersections: ArrayList<Intersections>? = null,
    @SerializedName("driving_side")
    var drivingSide: String? = null,
    @SerializedName("instruction")
    var instruction: String? = null,
    @SerializedName("waypoint_index")
    var waypointIndex: Int = 0
) : Parcelable {
    /**
     * This delegates to getLocationFromManeuver, so each read builds a new Location.
     */
    @Deprecated("Use locationFromManeuver")
    val location: Location?
        get() = getLocationFromManeuver()

    // Maneuver location is stored as [longitude, latitude]
    fun getLocationFromManeuver(): Location? {
        val location = Location("routestack")
        val loc = maneuver?.location ?: return null
        // Fewer than two coordinates yields null, and so does a longitude of exactly 0.0, e.g.
        // [0.0, 51.5].
        if (loc.size < 2 || loc[0] == 0.0) return null
        location.latitude = loc[1]
        location.longitude = loc[0]
        return location
    }
}
