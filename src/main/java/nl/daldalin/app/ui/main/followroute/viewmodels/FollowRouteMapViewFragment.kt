/*
 * Shows the route being followed on a Google map and keeps the map and its overlays in step with
 * FollowRouteViewModel, which is shared at activity scope. In onCreateView, observers on the view
 * model's LiveData push route, junction, distance and location updates into the map helper, the
 * navigation and fullscreen headers and the callout container. Taps on markers, the map, the
 * filter view and the header come back through listener callbacks and are turned into view model
 * writes (bottomSheetLocations, displayConfig, user tracking mode), navigation, or calls on the
 * parent FollowRouteFragment. The displayConfig observer is the central switch for tracking mode,
 * fullscreen layout, eco mode and the wake lock. The MapView lifecycle is forwarded by hand; the
 * helper, location service and validation runner live from onCreateView to onDestroyView, while
 * sensors, the wake lock and the view model listener are held only between onStart and onStop.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import android.content.res.Configuration
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import cells.OnboardingPagerAdapter

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.OnSuccessListener

import config.AppConfig

import dagger.hilt.android.AndroidEntryPoint

import exeptions.MissingPermissionsException

import helpers.interfaces.ICallback

import helpers.PreferenceHelper
import helpers.followroute.FollowRouteMapViewHelper
import helpers.followroute.MapRegion

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lib.classes.CallbackHandler
import lib.developer.DebugSettingService
import lib.developer.DebugSettingType
import lib.followroute.FirstJunctionConfig
import lib.followroute.MapDisplayConfig
import lib.followroute.NearbyLocationsCallback
import lib.followroute.enums.RouteDisplayMode
import lib.followroute.enums.UserTrackingMode
import lib.maps.LatLng
import lib.utils.animateVisibility

import models.Junction
import models.interfaces.GeoFencable
import models.route.Route
import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentFollowRouteMapViewBinding
import nl.daldalin.app.ui.controls.followroute.StopRouteButton
import nl.daldalin.app.ui.controls.views.CalloutContainerView
import nl.daldalin.app.ui.controls.views.followroute.RouteLocationFilterView
import nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutBottomSheetView
import nl.daldalin.app.ui.controls.views.followroute.callouts.ICalloutBottomSheetHandler
import nl.daldalin.app.ui.controls.views.navigation.NavigationHeaderView
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.followroute.FollowRouteFragment
import nl.daldalin.app.ui.main.followroute.FollowRouteViewModel
import nl.daldalin.app.ui.main.followroute.dialogs.BatterySavingDialogFragment
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel

import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions
import services.follow_route.BatteryMonitoringService
import services.follow_route.FollowRouteService
import services.system.Method
import services.system.location.LocationService

import utils.EdgeFixer
import utils.MyLogger
import utils.TimedRunner

/**
 * Acts as the map-ready callback and as the listener for the callout container, the map helper and
 * the navigation header, so most user actions enter through the overrides below and end in
 * openListView, openLocationDetail or a view model change.
 */
@AndroidEntryPoint
class FollowRouteMapViewFragment : Hilt_FollowRouteMapViewFragment(), OnMapReadyCallback, CalloutContainerView.CalloutContrainerListener, FollowRouteMapViewHelper.IFollowRouteMapListener, NavigationHeaderView.INavigationHeaderListener {
    /**
     * Scoped to the hosting activity, so the same instance and its LiveData are shared with other
     * fragments of that activity and outlive this fragment's view.
     */
    val viewModel: FollowRouteViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks use _binding?.
     * so they do nothing once the view is gone, while binding throws if read outside that window.
     */
    var _binding: FragmentFollowRouteMapViewBinding? = null
    val binding get() = _binding!!

