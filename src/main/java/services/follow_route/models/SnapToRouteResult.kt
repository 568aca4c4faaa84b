/*
 * Carries the outcome of snapping a location to a route: whether it snapped, the resulting
 * location and bearing, and optionally the LocationOnRouteInfo of the matched point.
 */
package services.follow_route.models

import android.location.Location

class SnapToRouteResult {
    @JvmField
    var snapped: Boolean
    var location: Location?
    var bearing: Float
    @JvmField
    var locationOnRouteInfo: LocationOnRouteInfo? = null

    constructor(snapped: Boolean, location: Location?, bearing: Float) {
        this.snapped = snapped
        this.location = location
        this.bearing = bearing
    }

    /**
     * An unsnapped result that keeps the location's own bearing, or 0 when the location is null.
     */
    constructor(location: Location?) {
        this.location = location
        snapped = false
        bearing = location?.bearing ?: 0f

    }

    constructor(
        snapped: Boolean,
        location: Location?,
        bearing: Float,
        locationOnRouteInfo: LocationOnRouteInfo?
    ) {
        this.snapped = snapped
        this.location = location
        this.bearing = bearing
        this.locationOnRouteInfo = locationOnRouteInfo
    }
}
