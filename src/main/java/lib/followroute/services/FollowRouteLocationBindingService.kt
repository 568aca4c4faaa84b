/*
 * Groups a route's locations by the junction each one is tied to, keyed by that junction's
 * node_id. getBindingFor walks every location and asks isFencableOnRouteAndNearestJunction for the
 * junction of the leg nearest to it. It also looks up the closest junction on the whole route. The
 * leg-based junction wins only when the location is on the route and the plain closest junction is
 * more than 250 away. Leg order and the junction picked per leg depend on the first junction and
 * cycling direction passed in.
 */
package lib.followroute.services

import android.util.Pair
import helpers.followroute.FollowRouteUtils
import kotlin.math.min
import models.Junction
import models.interfaces.GeoFencable
import models.route.Route
import models.route.plan.RouteLeg
import models.routestack.RoutestackLocation
import services.follow_route.FollowRouteService.CyclingDirection
import utils.MyLogger

class FollowRouteLocationBindingService {
    private val followRouteUtils = FollowRouteUtils()

    fun getBindingFor(
        route: Route,
        firstJunction: Junction?,
        cyclingDirection: CyclingDirection
    ): Map<String, ArrayList<RoutestackLocation>> {
        val result2 = HashMap<String, ArrayList<RoutestackLocation>>()
        // With a first junction, legs are reordered from it, in reverse when cycling reverse;
        // without one, the route's legs are used as given, or none if null.
        val legs: ArrayList<RouteLeg> = if (firstJunction != null) {
            followRouteUtils.reorderRouteLegs(
                route.routeLegs,
                firstJunction,
                cyclingDirection == CyclingDirection.reverse
            )
        } else {
            route.routeLegs ?: arrayListOf()
        }

        for (locationBinding in route.locations ?: listOf()) {
            // Each location must implement GeoFencable, or this cast throws.
            val fencable = locationBinding as GeoFencable
            val result =
                isFencableOnRouteAndNearestJunction(route, fencable, legs, firstJunction, cyclingDirection)
            val closestJunction = followRouteUtils.getClosestJunctionTo(
                route,
                locationBinding.location,
                route.junctions as List<Junction>
            )
            val nearestJunction = closestJunction.second
            var junctionToBind: Junction? = nearestJunction
            // Example: nearest junction 400 away and a leg endpoint 100 away with a known
            // direction, so the leg's junction replaces the nearest one; with the nearest junction
            // 200 away it is kept.
            if (result != null && result?.first == true && result.second != null) {
                val junctionBasedOnFencing = result.second
                val junctionDistance = closestJunction.first
                if (junctionDistance > 250) {
                    junctionToBind = junctionBasedOnFencing

                }
            }

            if (junctionToBind != null) {
                MyLogger.instance
                    .log(
                        this,
                        "Binding location: ${locationBinding.name}" +
                                "to junction: ${junctionToBind.node_number} onRoute: ${result?.first}"
                    )
                // Locations sharing a junction are appended to one list in the order the route
                // lists them.
                if (result2[junctionToBind.node_id] == null) {
                    result2[junctionToBind.node_id] = arrayListOf(locationBinding)
                } else {
                    result2[junctionToBind.node_id]!!.add(locationBinding)
                }
            }
        }

        return result2
    }

    /**
     * Returns null when there is no route or no legs; otherwise a pair of whether the fencable is
     * on the route and the junction chosen for the nearest leg, which may be null past 250.
     */
    fun isFencableOnRouteAndNearestJunction(
        route: Route?,
        fencable: GeoFencable,
        routeLegs: ArrayList<RouteLeg>,
        firstJunction: Junction?,
        cyclingDirection: CyclingDirection
    ): Pair<Boolean, Junction?>? {
        if (route == null) {
            return null
        }
        // Tracked over all endpoints of all legs; closestLeg is the leg that last lowered it.
        // Example: endpoints 300 and 500 on leg A, then 120 and 900 on leg B, give 120 and leg B.
        var smallestDistance: Double = 9999999.0
        var closestLeg: RouteLeg? = null
        for (leg in routeLegs) {
            val distFrom = fencable.distanceFrom(leg.fromLocation)
            val distTo = fencable.distanceFrom(leg.toLocation)
            if (distFrom < smallestDistance || distTo < smallestDistance) {
                smallestDistance = min(distTo, min(distFrom, smallestDistance))
                closestLeg = leg
            }
        }

        if (closestLeg == null) {
            return null
        }

        val closestJunction = followRouteUtils.getClosestJunctionToleg(
            route, closestLeg, firstJunction,
            cyclingDirection == CyclingDirection.reverse
        )
        // Within 250 a junction is required, so a missing one throws instead of returning a null
        // junction.
        if (smallestDistance < 250 && closestJunction == null) {
            throw Exception("?")
        }


        // On-route is true only when the direction is known and the nearest endpoint is under 250;
        // an unknown direction always gives false, so getBindingFor keeps the plain closest
        // junction.
        return Pair(cyclingDirection != CyclingDirection.unkown && smallestDistance < 250, closestJunction)
    }
}
