/*
 * Logs the intended zoom level, then sets tracking to HEADING once a last location callback
 * arrives.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import lib.followroute.enums.UserTrackingMode

import kotlinx.coroutines.CoroutineScope

import utils.MyLogger

class MapReadyZoomAction(private val fragment: FollowRouteMapViewFragment) {
    operator fun invoke(scope: CoroutineScope) {
        MyLogger.instance.log(scope, "Should set zoom level: " + fragment.viewModel.zoomLevel)
        // The location value is ignored; a null locationService means the tracking mode is never
        // set.
        fragment.locationService?.getLastLocation { location ->
            fragment.viewModel.setUserTrackingMode(UserTrackingMode.HEADING)
        }
    }
}
