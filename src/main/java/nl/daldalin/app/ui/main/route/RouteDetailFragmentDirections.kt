/*
 * Lists the navigation actions that lead away from the route detail screen, each as a
 * NavDirections that pairs an action id with an argument Bundle. Four actions carry no arguments
 * and use ActionOnlyNavDirections. The purchase-complete action carries a routeId string and the
 * upsell action carries an UpsellType, each through a private data class that builds a fresh
 * Bundle every time arguments is read. Callers reach the actions only through the companion
 * factory functions, because the class's constructor is private.
 */
package nl.daldalin.app.ui.main.route

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import nl.daldalin.app.R
import nl.daldalin.app.ui.main.upsell.UpsellViewModel.UpsellType

class RouteDetailFragmentDirections private constructor() {
    private data class ActionRouteDetailFragmentToPurchaseCompleteFragment(
        val routeId: String? = "null"
    ) : NavDirections {
        override val actionId: Int = R.id.action_routeDetailFragment_to_purchaseCompleteFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("routeId", this.routeId)
                return result
            }
    }

    private data class ActionRouteDetailFragmentToUpsellFragment(
        val type: UpsellType = UpsellType.PremiumRoute
    ) : NavDirections {
        override val actionId: Int = R.id.action_routeDetailFragment_to_upsellFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The type is checked at runtime: Parcelable is tried before Serializable, and if
                // UpsellType is neither, the Bundle is returned without a "type" entry.
                if (Parcelable::class.java.isAssignableFrom(UpsellType::class.java)) {
                    result.putParcelable("type", this.type as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UpsellType::class.java)) {
                    result.putSerializable("type", this.type as Serializable)
                }
                return result
            }
    }

    companion object {
        fun actionRouteDetailFragmentToFollowRouteFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_routeDetailFragment_to_followRouteFragment)

        fun actionRouteDetailFragmentToPurchaseCompleteFragment(routeId: String? = "null"):
                NavDirections = ActionRouteDetailFragmentToPurchaseCompleteFragment(
                routeId)

        fun actionRouteDetailFragmentToUpsellFragment(type: UpsellType =
                UpsellType.PremiumRoute): NavDirections = ActionRouteDetailFragmentToUpsellFragment(
                type)

        fun actionRouteDetailFragmentToNavigationNavigation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_routeDetailFragment_to_navigation_navigation)

        fun actionRouteDetailFragmentToLocationNavigation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_routeDetailFragment_to_location_navigation)

        fun actionRouteDetailFragmentToImageviewerNavigation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_routeDetailFragment_to_imageviewer_navigation)
    }
}