    /**
     * Created in onCreate and recreated in onCreateView only when onDestroyView has already
     * destroyed and nulled it.
     */
    var locationService: LocationService? = null
    /**
     * Replaced with a fresh helper for every new view and released in onDestroyView.
     */
    var mapViewHelper: FollowRouteMapViewHelper? = null
    private var stopNavBarButton: TextView? = null
    /**
     * Pending job that puts the location filter back into fullscreen mode; each map tap cancels it
     * and starts a new one.
     */
    var autoHideFilterJob: Job? = null
    /**
     * Started asynchronously from onCreateView and stopped in onDestroyView, so at most one runner
     * is meant to be live per view.
     */
    private var validationRunner: TimedRunner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LocationService.lastLocation
        // Built here so last-location lookups work as soon as the view is created.
        locationService = LocationService(requireContext(), null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentFollowRouteMapViewBinding.inflate(inflater, container, false)

        // MapView needs its lifecycle forwarded by hand; onCreate has to run before getMapAsync,
        // and the later lifecycle overrides forward the rest.
        binding.mapView.onCreate(savedInstanceState)
        binding.calloutContainer.listener = this
        binding.navigationHeader.listener = this

        // onMapReady arrives later and hands the map to mapViewHelper, which is assigned a few
        // lines below.
        _binding?.mapView?.getMapAsync(this)
        locationService = locationService ?: LocationService(requireContext(), null)

        // The helper draws the route and markers on this view's MapView and reports taps and
        // camera moves back through the listener interface.
        val helper = FollowRouteMapViewHelper(context, binding.mapView)
        helper.listener = this
        // Only a previously assigned helper gets its sensors started here
        mapViewHelper?.startSensorService(requireActivity().windowManager)
        // From here on every observer and callback talks to this helper instance.
        mapViewHelper = helper
        viewModel.reachedJunctions.observe(viewLifecycleOwner) { junctions ->
            mapViewHelper?.updateReachedJunctions(junctions)
        }

        // Each non-empty list opens a new bottom sheet, and tapping one of its items is handled by
        // CalloutHandler; a null or empty list does nothing. Marker taps reach this through
        // openListView.
        viewModel.bottomSheetLocations.observe(viewLifecycleOwner) { locations ->
            if ((locations?.size ?: 0) > 0) {
                val dialog = CalloutBottomSheetView()
                locations?.let {
                    dialog.setItems(it)
                    dialog.onItemClick = CalloutHandler(dialog, this)
                }
                dialog.show(parentFragmentManager, "callouts")
            }
        }

        // A null value would throw here because of the non-null assertion.
        viewModel.loadingData.observe(viewLifecycleOwner) { isShowing ->
            binding.mapLoadingIndicator.show(isShowing!!)
        }

        viewModel.showEnableDirectionButton.observe(viewLifecycleOwner) { }


        // A null route is ignored. Otherwise the route is drawn, the user dot is enabled and the
        // header gets the total length.
        viewModel.route.observe(viewLifecycleOwner) { it: Route? ->
            it ?: return@observe
            mapViewHelper?.setupWithRoute(it, false)
            mapViewHelper?.setShowUserLocation(true)
            _binding?.navigationHeader?.setTotalRouteLength(it.distance)

            // Seeding reachedJunctions from the running FollowRouteService makes the
            // reachedJunctions observer above mark already reached junctions on the newly drawn
            // route.
            viewModel.reachedJunctions.value = FollowRouteService.getInstance()?.reachedJunctions
        }

        viewModel.fenchedItems.observe(viewLifecycleOwner) { fencables ->
            mapViewHelper?.setFenchedItems(fencables)
        }

        // Does nothing while no helper exists.
        viewModel.cyclingDirection.observe(viewLifecycleOwner) { cd ->
            mapViewHelper ?: return@observe
            mapViewHelper?.cyclingDirection = cd
        }

        viewModel.calloutLocations.observe(viewLifecycleOwner) { locations ->
            binding.calloutContainer.addLocationCallouts(locations)
        }
        // Null or empty lists are skipped. After the callouts are added the value is reset to
        // null, so the same locations are not added again when the observer re-attaches; the
        // posted null later lands in this same check and is ignored.
        viewModel.reachLocation.observe(viewLifecycleOwner) { locations ->
            if (locations == null || locations.count() <= 0) {
                return@observe
            }
            binding.calloutContainer.addReachedLocations(locations)
            viewModel.reachLocation.postValue(null)
        }

        viewModel.lastJunction.observe(viewLifecycleOwner) { lastJunction ->
            if (lastJunction != null) {
                binding.navigationHeader.setCurrentJunction(lastJunction)
            }
        }


        viewModel.additionalPaths.observe(viewLifecycleOwner) { additionalPaths ->
            mapViewHelper?.drawAdditionalPaths(additionalPaths)
        }

        // Records the current orientation in the view model; the constraint code in the
        // displayConfig observer reads the orientation from resources itself.
        viewModel.setLandscape(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // The header is told whether this junction equals the first junction's nextJunction. It
        // then sets the distance field to distanceFrom the last known location divided by 1000,
        // once that location arrives asynchronously.
        viewModel.nextJunction.observe(viewLifecycleOwner) { nextJunction ->
            nextJunction?.let {
                binding.navigationHeader.setNextJunction(it, viewModel.firstJunction.value?.nextJunction == it)
                binding.fullscreenHeader.setNextJunction(nextJunction)

                locationService?.getLastLocation { location ->
                    location?.let {
                        _binding?.let { binding ->
                            val distance = nextJunction.distanceFrom(it)
                            binding.navigationHeader.setDistanceNoNextJunction(distance.div(1000))
                        }
                    }
                }
            }
        }
        // Both this observer and the next use non-null assertions, so a null distance throws.
        viewModel.distanceToNextJunction.observe(viewLifecycleOwner) { distance ->
            binding.navigationHeader.setDistanceNoNextJunction(distance!!)
        }
        viewModel.currentDistance.observe(viewLifecycleOwner) { distance ->
            binding.navigationHeader.setCurrentDistance(distance!!)
        }
        // Writes the same header distance field as the nextJunction observer, so whichever
        // last-location callback finishes last sets the value shown.
        viewModel.nextLocation.observe(viewLifecycleOwner) { location ->
            binding.navigationHeader.setNextAdvertiser(location)
            binding.fullscreenHeader.setNextLocation(location)
            locationService?.getLastLocation { lastLocation ->
                lastLocation?.let {
                    _binding?.let { binding ->
                        val distance = location.distanceFrom(it)
                        binding.navigationHeader.setDistanceNoNextJunction(distance.div(1000))
                    }
                }
            }
        }


        // Both the bottom-left frame and the callout container are padded for the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLeftFrame) { view, insets ->
            EdgeFixer.fixSystemBarInset(view, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.calloutContainer) { view, insets ->
            EdgeFixer.fixSystemBarInset(view, insets)
        }


        // Runs in the fragment's lifecycleScope, so validationRunner is assigned slightly after
        // onCreateView returns; RouteMonitorHandlers receives this fragment for its checks.
        lifecycleScope.launch {
            // Validation interval is 5 seconds in debug mode, otherwise 30 seconds
            val routestackVerificationInterval = if (AppConfig.DEBUG) 5000 else 30000
            validationRunner = TimedRunner(routestackVerificationInterval, 5000, RouteMonitorHandlers(this@FollowRouteMapViewFragment))
            validationRunner?.start()
        }

        viewModel.nextNextJunction.observe(viewLifecycleOwner) { ja ->
            if (ja != null) {
                binding.navigationHeader.setNextNextJunction(ja)
                binding.fullscreenHeader.setNextNextJunction(ja)
            }
        }

        // The filter view reports config changes and button presses; every change goes through
        // viewModel.displayConfig, so the observer further down applies it.
        binding.vwLocationFilter.listener = (object : RouteLocationFilterView.RouteLocationFilterChanged {
            override fun filterChanged(config: MapDisplayConfig) {
                // Setting value must happen on the main thread, so the write is launched on
                // Dispatchers.Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    viewModel.displayConfig.value = config
                }
            }

            override fun requestUserTrackingToggle() {
                // The compass onboarding is shown on the first toggle only; the flag is written
                // right after navigating, and apply stores it asynchronously.
                viewModel.toggleUserTrackingMode()

                // Show the compass onboarding only once
                if (!PreferenceHelper(context).readable.getBoolean(PreferenceHelper.HAS_SHOWN_COMPASS_INFO, false)) {
                    navigationUtil.navigateToFragment(R.id.onboarding_navigation, findNavController(), bundle = bundleOf("onboarding" to OnboardingViewModel.OnboardingType.compass, "display" to OnboardingPagerAdapter.DisplayStyle.NEW))
                    PreferenceHelper(context).writable.putBoolean(PreferenceHelper.HAS_SHOWN_COMPASS_INFO, true).apply()
                }

                // Reads userTrackingMode after the toggle, so the logged value is the new mode.
                GA.logEvent("user_tracking_toggled", "follow_route_filter", value = viewModel.userTrackingMode?.name)
            }

            // Tracking is switched to NONE first so the camera is not pulled back to the user,
            // then it is fitted to all route legs.
            override fun requestRouteOverview() {
                viewModel.setUserTrackingMode(UserTrackingMode.NONE)
                viewModel.route.value?.let { mapViewHelper?.centerOn(it.routeLegs) }
            }

        })

        // Applies eco mode once before any config is delivered; with no config yet this is false.
        mapViewHelper?.setEcoMode(viewModel.displayConfig.value?.enableEcoMode ?: false)
        // Central reaction to every MapDisplayConfig change: tracking mode, header styling, nearby
        // data, fullscreen layout, eco mode and wake lock. A null config is ignored.
        viewModel.displayConfig.observe(viewLifecycleOwner) { config ->
            config ?: return@observe
            // The helper's tracking mode is set only when it differs, so a config that repeats the
            // current mode leaves it alone.
            if (mapViewHelper?.userTrackingMode != config.userTrackingMode) {
                mapViewHelper?.setUserTrackingMode(config.userTrackingMode, false)
            }
            binding.vwLocationFilter.config = config
            binding.navigationHeader.setListViewStyling(config.routeDisplayMode == RouteDisplayMode.LIST)
            binding.navigationHeader.visibility = if (config.enableFullscreen) View.GONE else View.VISIBLE
            binding.userTrackingCenterButton.animateVisibility(config.userTrackingMode == UserTrackingMode.NONE)

            // Turning showAllLocations on loads nearby locations into the map through
            // NearbyLocationsListener; turning it off removes those extra markers.
            if (config.showAllLocations) {
                viewModel.loadNearbyLocations(NearbyLocationsListener(this@FollowRouteMapViewFragment))
            } else {
                mapViewHelper?.removeExtraFilterLocations()
            }
            // The header action bar is hidden only for fullscreen together with the MAP display
            // mode; every other combination shows it.
            if (config.enableFullscreen && config.routeDisplayMode == RouteDisplayMode.MAP) {
                binding.navigationHeader.binding.actionBar.visibility = View.GONE
            } else {
                binding.navigationHeader.binding.actionBar.visibility = View.VISIBLE
            }

            // Does nothing unless showNearbyJunction differs from the last requested state.
            handleNearbyJunction(config.showNearbyJunction)

            binding.fullscreenHeader.visibility = if (config.enableFullscreen) View.VISIBLE else View.GONE

            // Keep the screen awake unless eco mode is enabled
            val disableScreenSleep = !config.enableEcoMode
            val ecoMode = config.enableEcoMode
            BatteryMonitoringService.logEventForTracking("Eco mode: ${if (ecoMode) "on" else "off"}")
            // Checked before setWakeLock below: with eco mode on while the parent still holds a
            // wake lock, the battery dialog is shown and guidance activation is forwarded to the
            // parent.
            if (config.enableEcoMode && getParentContainer()?.hasWakeLock() == true) {
                val bottomSheet = BatterySavingDialogFragment()
                bottomSheet.show(childFragmentManager, "battery")
                onActivateGuidanceButtonPressed()
            }
            // The lock is held while eco mode is off and released when it is on.
            getParentContainer()?.setWakeLock(disableScreenSleep)
            mapViewHelper?.setEcoMode(config.enableEcoMode)
            // Position the location filter for fullscreen mode
            binding.vwLocationFilter.fullscreenMode = config.enableFullscreen
            // The current constraints are cloned, changed for the filter view and applied back in
            // one step.
            val set = ConstraintSet()
            set.clone(binding.layoutContainer)
            if (config.enableFullscreen) {
                binding.vwLocationFilter.expanded = false
                // Portrait fullscreen anchors the filter's bottom to the parent with bias 0.3, and
                // landscape fullscreen uses bias 0.0. Leaving fullscreen in portrait clears that
                // bottom link again, and both orientations go back to bias 0.5.
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // Portrait mode
                    set.connect(binding.vwLocationFilter.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    set.setVerticalBias(binding.vwLocationFilter.id, 0.3f)
                } else {
                    // Landscape mode
                    set.setVerticalBias(binding.vwLocationFilter.id, 0.0f)
                }
            } else {
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // Portrait mode
                    set.clear(binding.vwLocationFilter.id, ConstraintSet.BOTTOM)
                }
                set.setVerticalBias(binding.vwLocationFilter.id, 0.5f)
            }
            set.applyTo(binding.layoutContainer)
        }

