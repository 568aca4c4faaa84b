/*
 * Waits 500 ms inside a coroutine, then switches to the main dispatcher before passing the
 * fragment and junction to FirstJunctionUpdate.
 */
package nl.daldalin.app.ui.main.followroute

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import models.routestack.RoutestackLocation

suspend fun firstJunctionDelay(fragment: FollowRouteFragment, junction: RoutestackLocation) {
    delay(500)
    withContext(Dispatchers.Main) {
        FirstJunctionUpdate.junctionUpdate(fragment, junction)
    }
}
