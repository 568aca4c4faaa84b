/*
 * Works out where a location sits on a route: the nearest route point, the current, next and
 * previous legs, and the junctions behind and ahead. currentLocationOnRoute runs three steps in
 * order: it snaps the location, derives legs from the snap, then derives junctions from the
 * current leg, and a step yields null when the one before it did. Leg order, and which end of a
 * leg is searched for a junction number, follow the cycling direction from
 * DirectionDetectionService, which is asked again on each use. Leg lists are treated as circular.
 */
package services.follow_route.progress

import android.location.Location
import com.google.common.collect.Iterables
import lib.maps.LatLng
import models.Junction
import models.route.Route
import models.route.plan.RouteLeg
import services.follow_route.DirectionDetectionService
import services.follow_route.FollowRouteService
import services.follow_route.models.LocationOnRouteInfo
import services.follow_route.models.position.JunctionPositioningInfo
import services.follow_route.models.position.RouteLegInfo
import services.follow_route.models.position.RouteLegPositionInfo
import services.follow_route.models.position.RoutePositioningInfo
import services.follow_route.snapping.LocationOnRouteService
import utils.GeoUtils
import utils.MyLogger
import utils.RoutePointsUtil
import utils.classes.ExpandedRouteLeg

class RoutePositioningService {
    private val directionDetectionService: DirectionDetectionService = DirectionDetectionService.getInstance()

    fun currentLocationOnRoute(location: LatLng, route: Route): RoutePositioningInfo {
        return currentLocationOnRoute(GeoUtils.LatLngToLocations(location), route)
    }

    fun currentLocationOnRoute(location: Location?, route: Route): RoutePositioningInfo {
        val routePositioningInfo = RoutePositioningInfo(location)
        // With no location, the info object is returned holding only that null location, and no
        // snapping or leg lookup is attempted.
        if (location == null) return routePositioningInfo

        routePositioningInfo.pointOnRoute = LocationOnRouteService.closetPointInRoute(location, route)
        routePositioningInfo.routeLegs = getRouteLegInfo(location, route, routePositioningInfo.pointOnRoute)
        routePositioningInfo.junctions = getJunctionInfo(location, route, routePositioningInfo.routeLegs)

        return routePositioningInfo
    }

    private fun getRouteLegInfo(location: Location,
                                route: Route,
                                closestInfo: LocationOnRouteInfo?): RouteLegPositionInfo? {
        val legs = route.routeLegs
        var _closestInfo = closestInfo

        if(_closestInfo == null) {
            MyLogger.instance.log(this, "RoutePositioningService getRouteLegInfo")
            _closestInfo = LocationOnRouteService.closetPointInRoute(location, route)
        }

        // If the caller passed no snap, it snaps again here; a snap whose minDinstance is over
        // 25.0 counts as off the route and gives no leg info.
        if (_closestInfo == null || _closestInfo.minDinstance > 25.0) {
            return null
        }

        val routeLegPositionInfo = RouteLegPositionInfo()


        MyLogger.instance.log(this, "getRouteLegInfo -> DirectionDetectionService.getInstance().attemptDetect();")
        val expandedLegs = RoutePointsUtil.getInstance()
                .expandRouteLegs(legs, directionDetectionService.attemptDetect())
        val current = _closestInfo.expandedRouteLeg
        var next: ExpandedRouteLeg
        var previous: ExpandedRouteLeg

        // Matches on routeLeg ID because the expanded list is rebuilt on each call; a miss gives
        // null from orNull, which indexOf reports as -1 when the list has no null entries.
        val indexOfCurrent = expandedLegs.indexOf(Iterables.tryFind(expandedLegs) { routeLeg -> routeLeg?.routeLeg?.ID == current!!.routeLeg.ID }.orNull())
        if (indexOfCurrent == -1) return null

        // Wraps around: with 4 legs and current index 3, next is index 0, and at index 0 previous
        // is index 3. With a single leg, current, next and previous are all that leg.
        var indexOfNext = if(indexOfCurrent == expandedLegs.size - 1) 0 else indexOfCurrent + 1
        next = expandedLegs[indexOfNext]

        var indexOfPrevious = if(indexOfCurrent == 0) expandedLegs.size - 1 else  indexOfCurrent - 1
        previous = expandedLegs[indexOfPrevious]

        routeLegPositionInfo.current = RouteLegInfo(expandedLegs[indexOfCurrent], location)
        routeLegPositionInfo.next = RouteLegInfo(next, location)
        routeLegPositionInfo.previous = RouteLegInfo(previous, location)

        return routeLegPositionInfo
    }


