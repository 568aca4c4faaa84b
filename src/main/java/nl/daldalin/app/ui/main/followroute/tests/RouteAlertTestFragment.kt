/*
 * Shows a map test screen that asks the shared view model for a path between two fixed points. For
 * every route it publishes, the screen splits a fixed list of test coordinates into two groups
 * around a distance of 25 to the route's legs, and draws both groups. The map helper is created
 * with the view and cleared in onDestroyView. The location service lives from onCreate to
 * onDestroy. The view model is scoped to the activity, so values stored there, such as the zoom
 * level, outlive a recreated view. Map callbacks, marker taps and header button presses are
 * forwarded to the view model, the parent fragment or navigation.
 */
package nl.daldalin.app.ui.main.followroute.tests

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import dagger.hilt.android.AndroidEntryPoint
import exeptions.MissingPermissionsException
import helpers.followroute.FollowRouteMapViewHelper
import helpers.followroute.MapRegion
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.classes.CallbackHandler
import lib.developer.DebugSettingService
import lib.developer.DebugSettingType
import lib.followroute.RoutePath
import lib.followroute.enums.UserTrackingMode
import lib.maps.LatLng
import lib.utils.getLocation
import models.Junction
import models.interfaces.GeoFencable
import models.route.Route
import models.routestack.RoutestackLocation
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentFollowRouteMapViewBinding
import nl.daldalin.app.ui.controls.views.CalloutContainerView
import nl.daldalin.app.ui.controls.views.navigation.NavigationHeaderView
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.followroute.FollowRouteFragment
import nl.daldalin.app.ui.main.followroute.FollowRouteViewModel
import nl.daldalin.app.ui.main.followroute.viewmodels.IFollowRouteViewModelListener
import services.follow_route.FollowRouteService
import services.follow_route.snapping.LocationOnRouteService
import services.system.Method
import services.system.location.LocationService
import utils.MyLogger

/**
 * Acts as the listener for the map, the callout container and the navigation header. Every
 * callback is handled against the activity-scoped FollowRouteViewModel.
 */
