/*
 * Waits 500 ms, then on the main dispatcher turns user tracking off and asks the view model to
 * center on the junction, passing 15.0.
 */
package nl.daldalin.app.ui.main.followroute

import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.followroute.enums.UserTrackingMode
import models.Junction

class FirstJunctionCenterDelay(private val fragment: FollowRouteFragment, private val junction: Junction) {
    suspend fun invoke() {
        // If the calling coroutine is cancelled during this wait, no centering happens.
        delay(500)

        withContext(Dispatchers.Main) {
            fragment.viewModel.setUserTrackingMode(UserTrackingMode.NONE)
            fragment.viewModel.requestCenterOn(junction, 15.0)
        }
    }
}
