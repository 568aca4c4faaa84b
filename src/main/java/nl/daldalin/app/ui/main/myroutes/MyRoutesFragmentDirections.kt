/*
 * Holds the navigation action from this screen to route navigation. The private constructor leaves
 * the companion factory, which passes no arguments, as the only entry point.
 */
package nl.daldalin.app.ui.main.myroutes

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.daldalin.app.R

class MyRoutesFragmentDirections private constructor() {
    companion object {
        fun actionMyRoutesFragmentToRouteNavigation(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_myRoutesFragment_to_route_navigation)
        }
    }
}
