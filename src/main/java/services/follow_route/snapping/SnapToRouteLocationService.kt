package services.follow_route.snapping

import android.location.Location

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import lib.maps.LatLng

import models.route.Route

import services.follow_route.DirectionDetectionService
import services.follow_route.FollowRouteService
import services.follow_route.FollowRouteService.CyclingDirection
import services.follow_route.models.BearingInfo
import services.follow_route.models.LocationOnRouteInfo
import services.follow_route.models.LocationState
import services.follow_route.models.SnapToRouteResult
import services.system.SensorService

import utils.BearingUtil
import utils.GeoUtils
import utils.LocationUtil
import utils.MyLogger
import utils.RoutePointsUtil
import utils.classes.RoutePointsResult

class SnapToRouteLocationService {
    private val MAX_SNAP_DISTANCE_IN_METERS: Int = 25

    private val BEARING_POINTS = 5

    private val followRouteService get() = FollowRouteService.getInstance()
    private val activeRoute: Route? get() { return followRouteService?.activeRoute }

    /**
     * The default direction is detected anew on every call that omits it.
     */
    @JvmOverloads
    fun snapLocationToRoute(
        location: Location,
        direction: CyclingDirection = DirectionDetectionService.getInstance().attemptDetect()
    ): SnapToRouteResult {
        return snapLocationToRoute(location, activeRoute, direction)
    }


    fun snapLocationToRoute(location: Location?, route: Route?, direction: CyclingDirection = CyclingDirection.unkown): SnapToRouteResult {

        //Duplicate object to avoid changing values in the actual object instance
        val locationClone: Location? = LocationUtil.clone(location)

        //If there is no active route set, stop.
        if (route == null || locationClone == null || location == null) return SnapToRouteResult(
            false,
            location,
            0f
        )

        // Null means no route point within MAX_SNAP_DISTANCE_IN_METERS, or the search was skipped.
        // The caller then gets the unmodified location and bearing 0.
        val locationOnRouteInfo: LocationOnRouteInfo? = closetPointInRoute(locationClone, route)
        if (locationOnRouteInfo == null) return SnapToRouteResult(
            false,
            location,
            0f
        )

        locationClone.longitude = locationOnRouteInfo.linePoint.longitude
        locationClone.latitude = locationOnRouteInfo.linePoint.latitude

        val bearing: Float = updateBearingForSnap(
            locationClone,
            locationOnRouteInfo.linePoint,
            route,
            direction
        )
        // -1 marks no usable bearing, so the clone keeps its own.
        if (bearing != -1f) {
            locationClone.bearing = bearing
        }


        return SnapToRouteResult(
            true, locationClone,
            bearing, locationOnRouteInfo
        )
    }

    /**
     * Update the bearing of the current location to avoid visual discrepencies
     * The bearing will be set to the average bearing of the next few points in the route based on the current location
     * This function will still update the location argument
     * @param location
     * @return The bearing that was determined.
     */
    private fun updateBearingForSnap(
        location: Location, closestRoutePoint: LatLng?,
        direction: CyclingDirection
    ): Float {
        return updateBearingForSnap(location, closestRoutePoint, activeRoute, direction)
    }

    private fun updateBearingForSnap(
        location: Location, closestRoutePoint: LatLng?,
        route: Route?, direction: CyclingDirection = CyclingDirection.unkown
    ): Float {
        var bearing: Float = BearingUtil.instance.getBearing().toFloat()

        //If the speed is below 2m/s the location.bearing is deemed invalid and is not taken into account
        if (LocationState.getInstance().speed <= 2) return bearing

        val avarageBearingForNextFewPoints: Float = getAvarageBearingForNextFewPoints(
            closestRoutePoint,
            route, direction
        )

        val diff: Float = abs(bearing - avarageBearingForNextFewPoints).let { if (it > 180f) 360f - it else it }

        // 45° threshold before deciding to warp the map's bearing and snap the arrow to the next point's bearing
        // If the gyro is present the bearing is different to what is displayed on the map
        // Only snap the bearing for the update location when there is no gyro
        if (SensorService.instance == null || diff < 45 || bearing == -1f) {
            bearing = avarageBearingForNextFewPoints
        }



        // If the NaN average of an empty bearing list was adopted, it fails this range check.
        // location.bearing then stays unchanged while NaN is still returned.
        if (bearing >= 0 && bearing < 360f) {
            location.bearing = bearing
        }

        return bearing
    }

