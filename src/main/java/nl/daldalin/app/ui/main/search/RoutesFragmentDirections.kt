/*
 * Offers the single action from the routes screen to the route navigation graph, passing no
 * arguments.
 */
package nl.daldalin.app.ui.main.search

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.daldalin.app.R

class RoutesFragmentDirections private constructor() {
    companion object {
        fun actionRoutesFragmentToRouteNavigation(): NavDirections = ActionOnlyNavDirections(R.id.action_routesFragment_to_route_navigation)
    }
}