        // Each posted FirstJunctionConfig, including the re-posts from onNextJunctionPressed, runs
        // setupForFirstJunction again.
        viewModel.firstJunction.observe(viewLifecycleOwner) { firstJunctionConfig ->
            firstJunctionConfig?.let {
                setupForFirstJunction(it)
            }
        }
        // Switches to heading tracking and hides the button; the displayConfig observer shows it
        // again once the tracking mode is NONE.
        binding.userTrackingCenterButton.setOnClickListener {
            GA.logEvent("follow_route_center_button_pressed")
            viewModel.setUserTrackingMode(UserTrackingMode.HEADING)
            binding.userTrackingCenterButton.animateVisibility(false)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stop button is added only after the view exists.
        setupNavBar()
    }

    /**
     * Adds a stop button to the right of navBarView; a press is logged and passed on only when the
     * parent is a FollowRouteFragment.
     */
    private fun setupNavBar() {
        val vw = StopRouteButton(requireContext())
        vw.setOnClickListener {
            GA.logEvent("follow_route_stop_button_pressed")
            (parentFragment as? FollowRouteFragment)?.stopButtonPressed()
        }
        navBarView?.addRightBarButtonitem(vw)
        stopNavBarButton = vw
    }

    /**
     * Last requested nearby-junction state, stored even when premium access is missing, so a
     * repeated request with the same state returns early without another access check.
     */
    private var showingOtherNodes: Boolean = false;
    private fun handleNearbyJunction(state: Boolean) {
        if (state == showingOtherNodes) {
            return
        }
        showingOtherNodes = state
        // Without ShowNearbyJunctions access for the current route, the state is recorded but
        // nothing is shown or removed.
        if (!PremiumContentService.getInstance().hasAccess(viewModel.route.value, PremiumFunctions.ShowNearbyJunctions)) {
            return
        }
        if (state) {
            // The last location, which may be null, is passed to the view model, and its
            // completion is moved onto the main thread before HandleNearbyJunctionAction runs.
            locationService?.getLastLocation { lastLocation ->
                viewModel.showNearbyJunction(state, lastLocation, ICallback {
                    lifecycleScope.launch(Dispatchers.Main) {
                        HandleNearbyJunctionAction(this@FollowRouteMapViewFragment)()
                    }
                })
            }
        } else {
            // Switching off only removes the node annotations from the map.
            mapViewHelper?.removeNodeAnotations()
        }
    }