    fun getAvarageBearingForNextFewPoints(point: LatLng?, route: Route?, direction: CyclingDirection = CyclingDirection.unkown): Float {
        val bearings = ArrayList<Float>()
        val bearingPoints = BEARING_POINTS
        var nextPoint = point
        // Each step starts from the previous step's next point, covering up to five consecutive
        // segments. A null result leaves nextPoint unchanged, so every remaining iteration repeats
        // the same lookup.
        for (i in 0..<bearingPoints) {
            val bearingInfo = getBearingForNextPoint(nextPoint, route, direction) ?: continue
            bearings.add(bearingInfo.bearing)
            nextPoint = bearingInfo.point
        }
        return calculateBearingAverage(bearings)
    }

    /**
     * Circular mean of bearings in degrees. An empty list yields NaN.
     */
    private fun calculateBearingAverage(list: List<Float>): Float {
        if (list.isEmpty()) return Float.NaN
        val x = list.sumOf { cos(Math.toRadians(it.toDouble())) }
        val y = list.sumOf { sin(Math.toRadians(it.toDouble())) }
        val mean = Math.toDegrees(atan2(y, x)).toFloat()
        val wrapped = if (mean < 0f) mean + 360f else mean
        return if (wrapped >= 360f) 0f else wrapped
    }

    fun getAvarageBearingForNextFewPoints(point: LatLng?, direction: CyclingDirection = CyclingDirection.unkown): Float {
        return getAvarageBearingForNextFewPoints(point, activeRoute, direction)
    }

    /**
     * An empty list yields NaN.
     */
    fun calculateAverage(list: List<Float>): Float {
        return list.average().toFloat()
    }


    fun getBearingForNextPoint(point: LatLng?, direction: CyclingDirection = CyclingDirection.unkown): BearingInfo? {
        return getBearingForNextPoint(point, activeRoute, direction)
    }

    /**
     * Return an object containing the bearing from 1 point to the next from the route
     */
    fun getBearingForNextPoint(point: LatLng?, route: Route?, direction: CyclingDirection = CyclingDirection.unkown): BearingInfo? {
        if (route == null) return null

        val routePoints: RoutePointsResult? = RoutePointsUtil.getInstance().getPointListForRoute(route, direction)
        if(routePoints == null) return null

        val points: List<LatLng> = routePoints.points

        // point must be non-null despite its type, since the !! throws otherwise.
        val thisRoutePointLocation: Location? = GeoUtils.LatLngToLocations(point!!)

        // -1 only when the route has no points. Otherwise this is an exact or nearest match.
        val pointIndex: Int = getIndexForRoutePoint(point, points)
        if (pointIndex == -1) {
            return null
        }

        try {
            //Get next point from points list, wrapping around at the last point
            var nextPointIndex = -1
            // Past the last point the walk wraps to the first. For example, index 99 of 100 points
            // pairs with index 0.
            if (pointIndex == points.size - 1) {
                nextPointIndex = 0
            } else {
                nextPointIndex = pointIndex + 1
            }

            val nextPoint: LatLng = points[nextPointIndex]
            val nextRoutePointLocation: Location? = GeoUtils.LatLngToLocations(nextPoint)

            var bearing: Float = thisRoutePointLocation!!.bearingTo(nextRoutePointLocation!!)

            bearing = BearingUtil.fixBearing(bearing)

            return BearingInfo(nextPoint, nextPointIndex, bearing)
        } catch (e: IndexOutOfBoundsException) {
            return null
        }
    }


