/*
 * Shows route search results on a Google map inside a fragment. It forwards the fragment lifecycle
 * to the MapView and draws the view model's routes through FollowRouteMapViewHelper. onCreateView
 * builds the binding and helper, requests the map asynchronously, and observes the view model's
 * loading, allRoutes and filteredRoutes. A non-empty allRoutes triggers filtering, and each
 * filtered result redraws the routes and may zoom to a center point fetched on an IO coroutine.
 * Camera moves reported by the helper store the region in the view model and, after the first
 * zoom, reveal a button that resubmits that region as a new search.
 */
package nl.daldalin.app.ui.main.searchresults

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import dagger.hilt.android.AndroidEntryPoint

import exeptions.NoLocationPermissionException

import helpers.followroute.FollowRouteMapViewHelper
import helpers.followroute.MapRegion

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lib.classes.CallbackHandler
import lib.followroute.enums.UserTrackingMode
import lib.maps.LatLng
import lib.routes.RouteContainer
import lib.utils.animateVisibility

import models.Junction
import models.route.Route
import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentMapSearchBinding
import nl.daldalin.app.ui.main.base.BaseActivity

import services.system.Method

import utils.MyLogger

@AndroidEntryPoint
class MapSearchFragment : Hilt_MapSearchFragment(), LifecycleOwner,
    FilterViewModelListener, OnMapReadyCallback,
    FollowRouteMapViewHelper.IFollowRouteMapListener {

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that can arrive outside that
     * window check this field instead of binding.
     */
    private var _binding: FragmentMapSearchBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private var mapViewHelper: FollowRouteMapViewHelper? = null

    /**
     * Assigned from outside; if it is still null when onCreateView runs, no observers or listeners
     * are registered.
     */
    var viewModel: SearchResultsViewModel? = null

    /**
     * Set by zoomInOn and zoomIfNeeded; while false, each filtered result triggers an automatic
     * zoom and camera moves never reveal the area button.
     */
    private var didZoomToResults = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMapSearchBinding.inflate(inflater, container, false)
        val root: View = binding.root

        mapViewHelper = FollowRouteMapViewHelper(context, binding.mapView)
        mapViewHelper?.listener = this

        // The MapView needs onCreate before getMapAsync and before the later lifecycle calls this
        // fragment forwards.
        binding.mapView.onCreate(savedInstanceState)

        binding.mapView.getMapAsync(this)

        // Makes the next zoomIfNeeded, normally reached from onMapReady, perform the initial zoom.
        viewModel?.firstLoad = true

        viewModel?.loading?.observe(viewLifecycleOwner) { loading ->
            binding.loadingLayout.show(loading)
        }

        viewModel?.allRoutes?.observe(viewLifecycleOwner) {
            // An empty result list skips filtering, so filteredRoutes and the map stay unchanged.
            if (it.size > 0) {
                viewModel?.filterRoutes()
            }
        }

        viewModel?.filteredRoutes?.observe(viewLifecycleOwner) {
            // Reads the items through the view model rather than the observed value.
            mapViewHelper?.drawSearchRoutes(viewModel?.getItemsForMap())
            hideLoadingView()
            viewModel?.loading?.postValue(false)
            // The shown results now match the searched region, so the area button is hidden until
            // the camera moves again.
            _binding?.areaSearchButton?.animateVisibility(false, 800)
            if (didZoomToResults == false) {
                // requestCenterPoint runs on the IO dispatcher and the zoom is switched back to
                // Main; a null result leaves the camera where it is.
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel?.let {
                        val result = it.requestCenterPoint()
                        if (result != null) {
                            withContext(Dispatchers.Main){
                                zoomInOn(result.first, result.second)
                            }

                        }
                    }
                }
            }
        }

        binding.areaSearchButton.setOnClickListener {
            viewModel?.mapRegion?.let {
                viewModel?.mapRegionUpdated(it)
            }
        }

        return root
    }

    /**
     * Zooms only while firstLoad is true; both flags are updated right away, before the coroutine
     * finishes, so repeated calls do not start another request.
     */
    private fun zoomIfNeeded() {
        if (viewModel?.firstLoad == true) {
            CoroutineScope(Dispatchers.IO).launch {
                viewModel?.let {
                    val result = it.requestCenterPoint()
                    if (result != null) {
                        withContext(Dispatchers.Main){
                            // The zoom in the returned pair is converted to Double here.
                            zoomInOn(result.first, result.second.toDouble())
                        }

                    }
                }
            }
            viewModel?.firstLoad = false
            didZoomToResults = true
        }
    }

    /**
     * Registers this fragment as the view model's listener and refilters; asking for the map again
     * makes onMapReady redraw the routes, and that step is skipped when no view exists.
     */
    fun bindToViewModel() {
        if (viewModel != null) {
            viewModel?.listner = this
            viewModel?.filterRoutes()
        }

        _binding?.mapView?.getMapAsync(this)

    }

    override fun refresh(){
        super.refresh()
        // Calling onResume directly also resumes the MapView when a binding exists.
        onResume()

        zoomIfNeeded()
    }


    override fun onDestroyView() {
        // The MapView is destroyed and references cleared so nothing keeps the old view after it
        // is gone.
        super.onDestroyView()
        _binding?.mapView?.onDestroy()
        mapViewHelper = null
        navBarView = null
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Map state is written before super so it is included in the saved bundle.
        _binding?.mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        MyLogger.instance?.log(this, "Route detail fragment onResume")
        if (_binding != null){
            binding.mapView.onResume()
        }
    }

    override fun onPause() {
        if (binding != null){
            binding.mapView.onPause()
        }
        // Location display is switched off on pause and switched back on only in the onMapReady
        // callback.
        mapViewHelper?.showUserLocation = false
        MyLogger.instance?.log(this, "Route detail fragment onPause")
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        MyLogger.instance?.log(this, "Route details OnDetach")
    }

    override fun onStop() {
        binding.mapView.onStop()
        super.onStop()
        MyLogger.instance?.log(this, "Route details OnStop")
    }

    override fun onStart() {
        super.onStart()
        _binding?.mapView?.onStart()

    }

    override fun onLowMemory() {
        _binding?.mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun dismissKeyboard() {
        getParentContainer()!!.dismissKeyboard()
    }

    override fun hideLoadingView() {
        super.hideLoadingView()

        // Posting to the main looper lets this be called from background threads; the binding is
        // rechecked because the view may be destroyed before the post runs.
        Handler(Looper.getMainLooper()).post {
            if (_binding != null) {
                _binding?.loadingLayout?.animateVisibility(false, 500)
            }

        }

    }

    override fun missingPermissions() {
        // Loading is stopped before asking for permission so the spinner does not stay up behind
        // the dialog.
        hideLoadingView()
        viewModel?.loading?.postValue(false)
        getParentContainer()?.requestPermissionsWithCallback(
            arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            837,
            object : BaseActivity.IPermissionRequestCallback {
                override fun onAccept(permission: String) {
                    // Runs on IO inside the fragment's lifecycleScope, so it is cancelled when the
                    // fragment is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        viewModel!!.loadData()
                    }
                }

                override fun onReject(permission: String) {
                    showError(NoLocationPermissionException())
                }

                override fun onCancel() {
                    // On cancel, the error is shown only if coarse location is still denied.
                    if (context!!.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                        showError(NoLocationPermissionException())
                    }
                }

            }
        )

    }

    override fun onError(ex: java.lang.Exception) {

    }

    /**
     * Used both by the view model and by this fragment's own zoom paths; marks the first zoom as
     * done so camera moves can reveal the area button.
     */
    override fun zoomInOn(location: Location?, zoom: Double) {
        mapViewHelper?.centerOnLocation(location, zoom)
        didZoomToResults = true
    }

    //================================================
    // POI Delegate stuff
    //================================================

    override fun poiMarkerTaped(poi: RoutestackLocation) {
        //not needed
    }

    override fun additionalFilterMarkerTapped(location: RoutestackLocation) {
        //not needed
    }

    override fun junctionTapped(junction: Junction?) {
        //not needed
    }

    override fun advertiserMarkerTaped(advertiser: RoutestackLocation) {
        //not needed
    }

    // Always hidden; assignments are ignored
    override var forceHideAppBar: Boolean
        get() = true
        set(value) {}

    override fun routeMarkerTaped(route: Route) {
        // The route is stored before navigating, and only its id is passed in the bundle to the
        // route navigation destination.
        RouteContainer().storeRoute(route)
        RouteContainer().storeRoute(route)
        navigationUtil.navigateToFragment(
            R.id.route_navigation,
            findNavController(),
            bundle = bundleOf(Pair("routeId", route.id))
        )
    }

    override fun userLocationOnMapUpdated(location: Location?, method: Method?) {
        //not need
    }

    //======================================================
    // Map delegate stuff
    //======================================================

    override fun cameraMoveStarted(reason: Int) {
        MyLogger.instance?.log(this, "Camera moved")
    }

    /**
     * Called when the camera settles; the region is always stored, but the button appears only
     * after the first zoom and once firstLoad has been cleared.
     */
    override fun cameraWasMoved(region: MapRegion) {
        MyLogger.instance?.log(this, "Camera was moved now is ideling")

        if(didZoomToResults == true){
            if(viewModel?.firstLoad == false){
                _binding?.areaSearchButton?.animateVisibility(true, 800)
            }
        }

        viewModel?.mapRegion = region

    }

    override fun compassModeChanged(state: UserTrackingMode) {
        //not handling this event
    }

    override fun userTappedMap(latLng: LatLng) {
        //not handling this event
    }

    /**
     * Runs after getMapAsync, possibly again after bindToViewModel; does nothing if the view, and
     * so the helper, has been destroyed.
     */
    override fun onMapReady(mapboxMap: GoogleMap) {
        if (mapViewHelper != null) {
                mapViewHelper!!.setGoogleMap(
                    mapboxMap,
                    object : CallbackHandler<Boolean?> {
                        override fun onResult(results: Boolean?) {
                            // Drawing and zooming wait for the helper to finish setting up the
                            // map, so routes are drawn on a ready map.
                            mapViewHelper?.showUserLocation = true
                            mapViewHelper?.drawSearchRoutes(viewModel?.getItemsForMap())
                            zoomIfNeeded()
                        }

                        override fun onError(ex: java.lang.Exception) {
                        }
                    }
                )
            }
    }

}
