/*
 * When a junction is reached, the code logs it and pushes the new route progress from the
 * foreground service's FollowRouteService into the fragment's view model. While the binding
 * exists, it stores the last, next and next-next junctions and the distance to the next junction.
 * Once more than one junction has been reached, it also stores the distance covered so far. It
 * then publishes the reached list whether or not a view exists. Only while the view exists does it
 * show the locations bound to the reached junction.
 */
package nl.daldalin.app.ui.main.followroute

import helpers.followroute.FollowRouteUtils
import kotlinx.coroutines.CoroutineScope
import models.Junction
import utils.MyLogger

class JunctionReachedBlock (private val junction: Junction?, private val nextJunction: Junction?, private val fragment: FollowRouteFragment) {
    suspend fun invoke(scope: CoroutineScope) {
        // Both junctions are needed for the log and the distance, so a null on either side skips
        // every update below.
        if (junction == null || nextJunction == null) return

            MyLogger.instance.log(
                scope,
                "Junction Reached[${junction.node_id}]: ${junction.node_number}, next junction: ${nextJunction.node_number}"
            )

            // Without a binding, the junction and distance fields keep their old values, but the
            // reached list below is still published.
            if (fragment._binding != null) {
            fragment.viewModel.nextJunction.value = nextJunction
            fragment.viewModel.lastJunction.value = junction

            val utils = FollowRouteUtils()

            // it's nice we can show the next ->next junction as well for extra 'flowing' effect
            fragment.followRouteForegroundService?.followRouteService?.getNextJunctionFor(nextJunction)?.let {
                // When the service finds no junction after the next one, the earlier
                // nextNextJunction value stays.
                fragment.viewModel.nextNextJunction.value = it
            }

            // The active route, first junction and reverse flag are passed so the distance follows
            // the direction being cycled.
            fragment.viewModel.distanceToNextJunction.value =
                utils.distanceBetweenJunctions(fragment.followRouteForegroundService!!.followRouteService.activeRoute, junction, nextJunction, fragment.followRouteForegroundService!!.followRouteService.firstJunction, fragment.followRouteForegroundService!!.followRouteService.cyclingInReverse())

            // With zero or one reached junction there is no covered span yet, so currentDistance
            // is left as is. With three reached, it is measured from index 0 to index 2.
            if (fragment.followRouteForegroundService!!.followRouteService.reachedJunctions.size > 1) {
                fragment.viewModel.currentDistance.value = utils.distanceBetweenJunctions(
                    fragment.followRouteForegroundService!!.followRouteService.activeRoute,
                    fragment.followRouteForegroundService!!.followRouteService.reachedJunctions[0],
                    fragment.followRouteForegroundService!!.followRouteService.reachedJunctions[fragment.followRouteForegroundService!!.followRouteService.reachedJunctions.size - 1],
                    fragment.followRouteForegroundService!!.followRouteService.firstJunction,
                    fragment.followRouteForegroundService!!.followRouteService.cyclingInReverse()
                )
            }
            }

            // Set even when the view is gone; it becomes null if the service is unavailable.
            fragment.viewModel.reachedJunctions.value = fragment.followRouteForegroundService?.followRouteService?.reachedJunctions

            if (fragment._binding == null) return

            // Show the locations bound to the reached junction.
            fragment.viewModel.calloutLocations.value = null
            // Callouts are cleared at once, then the locations keyed by the junction's node_id are
            // posted to arrive later. If none are bound, the callouts stay null.
            fragment.followRouteForegroundService?.followRouteService?.boundLocations?.let { junctionLocations ->
                junctionLocations[junction.node_id]?.let { locations ->
                    fragment.viewModel.calloutLocations.postValue(locations)
                }
            }
        }

    }
