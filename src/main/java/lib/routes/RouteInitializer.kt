/*
 * Starts a route for a fragment. It stores the route and shows the parent's loading view. A
 * premium route the user cannot access goes to an upsell screen or a direct purchase instead.
 * Other routes go on to a location permission request, and only a granted request reaches the
 * delegate's onRouteStartRequest. The loading view is handled through the parent container, and
 * when there is no container those steps do nothing.
 */
package lib.routes

import android.app.Activity
import helpers.interfaces.ICallbackResponse
import exeptions.MissingPermissionsException
import models.PremiumRoute
import models.route.Route
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.base.BaseFragment
import nl.daldalin.app.ui.main.upsell.UpsellFragment
import nl.daldalin.app.ui.main.upsell.UpsellViewModel
import repository.PremiumRouteRepository
import services.AnalyticsService
import services.Iap.PremiumRouteService
import services.system.location.LocationService
import utils.MyLogger

class RouteInitializer(
    private val parent: BaseFragment,
    private val delegate: IRouteInitializer
) {

    /**
     * Stores into the set shared by all RouteContainer instances, so the started route can later
     * be found by id.
     */
    private val routeContainer: RouteContainer = RouteContainer()
    private val premiumRouteService: PremiumRouteService = PremiumRouteService.getInstance()
    private val premiumRouteRepository: PremiumRouteRepository = PremiumRouteRepository()

    /**
     * Loading is shown before the premium check, so both the purchase path and the navigation path
     * start with it visible.
     */
    fun startRoute(route: Route?) {
        if (route == null) {
            return
        }

        routeContainer.storeRoute(route);
        showLoading()

        if (route.isPremium && !premiumRouteService.userHasAccessTo(route)) {
            userShouldBuyRoute(route)
            return
        }

        startRouteNavigation(route)
    }

    private fun startRouteNavigation(route: Route) {
        requestLocationPermission(object : ICallbackResponse<Boolean> {
            override fun accept(item: Boolean?) {
                if (item == true) {
                    delegate.onRouteStartRequest(route)
                }

                hideLoading()
            }

            override fun reject(ex: Exception?) {
                delegate.onError(ex)
            }
        })
    }

    /**
     * If no premium route entries are stored, the purchase flow opens directly. Otherwise the
     * upsell screen is shown first, and its result decides the next step.
     */
    private fun userShouldBuyRoute(route: Route) {
        val hasPremiumSubscriptions = premiumRouteRepository.all().isNotEmpty()
        if (!hasPremiumSubscriptions) {
            showPremiumPrompt(route)
            return
        }

        // The upsell screen reports whether a purchase was made and whether it was already handled
        parent.requireActivity().supportFragmentManager.setFragmentResultListener(UpsellFragment.LISTENER_KEY, parent) { _, result ->
            val success = result.getBoolean("success", false)
            // Without success only the loading view is hidden.
            if (!success) {
                hideLoading()
                return@setFragmentResultListener
            }

            // A missing flag counts as handled, so only an explicit false opens the purchase flow
            // again.
            val handledPurchase = result.getBoolean("handledPurchase", true)
            if (!handledPurchase) {
                this.showPremiumPrompt(route)
                return@setFragmentResultListener
            }

            // The upsell screen already handled the purchase, so the delegate refreshes the
            // route's lock state instead of starting it.
            hideLoading()
            this.delegate.refreshLockState(route)
        }

        // The result listener above is registered before the screen is shown, and tying it to
        // parent removes it once that fragment's lifecycle is destroyed.
        UpsellFragment.newInstance(UpsellViewModel.UpsellType.PremiumRoute).show(parent.requireActivity().supportFragmentManager,
            "upsell"
        )
    }

    /**
     * Returns without purchasing when the parent has no container. On success the delegate is told
     * and the purchase is logged. On rejection the loading view is hidden and the error is logged.
     * Exceptions from starting the purchase are rethrown wrapped in RuntimeException.
     */
    private fun showPremiumPrompt(route: Route) {
        val parentContainer = parent.getParentContainer() ?: return

        try {
            AnalyticsService.getInstance().logRouteEvent("iap_premium_route_clicked", routeId = route.id)
            premiumRouteService.purchase(
                parentContainer as Activity,
                route,
                object : ICallbackResponse<PremiumRoute> {
                    override fun accept(item: PremiumRoute) {
                        delegate.onRoutePurchaseSuccess(route)
                        AnalyticsService.getInstance().logRouteEvent("iap_premium_route_purchased", routeId = route.id)
                        hideLoading()
                    }

                    override fun reject(ex: Exception) {
                        hideLoading()
                        MyLogger.instance.log(this, ex)
                    }
                })
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    private fun showLoading() {
        if (parent.getParentContainer() != null) {
            parent.getParentContainer()!!.showLoadView()
        }
    }

    private fun hideLoading() {
        if (parent.getParentContainer() != null) {
            parent.getParentContainer()!!.hideLoadView()
        }
    }

    /**
     * Maps the three permission outcomes to a Boolean. Accept gives true, while reject and cancel
     * give false. Only reject also reports MissingPermissionsException to the delegate.
     */
    private fun requestLocationPermission(callback: ICallbackResponse<Boolean>) {
        val parentContainer = parent.getParentContainer() ?: return

        parentContainer.requestPermissionsWithCallback(LocationService.requiredPermissions, 947, object : BaseActivity.IPermissionRequestCallback {
            override fun onAccept(permission: String) {
                callback.accept(true)
            }

            override fun onReject(permission: String) {
                callback.accept(false)
                delegate.onError(MissingPermissionsException())
            }

            override fun onCancel() {
                callback.accept(false)
            }
        })
    }
}