    /**
     * Back from the nav bar closes the whole activity.
     */
    override fun onNavBarBackPressed() {
        requireActivity().finish()
    }

    /**
     * Only the no-location case is handled: tracking is turned off, the camera is fitted to the
     * route legs and the parent shows its no-location warning. When a location exists nothing
     * happens.
     */
    private fun setupForFirstJunction(config: FirstJunctionConfig) {
        locationService?.getLastLocation { lastLocation ->
            if (lastLocation == null) {
                viewModel.setUserTrackingMode(UserTrackingMode.NONE)
                viewModel.route.value?.let { mapViewHelper?.centerOn(it.routeLegs, true) }
                (parentFragment as? FollowRouteFragment)?.showNoLocationWarning()
            }
        }
    }

    /**
     * The route observer may run before the map exists, so once the helper reports its map set up,
     * the route and user location are applied again on the main thread, whatever boolean was
     * returned.
     */
    override fun onMapReady(mapboxMap: GoogleMap) {
        mapViewHelper?.setGoogleMap(mapboxMap, object : CallbackHandler<Boolean> {
            override fun onResult(results: Boolean) {
                CoroutineScope(Dispatchers.Main).launch {
                    viewModel.route.value?.let { mapViewHelper?.setupWithRoute(it, false) }
                    mapViewHelper?.setShowUserLocation(true)
                }
            }

            override fun onError(ex: Exception) {
                // Do nothing
            }
        })
    }

