/*
 * Pairs a trip with an id and a path type, which defaults to ROUTE.
 */
package lib.followroute

import models.route.plan.Trip

data class RoutePath(
        val id: String,
        val trip: Trip,
        val type: PathType = PathType.ROUTE,
) {
    enum class PathType {
        ROUTE,
        OTHER
    }
}
