/*
 * Holds the entry point that firstJunctionDelay calls on the main dispatcher with the fragment and
 * junction.
 */
package nl.daldalin.app.ui.main.followroute

import models.routestack.RoutestackLocation

object FirstJunctionUpdate {
    fun junctionUpdate(
        fragment: FollowRouteFragment,
        junction: RoutestackLocation
    ) {
    }
}
