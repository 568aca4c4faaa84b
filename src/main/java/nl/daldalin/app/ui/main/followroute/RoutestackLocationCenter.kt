/*
 * Turns user tracking off and requests centering on the routestack location with 15.0, with no
 * delay and no dispatcher switch.
 */
package nl.daldalin.app.ui.main.followroute

import lib.followroute.enums.UserTrackingMode
import models.routestack.RoutestackLocation

class RoutestackLocationCenter(private val fragment: FollowRouteFragment, private val junction: RoutestackLocation) {
    suspend fun invoke() {
        fragment.viewModel.setUserTrackingMode(UserTrackingMode.NONE)
        fragment.viewModel.requestCenterOn(junction, 15.0)
    }
}