@AndroidEntryPoint
class RouteAlertTestFragment : Hilt_RouteAlertTestFragment(), OnMapReadyCallback,
    CalloutContainerView.CalloutContrainerListener, FollowRouteMapViewHelper.IFollowRouteMapListener,
    NavigationHeaderView.INavigationHeaderListener {
    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that may arrive outside that
     * window read this field with null checks instead of using binding.
     */
    var _binding: FragmentFollowRouteMapViewBinding? = null

    /**
     * The fixed coordinates that are tested against each loaded route, in route order. The first
     * entry has the same coordinates as the start location used in onCreateView.
     */
    companion object {
        // Test locations along the test route
        val testLocations: List<TestLocation> = listOf(
            TestLocation(LatLng(52.4338289, 5.2563790), true),
            TestLocation(LatLng(52.4307020, 5.2595650), true),
            TestLocation(LatLng(52.4310330, 5.2636140), true),
            TestLocation(LatLng(52.4295820, 5.2656070), true),
            TestLocation(LatLng(52.4219420, 5.2809480), true),
            TestLocation(LatLng(52.4228320, 5.2666870), false),
            TestLocation(LatLng(52.4237940, 5.2752800), true),
            TestLocation(LatLng(52.4161940, 5.2983610), true),
            TestLocation(LatLng(52.4166490, 5.2976370), true),
            TestLocation(LatLng(52.4152530, 5.3027430), false),
            TestLocation(LatLng(52.4149420, 5.3024180), true),
            TestLocation(LatLng(52.4127200, 5.3091340), true),
            TestLocation(LatLng(52.4119290, 5.3143810), false),
            TestLocation(LatLng(52.4107120, 5.3217030), true),
            TestLocation(LatLng(52.4086550, 5.3407440), true),
            TestLocation(LatLng(52.4086020, 5.3407220), true),
        )
    }
    /**
     * Throws a NullPointerException when no view exists, so use it only while the view is known to
     * be alive.
     */
    val binding get() = _binding!!
    /**
     * Created once per fragment instance in onCreate, so it survives view recreation. It is only
     * read in onMapReady and is destroyed in onDestroy.
     */
    private var locationService: LocationService? = null
    // Inject the DebugSettingService using Hilt
    @Inject
    lateinit var debugSettingService: DebugSettingService

    /**
     * The location service is built here rather than in onCreateView, so one instance serves every
     * view this fragment creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LocationService.lastLocation

        // Set up the location service
        locationService = LocationService(requireContext(), null)
    }

    /**
     * Replaced in each onCreateView and set to null in onDestroyView. Every use goes through a
     * null check because map and lifecycle callbacks can arrive when no helper exists.
     */
    var mapViewHelper: FollowRouteMapViewHelper? = null

    /**
     * ViewModel shared with the hosting activity
     */
    val viewModel: FollowRouteViewModel by activityViewModels()

    /**
     * Listener registered on the [FollowRouteViewModel] while the fragment is started.
     */
    private val viewModelListener = object : IFollowRouteViewModelListener {
        // Only delivered while this listener is registered on the view model, which is from
        // onStart to onStop. A null zoom is passed on unchanged.
        override fun requestMapCenter(location: Location, zoom: Double?) {
            mapViewHelper?.centerOnLocation(location, zoom)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout for this fragment using view binding.
        _binding = FragmentFollowRouteMapViewBinding.inflate(inflater, container, false)

        // The MapView must receive onCreate before getMapAsync is called. onMapReady then runs
        // asynchronously, once the map is available.
        binding.mapView.onCreate(savedInstanceState)
        _binding?.mapView?.getMapAsync(this)

        // Initialize a new map view helper to handle map interactions.
        val helper = FollowRouteMapViewHelper(context, binding.mapView)
        // Map events raised by the helper come back to the IFollowRouteMapListener overrides in
        // this class.
        helper.listener = this
        mapViewHelper?.startSensorService(requireActivity().windowManager)
        mapViewHelper = helper

        // Observe if the view model is loading data in a separate thread.
        this.viewModel.loadingData.observe(viewLifecycleOwner) {
            // Toggles the indicator for each loading state the view model emits.
            binding.mapLoadingIndicator.show(it)
        }

        // Serves both as the camera centre for every path emission and as the origin of the
        // requested path.
        val startLocation = Location("")
        startLocation.longitude = 5.2563790;
        startLocation.latitude = 52.4338289;

        // Observe the additional paths and mark the test locations away from and near to them.
        this.viewModel.additionalPaths.observe(viewLifecycleOwner) {
            // Draw the additional paths on the map.
            mapViewHelper?.drawAdditionalPaths(it)

            // The camera re-centres on the start at zoom 15 each time the paths change, which
            // overrides any panning the user has done.
            mapViewHelper?.centerOnLocation(startLocation, 15.0)

            // Throws if the emitted map is null. Null routes are skipped. Each route draws its own
            // split, one after another.
            for (route in it!!.values.filterNotNull()) {
                // Treats a missing result from isLocationNearLegs as a distance of 0. A minimum
                // distance of 30 puts the location in this list, while 10 or a null result puts it
                // in the next one. The two thresholds are complementary, and each location is
                // measured twice per route.
                val isNearLeggsWithLocations = testLocations.filter {(LocationOnRouteService.isLocationNearLegs(it.latLng.getLocation(), route.trip.legs)?.minDinstance ?: 0.0) >= 25.0};
                val isNearLeggsLatLangs = isNearLeggsWithLocations.map { it.latLng }
                val isNotNearLeggsWithLocations = testLocations.filter {(LocationOnRouteService.isLocationNearLegs(it.latLng.getLocation(), route.trip.legs) ?.minDinstance ?: 0.0) < 25.0}
                val isNotNearLeggsLatLangs = isNotNearLeggsWithLocations.map { it.latLng }
                // The list with distance 25 or more goes in the first argument, and the list below
                // 25 goes in the second.
                mapViewHelper?.drawRouteLegPoints(isNearLeggsLatLangs, isNotNearLeggsLatLangs)
            }
        }

        val toLocation = Location("");
        toLocation.longitude = 5.4014609;
        toLocation.latitude = 52.4306769;

        // Both observers are registered before this request. Whatever the view model publishes for
        // the "test" OTHER path is therefore drawn.
        viewModel.loadPathFromTo(startLocation, toLocation, "test", RoutePath.PathType.OTHER)

        // Return the view for this fragment.
        return binding.root
    }

    /**
     * Passes the map to the helper. Every setup step below runs only after the helper reports
     * success.
     */
    override fun onMapReady(mapboxMap: GoogleMap) {
        // Set the initial markers etc.
        mapViewHelper?.setGoogleMap(mapboxMap, object : CallbackHandler<Boolean> {
            override fun onResult(results: Boolean) {
                // Runs the UI setup on the main dispatcher, whichever thread delivers the helper's
                // result.
                CoroutineScope(Dispatchers.Main).launch {
                    // Setup the initial map
                    mapViewHelper?.setupWithRoute(viewModel.route.value, viewModel.zoomLevel == -1f)

                    // If we are actually following the route, we want to draw it directly with the previous reached locations
                    FollowRouteService.getInstance()?.apply {
                        // Fenced items and reached junctions are restored only when a
                        // FollowRouteService instance exists.
                        mapViewHelper?.setFenchedItems(viewModel.fenchedItems.value)
                        mapViewHelper?.updateReachedJunctions(viewModel.reachedJunctions.value)
                    }

                    mapViewHelper?.setShowUserLocation(true)

                    if (viewModel.nodes != null) {
                        mapViewHelper!!.drawNodeAnotations(viewModel.nodes)
                    }

                    // If a previous zoom level is stored above the current one, switch to heading tracking after a delay
                    if (viewModel.zoomLevel != -1f && mapboxMap.cameraPosition.zoom < viewModel.zoomLevel) {
                        // Wait in the background, then continue on the main thread
                        val scope = CoroutineScope(Dispatchers.Default)
                        // The delay runs on the Default dispatcher so the wait never blocks the
                        // main thread. The work after it returns to Main.
                        scope.launch {
                            // Delay so other animations can finish
                            delay(1500)

                            withContext(Dispatchers.Main) {
                                MyLogger.instance.log(this, "Should set zoom level: ${viewModel.zoomLevel}")

                                // HEADING mode is switched on only when the last-location callback
                                // fires. If the service gives no location, the tracking mode stays
                                // as it is.
                                locationService?.getLastLocation {
                                    // Activate the heading user tracking mode
                                    viewModel.setUserTrackingMode(UserTrackingMode.HEADING)
                                }
                            }
                        }
                    }

                    // Reposting the current value notifies the observers again, so the display
                    // config is reapplied to the freshly set-up map.
                    viewModel.displayConfig.postValue(viewModel.displayConfig.value)
                }
            }

            override fun onError(ex: Exception) {
                // The error is only logged. No retry happens and the map stays without route
                // setup.
                MyLogger.instance.log(this, "Could not set up the map: ${ex.message}")
            }
        })

    }

    /**
     * Like poi and filter taps, this opens the list with a single location. Route marker taps are
     * ignored.
     */
    override fun advertiserMarkerTaped(advertiser: RoutestackLocation) {
        openListView(arrayListOf(advertiser))
    }

    override fun poiMarkerTaped(poi: RoutestackLocation) {
        openListView(arrayListOf(poi))
    }

    override fun routeMarkerTaped(route: Route) {
    }

    override fun additionalFilterMarkerTapped(location: RoutestackLocation) {
        openListView(arrayListOf(location))
    }

    override fun userTappedMap(latLng: LatLng) {
        // Map taps can arrive after the view is destroyed, so the binding is checked before use.
        if (_binding == null) {
            return
        }

        MyLogger.instance.log(this, "User Tapped Map: $latLng")

        binding.calloutContainer.apply {
            // Check if the callout should be clear based on the latLng
            if (shouldClearWithClick(latLng)) {
                clear()
            }
        }

        // Leave the fullscreen mode of the location filter
        handleFilterInFullScreenMode()
    }

    /**
     * Only turns fullscreen off, and only when the display config allows fullscreen. A null config
     * leaves the filter untouched.
     */
    private fun handleFilterInFullScreenMode() {
        // Only applies when the display config enables fullscreen.
        if (viewModel.displayConfig.value?.enableFullscreen == true) {
            _binding?.vwLocationFilter?.fullscreenMode = false
        }
    }

    override fun cameraMoveStarted(i: Int) {
        // Fetch the current configuration for the fragment.
        val configuration = viewModel.displayConfig.value

        if (configuration?.userTrackingMode != UserTrackingMode.HEADING && viewModel.displayConfig.value?.userTrackingMode == UserTrackingMode.COURSE) {

        }
    }

    override fun cameraWasMoved(region: MapRegion) {
        // Store the current zoom level of the map to be able to restore it when the fragment is restored
        if (mapViewHelper != null) {
            // Stored in the activity-scoped view model so that onMapReady can compare it with the
            // camera after the view is recreated.
            viewModel.zoomLevel = mapViewHelper!!.zoomLevel
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The map view is destroyed here, once per view. When onDestroy runs later, _binding is
        // already null, so its own call does nothing.
        _binding?.mapView?.onDestroy()
        mapViewHelper?.listener = null
        mapViewHelper?.onDestroy()
        mapViewHelper = null
        // These two lines go through binding, so they must stay before _binding is cleared.
        binding.calloutContainer.listener = null
        binding.navigationHeader.listener = null
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If the view is saved and re-instantiated (screen rotation) we make sure the state is persisted using the MapView
        if (_binding != null) {
            // The MapView state is written before super runs. The zoom level is also copied to the
            // view model for the next view.
            binding.mapView.onSaveInstanceState(outState)
        }

        if (mapViewHelper != null) {
            viewModel.zoomLevel = mapViewHelper!!.zoomLevel
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Enable wake lock if we are not in eco mode
        getParentContainer().apply {
            // The wake lock is held unless eco mode is explicitly true. Example: a null config or
            // a null enableEcoMode gives true, so the lock is set.
            this?.setWakeLock(viewModel.displayConfig.value?.enableEcoMode != true)
        }

        _binding?.mapView?.onStart()
        activity?.windowManager?.apply {
            mapViewHelper?.startSensorService(this)
        }
        // Registered here and removed in onStop, so view model requests only reach a started
        // fragment.
        viewModel.listener = viewModelListener
    }

    override fun onStop() {
        (super.onStop())

        // Disable wake lock
        getParentContainer().apply {
            this?.setWakeLock(false)
        }

        // Undoes onStart: the wake lock is released, the map stops, the sensors stop and the view
        // model listener is detached.
        _binding?.mapView?.onStop()
        mapViewHelper?.stopSensorService()
        viewModel.listener = null
    }

    override fun onResume() {
        super.onResume()
        _binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        _binding?.mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding?.mapView?.onDestroy()
        // The listener is detached before destroy, so no location callback reaches this fragment
        // afterwards.
        locationService?.listener = null
        // Stop tracking location
        locationService?.destroy()
        locationService = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding?.mapView?.onLowMemory()
    }

    override fun onError(ex: Exception) {
        // Only a MissingPermissionsException is handled. Any other exception is dropped without
        // logging.
        if (ex is MissingPermissionsException) {
            // Request permissions
            getParentContainer().apply {
                // Request code 345 identifies this request. Only an accepted permission turns the
                // user location back on, while cancelling or rejecting leaves the map unchanged.
                this?.requestPermissionsWithCallback(
                    LocationService.requiredPermissions,
                    345,
                    object : BaseActivity.IPermissionRequestCallback {
                        override fun onAccept(permission: String) {
                            mapViewHelper?.setShowUserLocation(true)
                        }

                        override fun onCancel() {
                        }

                        override fun onReject(permission: String) {
                        }
                    }
                )
            }
        }
    }

    override fun compassModeChanged(state: UserTrackingMode) {
        viewModel.setUserTrackingMode(state)
    }

    override fun userLocationOnMapUpdated(location: Location?, method: Method?) {
        // The location is forwarded only when the debug setting is enabled, both values are
        // present and the parent is a FollowRouteFragment. Otherwise the update is dropped.
        if (debugSettingService.valueFor(DebugSettingType.Enabled)) {
            if (method != null && location != null) {
                (parentFragment as? FollowRouteFragment)?.onUserLocationUpdated(location, method)
            }
        }
    }

    override fun junctionTapped(junction: Junction) {
        TODO("Not yet implemented")
    }

    // INavigationHeaderListener

    override fun onActivateGuidanceButtonPressed() {
        // Forward to the parent fragment
        (parentFragment as? FollowRouteFragment)?.onActivateGuidanceButtonPressed()
    }

    /**
     * Advertiser, poi and location clicks all open the location screen with the same arguments.
     * routeId is null when no route is loaded, and requireView throws if no view exists.
     */
    override fun onAdvertiserClicked(advertiser: RoutestackLocation) {
        navigationUtil.navigateToFragment(
            R.id.location_navigation,
            Navigation.findNavController(requireView()),
            forceTop = false,
            bundle = bundleOf(
                "location" to advertiser,
                "routeId" to viewModel.route.value?.id,
                "showNavigate" to true
            ),
        )
    }

    override fun onPoiClicked(poi: RoutestackLocation) {
        navigationUtil.navigateToFragment(
            R.id.location_navigation,
            Navigation.findNavController(requireView()),
            forceTop = false,
            bundle = bundleOf(
                "location" to poi,
                "routeId" to viewModel.route.value?.id,
                "showNavigate" to true
            ),
        )
    }

    override fun onLocationClicked(location: RoutestackLocation) {
        navigationUtil.navigateToFragment(
            R.id.location_navigation,
            Navigation.findNavController(requireView()),
            forceTop = false,
            bundle = bundleOf(
                "location" to location,
                "routeId" to viewModel.route.value?.id,
                "showNavigate" to true
            ),
        )
    }

    /**
     * postValue makes this callable from any thread. The observers receive the list on a later
     * main-thread pass.
     */
    override fun openListView(locationList: List<RoutestackLocation>) {
        // Pass the locations to the view model
        viewModel.bottomSheetLocations.postValue(locationList)
    }

    /**
     * The current first junction is reposted unchanged when the target is its next junction or its
     * location, which wakes its observers again. A target of any other type, or one that does not
     * match, changes nothing.
     */
    override fun onNextJunctionPressed(target: GeoFencable?) {
        if (target is Junction) {
            viewModel.firstJunction.value?.apply {
                if (this.nextJunction == target) {

                    viewModel.firstJunction.postValue(this)
                }
            }
        }

        if (target is RoutestackLocation) {
            viewModel.firstJunction.value?.apply {
                if (this.location == target) {
                    viewModel.firstJunction.postValue(this)
                }
            }
        }
    }
}
