/*
 * Applies the filter's display config after turning off premium options that the current route
 * gives no access to. Five checks each reset one option and show a no-subscription message naming
 * it. Several checks can fire in one call, so several messages may show. The filter object is
 * changed in place and is then always passed to setDisplayConfig.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import lib.followroute.MapDisplayConfig
import lib.followroute.enums.RouteDisplayMode

import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel

import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions

class FilterChangedAction(
    private val fragment: FollowRouteMapViewFragment,
    private val filter: MapDisplayConfig
) {
    operator fun invoke() {
        // hasAccess is queried first, even when the option is off. Only an option that is both on
        // and denied gets reset.
        if (!PremiumContentService.getInstance().hasAccess(fragment.viewModel.route.value, PremiumFunctions.ShowNearbyLocations) && filter.showAllLocations) {
            filter.showAllLocations = false
            fragment.showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.LOCATION_OVERVIEW)
        }
        if (!PremiumContentService.getInstance().hasAccess(fragment.viewModel.route.value, PremiumFunctions.ShowNearbyJunctions) && filter.showNearbyJunction) {
            filter.showNearbyJunction = false
            fragment.showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.JUNCTION_OVERVIEW)
        }
        // List mode is replaced by MAP, whereas the boolean options are set to false.
        if (!PremiumContentService.getInstance().hasAccess(fragment.viewModel.route.value, PremiumFunctions.JunctionListView) && filter.routeDisplayMode == RouteDisplayMode.LIST) {
            filter.routeDisplayMode = RouteDisplayMode.MAP
            fragment.showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.LIST_VIEW)
        }
        if (!PremiumContentService.getInstance().hasAccess(fragment.viewModel.route.value, PremiumFunctions.FullscreenMode) && filter.enableFullscreen) {
            filter.enableFullscreen = false
            fragment.showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.FULLSCREEN)
        }
        if (!PremiumContentService.getInstance().hasAccess(fragment.viewModel.route.value, PremiumFunctions.EcoMode) && filter.enableEcoMode) {
            filter.enableEcoMode = false
            fragment.showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.ECO_MODE)
        }
        fragment.viewModel.setDisplayConfig(filter)
    }
}