    private fun getJunctionInfo(location: Location,
                                route: Route, legInfo:
                                RouteLegPositionInfo?): JunctionPositioningInfo? {
        if (legInfo?.current == null) return null
        val junctionInfo = JunctionPositioningInfo(location)
        // The copy lets the list be reversed for reverse cycling without touching route.routeLegs,
        // and the current leg is then found by its underlying RouteLeg.
        val expandedLegs = ArrayList(route.routeLegs)
        if(directionDetectionService.attemptDetect() == FollowRouteService.CyclingDirection.reverse){
            expandedLegs.reverse()
        }
        val indexOfCurrent = expandedLegs.indexOf(legInfo.current!!.routeLeg.routeLeg)
        if (indexOfCurrent == -1) return null

        //Iterating back
        var firstJunction: Junction? = null
        // The backward search starts at the current leg and walks down, wrapping from 0 to the
        // last index, until a leg yields a junction or the walk returns to the current index. With
        // 5 legs and current 2 it checks 2, 1, 0, 4, 3.
        var startIndex = if(indexOfCurrent == 0)  expandedLegs.size - 1 else indexOfCurrent
        while (firstJunction == null) {
            val junction = junctionFromRouteLeg(expandedLegs[startIndex], route.junctions!!)
            if (junction != null) {
                firstJunction = junction
            }
            startIndex = if(startIndex == 0) expandedLegs.size else startIndex
            startIndex--
            if (startIndex == indexOfCurrent) break
        }

        //Iterating forward
        var secondJunction: Junction? = null
        // The forward search starts after the current leg and skips the junction already found
        // behind. With 5 legs and current 2 it checks 3, 4, 0, 1, so it stops before the current
        // leg again.
        startIndex = (indexOfCurrent + 1) % expandedLegs.size
        while (secondJunction == null) {
            val junction = junctionFromRouteLeg(expandedLegs[startIndex], route.junctions!!)
            if (junction != null && junction != firstJunction) {
                secondJunction = junction
            }
            startIndex = if(startIndex >= expandedLegs.size - 1) 0 else startIndex + 1
            if (startIndex == indexOfCurrent) break
        }
        junctionInfo.previousJunction = firstJunction
        junctionInfo.nextJunction = secondJunction

        return junctionInfo
    }

    private fun junctionFromRouteLeg(routeLeg: RouteLeg, junctionList: List<Junction>): Junction? {
        //Trying to get junction by node number, starting at the leg's entry side
        var junction: Junction? = null

        // When not reversed, the from end is tried before the to end; when reversed, the to end
        // comes first. An end whose junction_number is empty is not looked up.
        if (directionDetectionService.attemptDetect() != FollowRouteService.CyclingDirection.reverse) {
            if (routeLeg.from!!.junction_number != "") {
                junction = junctionWithNodeNumber(routeLeg.from!!.junction_number, junctionList)
            }
            if (junction == null && routeLeg.to!!.junction_number != "") {
                junction = junctionWithNodeNumber(routeLeg.to!!.junction_number, junctionList)
            }
        } else {
            if (routeLeg.to!!.junction_number != "") {
                junction = junctionWithNodeNumber(routeLeg.to!!.junction_number, junctionList)
            }
            if (junction == null && routeLeg.from!!.junction_number != "") {
                junction = junctionWithNodeNumber(routeLeg.from!!.junction_number, junctionList)
            }
        }

        return junction
    }

    private fun junctionWithLocation(location: Location, junctionList: List<Junction>): Junction? {
        for (junction in junctionList) {
            if (junction.distanceFrom(location) == 0.0) {
                return junction
            }
        }
        return null
    }

    private fun junctionWithNodeNumber(nodeNumber: String?, junctionList: List<Junction>): Junction? {
        for (junction in junctionList) {
            // Returns the first junction with an equal node_number; a null nodeNumber matches a
            // junction whose node_number is null.
            if (junction.node_number == nodeNumber) {
                return junction
            }
        }
        return null
    }

}
