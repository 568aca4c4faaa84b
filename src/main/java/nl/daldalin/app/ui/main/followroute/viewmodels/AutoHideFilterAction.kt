/*
 * Applies the display config's fullscreen flag to the collapsed location filter, or else defers to
 * the fragment's fullscreen filter handling.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

class AutoHideFilterAction(private val fragment: FollowRouteMapViewFragment) {
    operator fun invoke() {
        if (fragment._binding != null && !fragment.binding.vwLocationFilter.expanded) {
            // A missing display config counts as false.
            fragment.binding.vwLocationFilter.fullscreenMode = fragment.viewModel.displayConfig.value?.enableFullscreen == true
        } else {
            fragment.handleFilterInFullScreenMode()
        }
    }
}
