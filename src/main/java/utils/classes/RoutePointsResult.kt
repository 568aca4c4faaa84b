/*
 * Bundles a route id, its expanded legs and a cycling direction, and flattens the legs' point
 * lists into one list in leg order.
 */
package utils.classes

import lib.maps.LatLng
import services.follow_route.FollowRouteService

class RoutePointsResult(
    var routeId: String,
    @JvmField var routeLegs:List<ExpandedRouteLeg>,
    var cyclingDirection: FollowRouteService.CyclingDirection
) {

    val points: List<LatLng>
        get() {
            // A new list is built on every read, so repeated access copies all points again.
            val res: MutableList<LatLng> = ArrayList<LatLng>()
            for (leg in routeLegs) {
                // Throws if any leg has null points, so every leg must have points before this
                // property is read.
                val points = leg.points!!
                res.addAll(points)
            }
            return res
        }
}