    /**
     * Advertiser, POI and filter marker taps all open the list sheet with just the tapped
     * location.
     */
    override fun advertiserMarkerTaped(advertiser: RoutestackLocation) {
        openListView(arrayListOf(advertiser))
    }

    override fun poiMarkerTaped(poi: RoutestackLocation) {
        openListView(arrayListOf(poi))
    }

    override fun additionalFilterMarkerTapped(location: RoutestackLocation) {
        openListView(arrayListOf(location))
    }

    override fun routeMarkerTaped(route: Route) { }

    /**
     * Taps after the view is destroyed are ignored. The callout container decides whether the tap
     * clears it, then the fullscreen filter is revealed.
     */
    override fun userTappedMap(latLng: LatLng) {
        _binding ?: return
        MyLogger.instance.log(this, "User Tapped Map: $latLng")
        if (binding.calloutContainer.shouldClearWithClick(latLng)) {
            binding.calloutContainer.clear()
        }
        handleFilterInFullScreenMode()
    }

    /**
     * Only in fullscreen: the filter leaves fullscreen mode and a fresh 5-second hide timer
     * starts. For example, taps at 0 s and 3 s hide it at about 8 s, because the second tap
     * cancels the first timer.
     */
    internal fun handleFilterInFullScreenMode() {
        if (viewModel.displayConfig.value?.enableFullscreen == true) {
            _binding?.vwLocationFilter?.fullscreenMode = false
            autoHideFilterJob?.cancel()
            autoHideFilterJob = autoHideFilter()
        }
    }