    /** Find the index of a point in the route points list, or of the nearest route point */
    private fun getIndexForRoutePoint(point: LatLng?, points: List<LatLng>): Int {
        // Exact equality is tried first. The fallback scans every point and keeps the first of
        // equally distant ones.
        val pointIndex: Int = points.indexOf(point)
        if (pointIndex != -1) return pointIndex

        //If it's not immediately found lookup the list to find if it's near
        var shortestDistance = Double.MAX_VALUE
        var shortestDistnaceIndex = -1
        for (i in points.indices) {
            val numberPoint: LatLng? = points[i]
            val distance: Double = GeoUtils.distanceBetween(point!!, numberPoint!!)
            if (distance < shortestDistance) {
                shortestDistance = distance
                shortestDistnaceIndex = i
            }
        }
        return shortestDistnaceIndex
    }

    /**
     * Get the closest point to the given location on the active route
     * @param location The current location
     * @return The closest point on the route
     */
    fun closetPointInRoute(location: Location?): LocationOnRouteInfo? = closetPointInRoute(location, activeRoute)


    fun closetPointInRoute(location: Location?, route: Route? = activeRoute): LocationOnRouteInfo? {
        if (route == null) return null
        
        val locationOnRouteInfo: LocationOnRouteInfo? =
            LocationOnRouteService.closetPointInRoute(location, route)
        // Matches farther than 25 m from the route count as not on it.
        if (locationOnRouteInfo == null || locationOnRouteInfo.minDinstance > MAX_SNAP_DISTANCE_IN_METERS) return null

        return locationOnRouteInfo
    }


    fun getPointBasedOnDistance(point: LatLng, distance: Double, direction: CyclingDirection = CyclingDirection.unkown): LocationOnRouteInfo? {
        return getPointBasedOnDistance(point, distance, activeRoute, direction)
    }

    /**
     * Unlike the other overloads, the direction here defaults to normal.
     */
    fun getPointBasedOnDistance(point: LatLng, distance: Double,
                                route: Route?, direction: CyclingDirection = CyclingDirection.normal): LocationOnRouteInfo? {
        if (route == null) return null

        val routePoints: RoutePointsResult = RoutePointsUtil.getInstance().getPointListForRoute(route, direction)
            ?: return null

        val points: List<LatLng> = routePoints.points

        val pointIndex: Int = getIndexForRoutePoint(point, points)
        if (pointIndex == -1) {
            return null
        }
        val currentPointLocation: Location? = GeoUtils.LatLngToLocations(points[pointIndex])
        val thisRoutePointLocation: Location? = GeoUtils.LatLngToLocations(point)

        val distAround: Float = currentPointLocation!!.distanceTo(thisRoutePointLocation!!)

        var nextPointIndex = pointIndex + 1
        var foundNextPoint = -1
        var dist = 0.0
        var previousPoint: LatLng? = point
        // Sums segment lengths forward, wrapping at the end, until at least distance is covered.
        // Example: segments of 10 m and 15 m with distance 20 stop after the second, with dist 25
        // and minDist 5. With distance 0 or less the loop never runs, leaving foundNextPoint at -1
        // and previousPoint at point.
        while (dist < distance) {
            try {
                if (nextPointIndex > (points.size) - 1) {
                    nextPointIndex = 0
                }

                foundNextPoint = nextPointIndex
                val nextPoint: LatLng = points[nextPointIndex]
                // The first segment is measured from point itself, not from the matched route
                // point.
                dist += GeoUtils.distanceBetween(previousPoint!!, nextPoint)


                previousPoint = nextPoint
                nextPointIndex++
            } catch (e: Exception) {
                MyLogger.instance.log(this, e)
                return null
            }
        }

        val minDist: Double = abs(dist - distance)
        MyLogger.instance.log(
            this, "Min dist: " + minDist + "\n" +
                    "for distance: " + distance + "\n" +
                    " Actual distance " + GeoUtils.LatLngToLocations(point)
                .distanceTo(GeoUtils.LatLngToLocations(previousPoint!!))
        )

        if (previousPoint == null) return null


        // The third argument is -1 when point is not itself an element of points.
        return LocationOnRouteInfo(
            previousPoint,
            minDist,
            points.indexOf(point),
            foundNextPoint
        )
    }
}
