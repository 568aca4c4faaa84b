/*
 * Supplies the callbacks for a TimedRunner that checks the route service. On each run it logs
 * whether FollowRouteService's location listener and bound client are active. It rebinds the
 * listeners when the listener is reported inactive, and it always returns Success.
 */
package nl.daldalin.app.ui.main.followroute

import services.follow_route.FollowRouteService
import utils.MyLogger
import utils.TimedRunner

class RouteMonitorHandlers(private val fragment: FollowRouteFragment):  TimedRunner.TimedRunnerHandlers {
    override fun started() {
        // log to the logger, so we see the monitor is running
        MyLogger.instance.log(fragment, "Started monitoring route functions")
    }

    override fun run(): TimedRunner.Result {
        val followRouteService = FollowRouteService.getInstance()

        // A missing service instance shows as null in both logged values.
        MyLogger.instance.log(fragment, "Is FollowRouteService locationservice listener bound service: ${followRouteService?.isListenerActive()} client: ${followRouteService?.locationService?.isBoundToClient()}")

        // Compared to false, so a null instance skips rebinding instead of triggering it.
        if (FollowRouteService.getInstance()?.isListenerActive() == false) {
            FollowRouteService.getInstance()?.rebindListeners()
        }

        return TimedRunner.Result.Success
    }

    override fun stopped() { }
}
