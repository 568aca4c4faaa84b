/*
 * Receives a start option result and stores it, together with the captured junction and locations,
 * in the fragment's view model; errors are passed to fragment.showError.
 */
package nl.daldalin.app.ui.main.followroute

import android.location.Location
import lib.classes.CallbackHandler
import lib.followroute.FirstJunctionConfig
import lib.followroute.enums.FollowRouteStartOptions
import models.Junction
import models.routestack.RoutestackLocation

class RouteIntroCallback(
    private val fragment: FollowRouteFragment,
    private val nextJunction: Junction,
    private val location: RoutestackLocation?,
    private val lastLocation: Location
) : CallbackHandler<FollowRouteStartOptions?> {
    override fun onResult(results: FollowRouteStartOptions?) {
        fragment.viewModel.startOption = results
        // A null result is still stored as startOption, but the config falls back to JUNCTION, so
        // it always carries an option.
        fragment.viewModel.firstJunction.value = FirstJunctionConfig(nextJunction, location, lastLocation, results ?: FollowRouteStartOptions.JUNCTION)
    }

    override fun onError(ex: Exception) {
        fragment.showError(ex)
    }
}
