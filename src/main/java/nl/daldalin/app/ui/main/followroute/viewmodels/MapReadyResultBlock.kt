/*
 * Draws the fragment view model's state onto a GoogleMap through the fragment's map helper: the
 * route, the fenced items and reached junctions, the user location and the node annotations. If
 * the camera is zoomed out past a stored level, it rebinds the view model after a delay. It then
 * reposts the display config.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import services.follow_route.FollowRouteService

internal class MapReadyResultBlock(private val fragment: FollowRouteMapViewFragment,
                                   private val mapboxMap: GoogleMap
)
{
    private fun refreshFragmentMap() {
        fragment.bindViewModel()
    }

    operator fun invoke() {
        // A zoomLevel of -1f counts as unset here and below, and setupWithRoute gets true only in
        // that case.
        fragment.mapViewHelper?.setupWithRoute(fragment.viewModel.route.value, (fragment.viewModel.zoomLevel == -1f))

        // Fenced items and reached junctions are drawn only while a FollowRouteService instance
        // exists.
        if ((FollowRouteService.getInstance() != null))
        {
            fragment.mapViewHelper?.setFenchedItems(fragment.viewModel.fenchedItems.value)
            fragment.mapViewHelper?.updateReachedJunctions(fragment.viewModel.reachedJunctions.value)
        }

        fragment.mapViewHelper?.setShowUserLocation(true)
        if (fragment.viewModel.nodes != null)
        {
            fragment.mapViewHelper!!.drawNodeAnotations(fragment.viewModel.nodes)
        }

        // Camera is zoomed out further than the stored level: refresh the map after a short delay
        if (fragment.viewModel.zoomLevel != -1f && mapboxMap.cameraPosition.zoom < fragment.viewModel.zoomLevel)
        {
            // Waits 1.5 s off the main thread, then rebinds on Main, because view work needs the
            // main thread. The job is tied to the fragment's lifecycle.
            fragment.lifecycleScope.launch(Dispatchers.Default) {
                delay(1500)
                withContext(Dispatchers.Main)
                {
                    refreshFragmentMap()
                }
            }
        }
        // Posting the current value again makes displayConfig observers receive it once more,
        // which re-applies it to the new map.
        fragment.viewModel.displayConfig.postValue(fragment.viewModel.displayConfig.value)
    }
}