    /**
     * Waits on Dispatchers.Default and switches to Main to touch the view; _binding?. makes it do
     * nothing if the view was destroyed meanwhile.
     */
    private fun autoHideFilter(): Job {
        return CoroutineScope(Dispatchers.Default).launch {
            delay(5000) // 5 seconds

            if (isActive) {
                withContext(Dispatchers.Main) { _binding?.vwLocationFilter?.fullscreenMode = true }
            }
        }
    }

    fun loadPathToJunction(junction: Junction) {
        locationService?.getLastLocation { location ->
            if (null == location) {
                return@getLastLocation
            }
        }
    }

    override fun cameraMoveStarted(reason: Int) {
        if (viewModel.displayConfig.value?.userTrackingMode != UserTrackingMode.HEADING) {
            viewModel.displayConfig.value?.userTrackingMode == UserTrackingMode.COURSE
        }
    }

    /**
     * Zoom is kept in the view model so it survives recreation of this view.
     */
    override fun cameraWasMoved(region: MapRegion) {
        mapViewHelper?.let { viewModel.zoomLevel = it.zoomLevel }
    }

    /**
     * Listeners are detached before the helper and location service are destroyed, so late
     * callbacks cannot reach this fragment. The binding is read for its listeners before _binding
     * is nulled, and the validation runner is stopped last.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding?.mapView?.onDestroy()
        mapViewHelper?.listener = null
        mapViewHelper?.onDestroy()
        mapViewHelper = null
        locationService?.listener = null
        locationService?.destroy()
        locationService = null
        stopNavBarButton = null
        binding.calloutContainer.listener = null
        binding.navigationHeader.listener = null
        _binding = null
        validationRunner?.stop()
        validationRunner = null
    }

    /**
     * MapView state goes into the bundle only while a view exists; the zoom level is stored in the
     * view model as well.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Save the Map State Bundle to preserve the Map's State
        if (_binding != null) {
            binding.mapView.onSaveInstanceState(outState)
        }

        // Also save the current Map Zoom level
        mapViewHelper?.let { viewModel.zoomLevel = it.zoomLevel }

        super.onSaveInstanceState(outState)
    }

    /**
     * The wake lock is taken unless eco mode is explicitly on, sensors start, and the view model
     * can ask for map centering only from here until onStop.
     */
    override fun onStart() {
        super.onStart()
        getParentContainer()?.setWakeLock(viewModel.displayConfig.value?.enableEcoMode != true)
        _binding?.mapView?.onStart()
        activity?.windowManager?.let {
            mapViewHelper?.startSensorService(it)
        }

        viewModel.listener = viewModelListener
    }

