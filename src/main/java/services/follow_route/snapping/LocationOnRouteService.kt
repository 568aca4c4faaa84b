/*
 * Finds the route point nearest a device location by scanning the expanded points of route legs
 * whose centers lie within range, and caches results per location and route. closetPointInRoute
 * limits concurrent callers with a shared counter held under the object's lock, then
 * getClosetPointInRoute checks the cache before expanding the route and handing its legs to
 * closedPointToLegs. isLocationNearLegs skips both the counter and the cache and expands the given
 * legs itself.
 */
package services.follow_route.snapping

import android.location.Location

import lib.maps.LatLng
import lib.utils.CustomCache

import models.route.Route
import models.route.plan.RouteLeg

import services.follow_route.FollowRouteService
import services.follow_route.models.LocationOnRouteInfo

import utils.GeoUtils
import utils.MyLogger
import utils.RoutePointsUtil
import utils.classes.CenterCoordinateInfo
import utils.classes.ExpandedRouteLeg
import utils.classes.RoutePointsResult

object LocationOnRouteService {

    /**
     * Count of closetPointInRoute calls in progress; read and changed only inside
     * synchronized(this).
     */
    private var RUNNING_PROCESSES = 0
    /**
     * Keys are "longitude_latitude_routeId" built from exact coordinates, so only an identical fix
     * on the same route hits; null results are never stored.
     */
    private var closestPointInRouteCache: CustomCache<String, LocationOnRouteInfo> = CustomCache()


    @Deprecated("Inefficient function, use getClosetPointInRoute unless used for testing")
    fun isLocationNearLegs(location: Location?, legs: List<RouteLeg>): LocationOnRouteInfo? {
        if (location == null) return null
        return closedPointToLegs(
            location, RoutePointsUtil.getInstance()
                .expandRouteLegs(
                    legs,
                    FollowRouteService.CyclingDirection.unkown
                )
        )
    }

    private fun getFollowRouteService(): FollowRouteService? {
        return FollowRouteService.getInstance()
    }

    private fun closedPointToLegs(
        location: Location,
        routeLegs: List<ExpandedRouteLeg>
    ): LocationOnRouteInfo? {
        val point = GeoUtils.locationToLatLng(location)
        val timeStamp: Long = System.currentTimeMillis()
        var d = Double.MAX_VALUE
        var closestPoint: LatLng? = null
        var pointIndex = 0
        var closestLeg: ExpandedRouteLeg? = null

        // A leg with no center falls back to 9999, which exceeds this limit, so such legs are
        // always dropped.
        val MAX_DISTANCE_FROM_ROUTE_LEG: Int = 2500
        //Only keep the legs whose center is close to the current point
        val legs: List<ExpandedRouteLeg> = routeLegs.filter { leg ->
            val center: CenterCoordinateInfo? = leg.center
            (center?.center?.distanceTo(location) ?: 9999f) < MAX_DISTANCE_FROM_ROUTE_LEG
        }

        // The index counts the points across all nearby legs
        var index = 0
        // The index keeps counting across legs, so pointIndex is a position in the joined points
        // of the kept legs, not within closestLeg. For example, if the first kept leg has 10
        // points, the third point of the second leg gets index 12.
        legs.forEach { leg: ExpandedRouteLeg ->
            val pathPoints: List<LatLng>? = leg.points
            if (pathPoints == null) return@forEach //continue
            for (ptLatLng in pathPoints) {
                val distance: Double = GeoUtils.distanceBetween(ptLatLng, point)
                // Strict comparison keeps the first of several equally distant points.
                if (distance < d) {
                    closestPoint = ptLatLng
                    pointIndex = index
                    closestLeg = leg
                    d = distance
                }
                index++
            }
        }

        val timeStampEnd: Long = System.currentTimeMillis()
        val time: Long = timeStampEnd - timeStamp

        MyLogger.instance.log(this, "closedPointToLegs took: " + time + "ms")

        // Null when no leg passes the center filter or every kept leg has null points.
        return if (closestPoint != null) LocationOnRouteInfo(
            closestPoint!!, d,
            closestLeg, pointIndex
        ) else null
    }


    /** Returns the closest point in route for the given location */
    @JvmStatic
    fun closetPointInRoute(location: Location?, route: Route): LocationOnRouteInfo? {
        //If there are more than x processes running at the same time don't add another
        synchronized(this) {
            // The check runs before the increment, so up to 11 calls can run at once and a 12th
            // concurrent caller gets null.
            if (RUNNING_PROCESSES > 10) {
                MyLogger.instance.log(
                    LocationOnRouteService::class.java, "NUMBER OF RUNNING \"closetPointInRoute\" PROCESSES: "
                            + RUNNING_PROCESSES
                )
                return null
            }
            RUNNING_PROCESSES++
        }
        try {
            val locationOnRouteInfo: LocationOnRouteInfo? = getClosetPointInRoute(location, route)
            return locationOnRouteInfo
        } finally {
            // Decrementing in finally frees the slot even when the lookup throws.
            synchronized(this) { RUNNING_PROCESSES-- }
        }
    }

    /**
     * Attempt to acquire a point on the route that is closest to the current location
     */
    private fun getClosetPointInRoute(location: Location?, route: Route): LocationOnRouteInfo? {
        if (location == null) return null

        val format: String =
            String.format("%s_%s_%s", location.getLongitude(), location.getLatitude(), route.id)
        if (closestPointInRouteCache.containsKey(format)) {
            return closestPointInRouteCache.get(format)
        }


        val routePoints: RoutePointsResult? = RoutePointsUtil.getInstance()
            .getPointListForRoute(
                route,
                FollowRouteService.CyclingDirection.unkown
            )

        // A missing point list returns null without touching the cache.
        if(routePoints == null) return null

        val locationOnRoute: LocationOnRouteInfo? =
            closedPointToLegs(location, routePoints.routeLegs)
        if (locationOnRoute != null) {
            closestPointInRouteCache.put(format, locationOnRoute)
        }
        return locationOnRoute
    }
}
