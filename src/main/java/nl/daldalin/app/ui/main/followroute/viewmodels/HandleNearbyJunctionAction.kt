/*
 * Redraws the view model's nodes as map annotations; does nothing without mapViewHelper.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

class HandleNearbyJunctionAction(private val fragment: FollowRouteMapViewFragment) {
    operator fun invoke() {
        fragment.mapViewHelper?.drawNodeAnotations(fragment.viewModel.nodes)
    }
}
