package nl.daldalin.app.ui.main.followroute.viewmodels

import lib.developer.DebugSettingType
import lib.followroute.services.onroute.OnRouteTrackingService
import lib.utils.latLng

import services.follow_route.models.LocationHistory
import services.follow_route.snapping.LocationOnRouteService

import utils.MyLogger
import utils.TimedRunner

class RouteMonitorHandlers(private val fragment: FollowRouteMapViewFragment) : TimedRunner.TimedRunnerHandlers {

    override fun started() {
        MyLogger.instance.log(fragment, "Started monitoring route functions")
    }

    override fun stopped() {}

    override fun run(): TimedRunner.Result {
        val mapViewHelper = fragment.mapViewHelper
        MyLogger.instance.log(fragment, "Is Mapviewhelper locationService listener bound  client: " + (mapViewHelper?.locationService?.isBoundToClient()))
        // Every tick rebinds the location service when it reports not bound; a null service is
        // skipped.
        if (mapViewHelper != null && mapViewHelper.locationService?.isBoundToClient() == false) {
            mapViewHelper.locationService?.rebindToClient()
        }
        // Without the debug setting only the rebind check runs.
        if (!fragment.debugSettingService.valueFor(DebugSettingType.Enabled)) {
            return TimedRunner.Result.Success
        }
        // Debug overlay: history points off the route and points on the route
        val history = LocationHistory.getInstance().getHistory()
        // Off-route points are those at or beyond ON_ROUTE_DISTANCE_IN_M from the route, which must
        // be non-null here. The two filters use different defaults when no closest point is found.
        val points1 = history
            .filter { (LocationOnRouteService.closetPointInRoute(it, fragment.viewModel.route.value!!)?.minDinstance ?: 0.0) >= OnRouteTrackingService.ON_ROUTE_DISTANCE_IN_M }
            .map { it.latLng }
        val points2 = history
            .filter { (LocationOnRouteService.closetPointInRoute(it, fragment.viewModel.route.value!!)?.minDinstance ?: 99.0) < OnRouteTrackingService.ON_ROUTE_DISTANCE_IN_M }
            .map { it.latLng }
        fragment.mapViewHelper?.drawRouteLegPoints(points1, points2)
        return TimedRunner.Result.Success
    }
}