    /**
     * Releases the wake lock whatever the eco setting, and detaches sensors and the view model
     * listener.
     */
    override fun onStop() {
        super.onStop()
        getParentContainer()?.setWakeLock(false)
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

    /**
     * onDestroyView normally runs first and nulls _binding, so this usually does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding?.mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding?.mapView?.onLowMemory()
    }

    /**
     * Lets the view model move the camera through the helper; it is attached only while the
     * fragment is started.
     */
    private val viewModelListener: IFollowRouteViewModelListener = object : IFollowRouteViewModelListener {
        override fun requestMapCenter(location: Location, zoom: Double?) {
            mapViewHelper?.centerOnLocation(location, zoom)
        }
    }

    /**
     * Only MissingPermissionsException is handled. It asks the parent container for the location
     * permissions, and only on acceptance is the user dot enabled; rejection and cancel do
     * nothing.
     */
    override fun onError(ex: Exception) {
        if (ex is MissingPermissionsException) {
            getParentContainer()?.requestPermissionsWithCallback(LocationService.requiredPermissions, 345, object: BaseActivity.IPermissionRequestCallback {
                override fun onReject(permission: String) {}
                override fun onCancel() {}

                override fun onAccept(permission: String) {
                    // Permissions were accepted
                    mapViewHelper?.setShowUserLocation(true)
                }
            })
        }
    }

    /**
     * Handles the event that the compass is toggled
     */
    override fun compassModeChanged(state: UserTrackingMode) {
        viewModel.setUserTrackingMode(state)
    }

    /**
     * Filled in by Hilt field injection when the fragment attaches, and read only in
     * userLocationOnMapUpdated.
     */
    @Inject
    lateinit var debugSettingService: DebugSettingService

    /**
     * Fires when the user's location on the map is updated.
     * The update is only passed on to the parent fragment when debug mode is enabled.
     */
    override fun userLocationOnMapUpdated(location: Location?, method: Method?) {
        // Do not pass events down when we are not debugging
        if (debugSettingService.valueFor(DebugSettingType.Enabled) != false && null != method && null != location) {
            (parentFragment as? FollowRouteFragment)?.onUserLocationUpdated(location, method)
        }
    }

    /**
     * A null junction is ignored; otherwise JunctionTappedListener handles the junction together
     * with the last known location.
     */
    override fun junctionTapped(junction: Junction?) {
        if (junction == null) {
            return
        }
        val name = junction.name
        locationService?.getLastLocation(JunctionTappedListener(name, this, junction))
    }

    /**
     * Advertiser, POI and generic location clicks from callouts all open the same detail screen.
     */
    override fun onAdvertiserClicked(advertiser: RoutestackLocation) {
        openLocationDetail(advertiser)
    }
    override fun onPoiClicked(poi: RoutestackLocation) {
        openLocationDetail(poi)
    }
    override fun onLocationClicked(location: RoutestackLocation) {
        openLocationDetail(location)
    }

    /**
     * Passes the location, the current route id, which is null when no route is loaded, and
     * showNavigate set to true to the location navigation graph.
     */
    private fun openLocationDetail(location: RoutestackLocation) {
        val route: Route? = viewModel.route.value
        navigationUtil.navigateToFragment(
            R.id.location_navigation, Navigation.findNavController(requireView()),false,
            bundleOf( "location" to location, "routeId" to route?.id, "showNavigate" to true)
        )
    }

    /**
     * Shows the given routestack locations in a bottom sheet list.
     */
    override fun openListView(locationList: List<RoutestackLocation>) {
        // postValue delivers on the main thread later, where the bottomSheetLocations observer
        // opens the sheet.
        viewModel.bottomSheetLocations.postValue(locationList)

    }

    /**
     * Forwarded only when the parent is a FollowRouteFragment, the same path used when eco mode is
     * switched on.
     */
    override fun onActivateGuidanceButtonPressed() {
        (parentFragment as? FollowRouteFragment)?.onActivateGuidanceButtonPressed()
    }

    /**
     * When the pressed target is the first junction's nextJunction, or its location, the same
     * config is posted again, so the firstJunction observer reruns setupForFirstJunction. A null
     * config never matches, and any other target does nothing.
     */
    override fun onNextJunctionPressed(target: GeoFencable?) {
        if (target is Junction) {
            viewModel.firstJunction.value.let { config ->
                if (config?.nextJunction == target) {
                    viewModel.firstJunction.postValue(config)
                }
            }
        }
        if (target is RoutestackLocation) {
            viewModel.firstJunction.value.let { config ->
                if (config?.location == target) {
                    viewModel.firstJunction.postValue(config)
                }
            }
        }
    }
}
