/*
 * Runs the route-following screen. It takes the route from the navigation arguments or from the
 * running service, binds to FollowRouteForegroundService, and then either resumes from the
 * junctions already reached or shows an intro for the junction closest to the last known location.
 * As the listener of the follow-route service, the sensor service and the battery service, it
 * turns route, location and battery events into LiveData updates on the activity-scoped
 * FollowRouteViewModel, into warnings and into dialogs. Each emission of the viewModel's route
 * starts the foreground service, binds to it and rebuilds the progress service. onStart binds the
 * service and onStop unbinds it, while a two-page ViewPager switches between map and list as the
 * display config changes.
 */
package nl.daldalin.app.ui.main.followroute

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter

import cells.OnboardingPagerAdapter

import config.AppConfig

import dagger.hilt.android.AndroidEntryPoint

import exeptions.FailedLoadingException
import exeptions.FailedRegisterBroadcastReceiver
import exeptions.LocationAlwaysException
import exeptions.MissingPermissionsException
import exeptions.NoLocationFoundException

import helpers.AlertHelper
import helpers.AndroidHelper
import helpers.GeofenceHelper

import io.sentry.Sentry

import java.util.Arrays

import javax.inject.Inject

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import lib.classes.CallbackHandler
import lib.developer.DebugSettingService
import lib.developer.DebugSettingType
import lib.followroute.FirstJunctionConfig
import lib.followroute.enums.FollowRouteStartOptions
import lib.followroute.enums.RouteDisplayMode
import lib.followroute.enums.UserTrackingMode
import lib.gps.CSVLocationClient
import lib.handlers.LoadingHandler
import lib.navigating.LowAccuracyManager
import lib.routes.RouteContainer

import models.Junction
import models.interfaces.GeoFencable
import models.route.Route
import models.routestack.RoutestackLocation

import nl.daldalin.app.MyApplication
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FollowRouteFragmentBinding
import nl.daldalin.app.ui.controls.sheets.ActionSheetDialog
import nl.daldalin.app.ui.controls.views.loading.RouteLoaderType
import nl.daldalin.app.ui.controls.views.warning.WarningView
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.followroute.dialogs.PickDirectionMessageFragment
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedFragment
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroFragment
import nl.daldalin.app.ui.main.followroute.viewmodels.FollowRouteMapViewFragment
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel

import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions
import services.follow_route.BatteryMonitoringService
import services.follow_route.DirectionDetectionService
import services.follow_route.FollowRouteForegroundService
import services.follow_route.FollowRouteService
import services.follow_route.models.LocationHistory
import services.follow_route.models.LocationState
import services.follow_route.progress.RouteProgressService
import services.system.Method
import services.system.SensorService
import services.system.location.LocationService

import utils.BearingUtil
import utils.EdgeFixer
import utils.GeoUtils
import utils.MyLogger
import utils.TimedRunner

@AndroidEntryPoint
class FollowRouteFragment() : Hilt_FollowRouteFragment(), FollowRouteService.IFollowRouteListener, SensorService.SensorServiceListener, BatteryMonitoringService.BatteryMonitoringServiceListener {

    /**
     * Throws through !! whenever _binding is null, which is before onCreateView and after
     * onDestroyView. Callbacks that can arrive outside that window check _binding before using it.
     */
    private val binding: FollowRouteFragmentBinding
        get() = _binding!!
    /**
     * Assigned in onCreateView and set back to null in onDestroyView.
     */
    var _binding: FollowRouteFragmentBinding? = null
    /**
     * Scoped to the host activity, so route, flags such as hasShownIntro and pickedDirection, and
     * loader state outlive this fragment's view.
     */
    val viewModel : FollowRouteViewModel by activityViewModels()
    /**
     * Built in onCreate with this fragment. lowAccuracyDetected shows it or hides it.
     */
    private var lowAccuracyManager: LowAccuracyManager? = null

    // Services that deal with routes.
    var followRouteForegroundService: FollowRouteForegroundService? = null
    /**
     * A location service owned by this fragment. It supplies getLastLocation and hasPermissions
     * and is destroyed in onDestroy.
     */
    private var locationService : LocationService? = null
    /**
     * Recreated on every route emission and in routeUpdated, so it always tracks the current
     * route. onUserLocationUpdated feeds it each location.
     */
    private var routeProgressService: RouteProgressService? = null
    /**
     * A shared instance from SensorService.getInstance. The fragment registers as its listener in
     * onCreate and unregisters in onDestroy, starts it in onStart and stops it in onStop.
     */
    var sensorService : SensorService? = null

    // Service that monitors the battery drain.
    private var followRouteBatteryService: BatteryMonitoringService? = null

    /**
     * Injected by Hilt. It hides the general load view and shows or hides the route loader
     * overlay.
     */
    @Inject
    lateinit var loadingHandler: LoadingHandler

    /**
     * Injected by Hilt. When DebugSettingType.Enabled is set, it turns on the location stats line
     * in onUserLocationUpdated.
     */
    @Inject
    lateinit var debugSettingService: DebugSettingService

    /**
     * Job that clears the callout 5 seconds after a geofence exit. A newer exit cancels it, and so
     * does any change to calloutLocations.
     */
    var closeCalloutJob: Job? = null

    // Whether the foreground service is bound.
    var isBound = false
    /**
     * Set by loadData to log once if loading is still pending after 5 seconds. Only the
     * fresh-start path of loadData cancels it and clears it.
     */
    private var handleJob : Job? = null

    // Arguments passed to this fragment to identify the selected route.
    val args: FollowRouteFragmentArgs by navArgs()
    /**
     * Created in a coroutine launched from onCreateView and stopped in onDestroy. It drives
     * ValidateRunnerHandlers.run.
     */
    private var validateRunner: TimedRunner? = null

    // Container to look up routes by id.
    private val routeContainer = RouteContainer()

    /**
     * Told when the fragment pauses (onPause) and when the user confirms stopping
     * (stopButtonPressed).
     */
    var onFragmentClosedListener: onRoutePausedCallback? = null

    // Set when intro is being shown.
    var introDialog: DialogFragment? = null

    /**
     * run() does its checks on every tick and always reports Success. Each call is null-safe and
     * does nothing until the foreground service is bound. The battery is sampled by
     * BatteryMonitoringService's own runner.
     */
    private class ValidateRunnerHandlers(private val fragment: FollowRouteFragment) : TimedRunner.TimedRunnerHandlers{
        /**
         * Nothing needs preparing before the first tick.
         */
        override fun started() {}

        /**
         * Both calls reach the service through the bound foreground service. The result of
         * checkRouteState is discarded here, while onServiceConnected uses the same call to seed
         * completedRoute.
         */
        override fun run(): TimedRunner.Result {
            // If we have a route see if the setup route is correct.
            fragment.followRouteForegroundService
                ?.followRouteService
                ?.checkRouteState()

            // Check for locations.
            fragment.followRouteForegroundService
                ?.followRouteService
                ?.locationService
                ?.rebindToClient()
            return TimedRunner.Result.Success
        }

        /**
         * No cleanup is needed, because run() holds no state between ticks.
         */
        override fun stopped() {
        }
    }



    /**
     * Runs before onCreateView, so a route found from the arguments is already in the viewModel
     * when the route observer is attached there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Grab route if passed as argument.
        args.routeId?.let { routeId ->
            val route = routeContainer.getRoute(routeId)
            // An id missing from the container leaves the viewModel route untouched.
            // onServiceConnected then falls back to the service's active route.
            if (route != null){
                viewModel.setRoute(route)
            }
        }

        // Setup low accuracy manager.
        lowAccuracyManager = LowAccuracyManager(this)

        val location = LocationService.lastLocation
        // A separate LocationService instance for this fragment. onDestroy detaches its listener
        // and destroys it.
        locationService = LocationService(this.requireContext(), null)

        // The shared location history singleton is cleared every time this fragment is created.
        LocationHistory.getInstance().clearHistory()
        val currentDrain = BatteryMonitoringService.currentDrain
        // This fragment is the listener for battery callbacks. onDestroyView destroys the service
        // and onCreateView recreates it if it is missing.
        followRouteBatteryService = BatteryMonitoringService(this)

        // With no activity attached, sensorService stays null, and every later use of it is
        // null-safe.
        activity?.let {
            // getInstance may return null. In that case no listener is added and the field stays
            // null.
            sensorService = SensorService.getInstance(
                base = it,
                windowManager = requireActivity().windowManager)?.also { service -> service.addListener(this) }
        }
    }

    /*** Destroy
     * ***/
    override fun onDestroy() {
        // The listener is cleared only if it still points at this fragment, so a listener set
        // later by another fragment is left untouched.
        super.onDestroy()

        // Stop listening to the followRoute service and sensor service.
        if (followRouteForegroundService?.followRouteService?.listener == this){
            followRouteForegroundService?.followRouteService?.listener = null
        }
        introDialog = null
        // Matches the addListener call in onCreate, so the shared sensor service keeps no
        // reference to a destroyed fragment.
        sensorService?.removeListener(this)

        locationService?.listener = null
        // The listener is detached before destroy so that no callback reaches this fragment during
        // teardown.
        locationService?.destroy()
        locationService = null

        // Destroy the validate timer.
        validateRunner?.stop()
        // Clearing the field lets a later onCreateView build a fresh runner.
        validateRunner = null
    }

    /*** Service connection ***/
    private val connection = object : ServiceConnection{
        // The order matters. The listener is attached first, then the completion state is checked,
        // then the route is resolved, any different active route is stopped, reached junctions are
        // copied, and only then does loadData run.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The binder must be FollowRouteServiceBinder. Any other IBinder makes this cast throw
            // ClassCastException.
            val binder = service as FollowRouteForegroundService.FollowRouteServiceBinder
            followRouteForegroundService = binder.getService()

            // Listen changes to route.
            followRouteForegroundService?.followRouteService?.listener  = this@FollowRouteFragment

            // Set route completed info first.
            viewModel.completedRoute.value = followRouteForegroundService
                ?.followRouteService
                ?.checkRouteState()

            // Check if route is already completed.
            if (viewModel.completedRoute.value == true) {
                // If the route is already completed, the loader is hidden and the completion
                // dialog is shown. The early return skips orientation locking, setting isBound and
                // loadData.
                loadingHandler.hideLoadView()
                routeFinished()
                return
            }

            // Load route data,
            if (viewModel.route.value == null){
                // If the navigation arguments gave no route, the service singleton's active route
                // is used. If that is also null, loading fails with FailedLoadingException.
                viewModel.route.value = FollowRouteService.getInstance()?.activeRoute
                if (viewModel.route.value == null){
                    // Returning here keeps loadData from running without a route.
                    showError(FailedLoadingException())
                    return
                }
            }

            // If another route is already active: stop it.
            if (followRouteForegroundService?.followRouteService?.hasActiveRoute() == true && followRouteForegroundService?.followRouteService?.activeRoute != null && followRouteForegroundService?.followRouteService?.activeRoute?.id != viewModel.route.value?.id){
                // The routes are compared by id. For example, if the service holds route 12 while
                // the viewModel holds route 7, route 12 is stopped before route 7 is loaded.
                followRouteForegroundService?.followRouteService?.stopRoute()
            }

            // Load the junctions if available
            if (followRouteForegroundService?.hasActiveRoute() == true){
                // Reached junctions are copied only when the service reports an active route, so
                // the viewModel keeps its previous value otherwise.
                viewModel.reachedJunctions.value = followRouteForegroundService?.followRouteService?.reachedJunctions
            }

            // Ensure Notification permission is requested.
            if (Build.VERSION.SDK_INT >= 33) {
                (getParentContainer())?.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 9725)
            }

            // Lock orientation while following the route.
            getParentContainer()?.lockOrientation()


            // bindService checks this flag. It becomes true here, when the connection arrives, and
            // not when bindService is called.
            isBound = true
            // Must come after followRouteForegroundService is assigned above, because loadData
            // reads the service state.
            loadData()

            // Start the csv location client.
            if (AppConfig.CSV_LOCATION) {
                // The CSV location client starts only when AppConfig.CSV_LOCATION is set.
                CSVLocationClient.getInstance().start()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the flag is reset. The service reference and its listener are kept until onStop
            // or onDestroy.
            isBound = false
        }
    }

    /*** Create View
     * ***/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created with attachToParent = false, because the fragment manager
        // attaches the returned root view itself.
        _binding = FollowRouteFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // onDestroyView destroys the battery service. When the view is rebuilt for the same
        // fragment instance, a new one is created here.
        if (followRouteBatteryService == null) {
            followRouteBatteryService = BatteryMonitoringService(this)
        }

        // Ensure we have the correct permissions to continue.
        checkBackgroundServicePermission()

        // Watch route changes, start the service whenever the route has been loaded.
        viewModel.route.observe(viewLifecycleOwner) {
            // Runs on every route emission. startBackgroundService does nothing without location
            // permission, and bindService does nothing when the route is null or the service is
            // already bound.
            startBackgroundService()
            bindService()
            // The progress service is rebuilt for each emitted route, even a null one.
            routeProgressService = RouteProgressService(context, it)

            it?.id?.let { it1 ->
                Sentry.setTag("routeId", it1)
            }
        }

        // Setup validate runner,
        lifecycleScope.launch {
            // The previous runner is stopped first, so recreating the view never leaves two
            // runners ticking.
            validateRunner?.stop()
            validateRunner = TimedRunner(30000, 5000, ValidateRunnerHandlers(this@FollowRouteFragment))
            validateRunner?.start()
        }

        // The Location loader type shows the location-specific text, null hides the loader, and
        // every other type shows the generic loading text.
        viewModel.loadingRoute.observe(viewLifecycleOwner) { type ->
            when(type){
                RouteLoaderType.Location -> {
                    loadingHandler.showRouteLoader(requireContext().resources.getString(R.string.loading_location_route))
                }
                null -> loadingHandler.hideRouteLoader()
                else -> {
                    loadingHandler.showRouteLoader(requireContext().resources.getString(R.string.loading_route))
                }
            }
        }

        // System bar insets are applied to the warning view by EdgeFixer.
        ViewCompat.setOnApplyWindowInsetsListener(binding.warningView){ view, insets ->
            EdgeFixer.fixSystemBarInset(view, insets)
        }

        // Setup viewpager for display of route/map
        binding.viewPager.adapter = DisplayTypeAdapter(childFragmentManager, lifecycle, viewModel)
        // Swiping is disabled, so the page changes only through the displayConfig observer below.
        binding.viewPager.isUserInputEnabled = false

        // Check if we need background permission for user heading tracking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) != 0){
            // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the permission is
            // held. Any other result shows the button, and onActivateGuidanceButtonPressed then
            // requests the permission.
            viewModel.showEnableDirectionButton.value = true
        }

        // LIST selects page 1 and MAP selects page 0, matching DisplayTypeAdapter.createFragment.
        // Any other mode keeps the current page.
        viewModel.displayConfig.observe(viewLifecycleOwner) {
            when(it?.routeDisplayMode){
                RouteDisplayMode.LIST -> { binding.viewPager.currentItem = 1}
                RouteDisplayMode.MAP -> {
                    binding.viewPager.currentItem = 0
                }
                else -> {}
            }
        }

        viewModel.calloutLocations.observe(viewLifecycleOwner){
            // A new callout value cancels the pending auto-close from geoFenceExited, so a freshly
            // shown callout is not cleared by an older timer.
            closeCalloutJob?.cancel()
        }

        // A null config is ignored. Only a non-null value starts the walk or ride to the first
        // junction.
        viewModel.firstJunction.observe(viewLifecycleOwner){
            if (it != null){
                setupForFirstJunction(it)
            }
        }

        // When showOnboarding is true, a result listener keyed "onboarding" is registered on the
        // activity's fragment manager with this fragment as its lifecycle owner. The route
        // onboarding is then opened, and its result marks the onboarding as shown.
        viewModel.showOnboarding.observe(viewLifecycleOwner){
            if(it){

                // Listen for result of onboarding.
                requireActivity().supportFragmentManager.setFragmentResultListener("onboarding", this){key, bundle ->
                    viewModel.setShownRouteOnboarding()
                }

                // Handle onboarding.
                val onboardingType = OnboardingViewModel.OnboardingType.route
                // Local args holding the onboarding type and display style. It shadows the navArgs
                // property inside this block.
                val args = bundleOf(
                    "onboarding" to onboardingType,
                    "display" to OnboardingPagerAdapter.DisplayStyle.NEW
                )

                navigationUtil.fadeToFragment(R.id.onboarding_navigation, findNavController(), false, args)
            }
        }




        // Return view.
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideTabBar = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held. From here on, binding throws until
        // onCreateView runs again.
        _binding = null

        // The battery service reports warnings into the view, so it is destroyed together with the
        // view.
        followRouteBatteryService?.let {
            // Clean up.
            it.destroy()
        }
        followRouteBatteryService = null
    }

    /*** handle service **/
    private fun bindService() {
        // Binds only when a route is known and no connection is active. BIND_AUTO_CREATE creates
        // the service if it is not running yet. getParentContainer()!! throws if there is no
        // parent container.
        if (viewModel.route.value != null && !isBound) {
            val inte = Intent(getParentContainer(), FollowRouteForegroundService::class.java)
            val bound = getParentContainer()!!.bindService(inte, connection, Context.BIND_AUTO_CREATE)

            // Logs the boolean returned by bindService, which is false when the service cannot be
            // bound.
            MyLogger.instance.log(this, "BINDING: $bound")
        }
    }

    /*** Handle lifecycles **/
    override fun onStart() {
        super.onStart()
        // Rebinds after onStop has unbound. The guard in bindService makes the call a no-op when
        // the route is still null.
        bindService()

        // Paired with the stop call in onStop.
        sensorService?.start()
    }

    override fun onStop() {
        super.onStop()
        sensorService?.stop()
        // Unbinding is tried only while bound. Errors, such as unbinding a connection that is not
        // registered, are logged rather than thrown.
        if (isBound) {
            try {
                getParentContainer()?.unbindService(connection)
            }catch (ex : Exception){
                MyLogger.instance.log(this, ex)
            }
        }
        // Reset whether or not the unbind succeeded, so the next onStart binds again.
        isBound = false

        // Ensure that service isn't listening for changes.
        followRouteForegroundService?.followRouteService?.listener = null

        // Early stop sensor service.
        if (sensorService != null){
            try {
                sensorService?.stop()
            }catch (ex : Exception){

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing happens before onStop, so the route is paused while the service is still bound.
        followRouteForegroundService?.followRouteService?.pauzeRoute()

        // Tell listener that the route is being paused.
        onFragmentClosedListener?.onRoutePaused()
    }

    /***
     * Permission handling
     * ***/
    private fun checkBackgroundServicePermission(){
        // Runs only on Android 10 and later with a parent container present. On Android 14 and
        // later it requests FOREGROUND_SERVICE_LOCATION. On earlier versions the request list is
        // empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getParentContainer() != null) {
            val callback = object : BaseActivity.IPermissionRequestCallback {
                // Resumes tracking only if the permission was actually granted. The background
                // service is restarted either way.
                override fun onAccept(permission: String) {
                    if (ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED) {
                        // Start tracking route
                        followRouteForegroundService?.resume(viewModel.route.value)
                    }

                    // Restart the background service.
                    startBackgroundService()
                }

                override fun onReject(permission: String) {
                    getParentContainer()?.let{
                        // Shows the error only if the permission is still denied when the
                        // rejection is reported.
                        if (it.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                            showError(LocationAlwaysException())
                        }
                    }
                }


                override fun onCancel() {
                    showError(LocationAlwaysException())
                }
            }

            val permissions : List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                Arrays.asList(Manifest.permission.FOREGROUND_SERVICE_LOCATION)
            } else {
              listOf()
            }

            getParentContainer()!!.requestPermissionsWithCallback(permissions , 239, callback)
        }
    }

    /**
     * Counts accept callbacks that came back without the background location grant. While it is 0
     * to 3, each such callback shows the settings alert and increments the count. On the fifth
     * such callback, with the count at 4, the direction button is shown and
     * LocationAlwaysException is raised instead.
     */
    private var requestBackgroundPermissionAttempts = 0

    /**
     * Started by onActivateGuidanceButtonPressed. It requests ACCESS_BACKGROUND_LOCATION on
     * Android 10 and later and reports the outcome through the direction button and warnings.
     */
    private fun checkBackgroundLocationPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getParentContainer() != null){
            val callback = object : BaseActivity.IPermissionRequestCallback {
                override fun onAccept(permission: String) {
                    if (ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED) {
                        // Once granted, the direction button is hidden and tracking resumes for
                        // the viewModel's route.
                        viewModel.showEnableDirectionButton.value = false

                        // Start tracking route
                        followRouteForegroundService?.resume(viewModel.route.value)
                    } else if (requestBackgroundPermissionAttempts >= 4){
                        // Reshow button - we can't update without this.
                        viewModel.showEnableDirectionButton.value = true
                        showError(LocationAlwaysException())
                    } else {
                        // Suggests opening the app settings, where the "Allow all the time"
                        // location option can be set.
                        AlertHelper.showAlert(
                            context,
                            resources.getString(R.string.service_permissions_location_no_title),
                            resources.getString(R.string.onboard_text_locationoff_b),
                            null,
                            {dialog, which -> },
                            resources.getString(R.string.service_permissions_location_no_button_yes),
                            { dialog, which ->
                                AndroidHelper.openAppSettings(context)
                            })
                        requestBackgroundPermissionAttempts++
                    }

                    // Restart the background service.
                    startBackgroundService()
                }

                override fun onReject(permission: String) {
                    // Ensure the button is shown.
                    viewModel.showEnableDirectionButton.value = true

                    getParentContainer()?.let{
                        if (it.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                            showError(LocationAlwaysException())
                        }
                    }
                }


                override fun onCancel() {
                    viewModel.showEnableDirectionButton.value = true
                    showError(LocationAlwaysException())
                }
            }

            // Both branches request ACCESS_BACKGROUND_LOCATION.
            val permissions : List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
               listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }

            getParentContainer()!!.requestPermissionsWithCallback(permissions, 239, callback)
        }
    }

    /**
     * Needs a bound service. It either resumes from the reached junctions in the service or starts
     * fresh from the last known location. Both paths end by hiding the loading view.
     */
    private fun loadData(){
        // Log when loading is still pending after 5 seconds.
        handleJob = CoroutineScope(Dispatchers.Default).launch {
            delay(5000)
            if (handleJob != null) {
                MyLogger.instance.log(this, "FF")
            }
        }

        // Check if service already has an active route.
        if (followRouteForegroundService?.hasActiveRoute() == true){
            // The service's record of reached junctions decides whether to resume. For example, an
            // empty list falls through to the fresh start below.
            val reachedJunctions = followRouteForegroundService?.reachedJunctions

            // Resume unless no junction has been reached yet.
            if (reachedJunctions == null || reachedJunctions.size != 0){
                // A null or non-empty list resumes the service with the viewModel route.
                followRouteForegroundService?.resume(viewModel.route.value)

                // Continue from the last reached junction.
                if ((followRouteForegroundService?.reachedJunctions?.size ?: 0) > 1){
                    // With more than one reached junction, the fragment continues from the last
                    // one to service.nextJunction, which must be non-null because !! is used. For
                    // example, with reached junctions [A, B], it calls junctionReached(B, next).
                    val service = followRouteForegroundService!!
                    junctionReached(
                        service.reachedJunctions[service.reachedJunctions.size - 1],
                        service.nextJunction!!
                    )
                    // Heading tracking is set once the user is already on the route.
                    viewModel.setUserTrackingMode(UserTrackingMode.HEADING)
                    hideLoadingView()
                    return
                }

                // Only the first junction has been reached: offer both directions.
                if (followRouteForegroundService != null && followRouteForegroundService!!.reachedJunctions.size == 1){
                    val service = followRouteForegroundService!!
                    val reachedJunction = service.reachedJunctions[0]
                    firstJunctionReached(reachedJunction, Arrays.asList(
                        service.followRouteService!!.getNextJunctionFor(service.reachedJunctions[0]),
                        service.followRouteService!!.getPreviousJunctionFor(service.reachedJunctions[0])))
                }

                // Also reached when reachedJunctions was null: the service is resumed and no
                // junction callback is made.
                hideLoadingView()
                return
            }
        }

        // Turn off handle as we're loading it now.
        handleJob?.cancel()
        handleJob = null




        // Asynchronous. A missing route or missing junction list aborts with
        // FailedLoadingException before startRoute is called.
        locationService?.getLastLocation { location ->
            if (viewModel.route.value == null || viewModel.route.value?.junctions == null) {
                showError(FailedLoadingException())
                return@getLastLocation
            }

            // The intro targets the junction the service finds closest to the location. If there
            // is none, no intro is shown, but the route still starts below.
            if (location != null) {
                // Determine closest junction.
                followRouteForegroundService?.getClosestJunctionTo(
                    location,
                    viewModel.route.value?.junctions
                )?.let {
                    showRouteIntro(it, location)
                }
            } else {
                // Without a location, the error is shown, and the intro uses the first junction
                // with the center of the route legs as its reference location. The !! throws if no
                // center can be computed.
                showError(NoLocationFoundException())

                // Show the intro for the first junction, located at the center of the route.
                viewModel.route.value?.let { route ->
                    route.junctions?.firstOrNull()?.let {
                        val loc = GeoUtils.getCenterCoordinates(
                            GeoUtils.routeLegsToLocations(route.routeLegs ?: emptyList())
                        ).center
                        showRouteIntro(it, loc!!)
                    }
                }

            }

            // Let background service know we've started.
            followRouteForegroundService?.startRoute(viewModel.route.value)

            // ...and we're done!
            hideLoadingView()
        }
    }

    /**
     * Needs a parent container and location permission. handlePermissions decides asynchronously
     * whether the foreground service may start. A failed start is logged and not rethrown.
     */
    private fun startBackgroundService() {
        getParentContainer()?.let{
            //Check permissions.
            if(locationService?.hasPermissions() == true){

                FollowRouteForegroundService.handlePermissions({ given ->
                    if(given) {
                        val intent = Intent(it, FollowRouteForegroundService::class.java)
                        intent.putExtra("inputExtra", "Foreground Service Example in Android")

                        try {
                            // startForegroundService is used so the service may keep running as a
                            // foreground service. activity!! throws if the fragment is detached by
                            // then.
                            ContextCompat.startForegroundService(activity!!, intent)
                        }catch (ex: Exception){
                            MyLogger.instance.log(this, ex)
                        }
                    }
                }, requireContext())
            }
        }
    }


    /*** Show dialogs **/
    private fun showRouteIntro(nextJunction: Junction, lastLocation: Location) {
        // The parking lookup is asynchronous. Its result is always stored as bikehubLocation, but
        // the intro is shown at most once per viewModel through hasShownIntro.
        viewModel.getClosestParkingSpaceNearJunction(nextJunction, object: CallbackHandler<RoutestackLocation?>{
            override fun onResult(location: RoutestackLocation?) {
                // A finishing activity gets no dialog and no bikehub update.
                if (activity?.isFinishing == true) return

                viewModel.bikehubLocation = location

                if (!viewModel.hasShownIntro && activity != null){
                    val dialog = RouteIntroFragment.newInstance(
                        nextJunction,
                        location,
                        RouteIntroCallback(this@FollowRouteFragment, nextJunction = nextJunction, location = location, lastLocation = lastLocation)
                    )
                    // hasShownIntro is set only when the dialog is actually shown. If state was
                    // already saved, a later call can still show the intro.
                    if (activity != null && !activity!!.isFinishing && !parentFragmentManager.isStateSaved) {
                        dialog.show(parentFragmentManager, "start_message")
                        // Kept so firstJunctionReached can dismiss the intro before the direction
                        // picker appears.
                        introDialog = dialog

                        // Flag has been shown.
                        viewModel.hasShownIntro = true
                    }
                }
            }

            override fun onError(ex: Exception) {
                showError(ex)
            }
        })
    }


    /**
     * Offers a single Google Maps option. The title names the target only when a name is given.
     */
    private fun showOpenInMapsPrompt(from: Location, to: Location, name:String? = null){
        val dialog = ActionSheetDialog()
        name?.let {
            dialog.title = getString(R.string.navigate_to_junction, it)
        }

        // The option builds a Google Maps intent from 'from' to 'to', closes the sheet and starts
        // the activity.
        dialog.addOption(com.google.android.gms.base.R.drawable.googleg_standard_color_18,getString(R.string.google_maps_label), {

            // Show option to open in google maps.
            val instructionIntent = AndroidHelper.getGoogleMapsIntent(from, to)
            dialog.dismiss()
            (getParentContainer())?.startActivity(instructionIntent)
        })

        // Showing a dialog after state is saved throws IllegalStateException, so the prompt is
        // skipped when the fragment is detached or its state is saved.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            dialog.show(parentFragmentManager, "nav-dialog")
        }
    }

    /**
     * Called from the firstJunction observer. The target that is set follows
     * viewModel.startOption, while the distance and path logic follows config.choice.
     */
    fun setupForFirstJunction(config: FirstJunctionConfig){
        // Without a context the setup is skipped entirely.
        if (context == null){
            return
        }

        // Targets are written only while the view exists.
        if (_binding != null){
            // Set next junction.
            if (viewModel.startOption == FollowRouteStartOptions.JUNCTION){
                config.nextJunction?.let {
                    viewModel.nextJunction.value = it
                }
            } else {
                // Set bikehub location if available.
                viewModel.nextLocation.value = viewModel.bikehubLocation
            }
        }

        // The location arrives in a callback, so postValue is used for the LiveData updates that
        // follow.
        locationService?.getLastLocation {
            viewModel.setUserTrackingMode(UserTrackingMode.HEADING)

            when (config.choice) {
                FollowRouteStartOptions.JUNCTION -> {
                    config.nextJunction?.let { junction ->
                        it?.let {

                            // distanceTo returns meters, and the viewModel receives kilometers.
                            // For example, 2500 m becomes 2.5.
                            val distance = it.distanceTo(junction.getLocation())
                            viewModel.distanceToNextJunction.postValue(distance.toDouble()/1000)

                            // Check if we have to prompt to google maps.
                            if (distance > FollowRouteViewModel.pathDistanceMax){
                                // Beyond pathDistanceMax, no in-app path is loaded. The loader is
                                // hidden, the Google Maps prompt is offered, the map is centred on
                                // the junction, and the callback returns.
                                viewModel.loadingRoute.postValue(null)
                                showOpenInMapsPrompt(it, junction.getLocation(), junction.name)

                                // FirstJunctionCenterDelay starts on the Default dispatcher, off the main
                                // thread.
                                CoroutineScope(Dispatchers.Default).launch {
                                    FirstJunctionCenterDelay(this@FollowRouteFragment, junction).invoke()
                                }

                                return@getLastLocation
                            }

                            // Display the route(outline - if we have it) to the junction.
                            viewModel.loadPathFromTo(
                                it,
                                junction.getLocation(),
                                "path_to_location"
                            )
                        }
                    }
                }

                FollowRouteStartOptions.BIKEHUB -> {
                    config.location?.let { location ->
                        it?.let {
                            // The BIKEHUB branch applies the same distance threshold, with the
                            // parking location as the target.
                            val distance = it.distanceTo(location.location);
                            viewModel.distanceToNextJunction.postValue(distance.toDouble()/1000)

                            // Check if we have to prompt to google maps.
                            if (it.distanceTo(location.location) > FollowRouteViewModel.pathDistanceMax){
                                viewModel.loadingRoute.postValue(null)

                                showOpenInMapsPrompt(it, location.location, location.name)

                                // Centers on the parking location off the main thread, mirroring
                                // the junction branch.
                                CoroutineScope(Dispatchers.Default).launch {
                                    RoutestackLocationCenter(this@FollowRouteFragment, location).invoke()
                                }

                                return@getLastLocation
                            }

                            // Display in-app route to the location.
                            viewModel.loadPathFromTo(
                                it,
                                location.location,
                                "path_to_location"
                            )
                        }
                    }
                }

                else -> {}
            }
        }

    }

    /*** Stop handling **/
    fun stopButtonPressed(){
        // A confirmation dialog whose text includes the route title, or an empty string without a
        // route. Confirming stops the route, notifies the listener and finishes the activity.
        // Declining does nothing.
        AlertHelper.showAlert(context, resources.getString(R.string.stop_title), resources.getString(R.string.stop_text, if (viewModel.route.value != null) {viewModel.route.value?.title} else {""}), resources.getString(R.string.stop_button_yes), { dialog, which ->
            followRouteForegroundService?.stopRoute()
            onFragmentClosedListener?.onRouteStopped()
            requireActivity().finish()
        }, resources.getString(R.string.stop_button_no), null)
    }

    /*** Map related actions **/

    private fun userTrackingButtonPressed(){
        // Switches the user tracking mode in the viewModel.
        viewModel.toggleUserTrackingMode()
    }

    private fun ecoButtonPressed(){
        // Switches eco mode in the viewModel.
        viewModel.toggleEcoMode()
    }

    /*** Show error **/
    override fun onError(ex: Exception) {
        // Only two exception types are handled here. A missing permission triggers a request for
        // LocationService.requiredPermissions. Other exceptions, apart from
        // FailedRegisterBroadcastReceiver, are ignored.
        if (ex is MissingPermissionsException) {
            getParentContainer()!!.requestPermissionsWithCallback(
                LocationService.requiredPermissions,
                345,
                object : BaseActivity.IPermissionRequestCallback {
                    // After the grant, data is loaded again, the background service is started,
                    // and the map page shows the user location.
                    override fun onAccept(permission: String) {
                        // Load route data.
                        loadData()

                        startBackgroundService()

                        // Show the user location on the map.
                        val mapFragment = childFragmentManager.findFragmentByTag("f0")
                        if (mapFragment is FollowRouteMapViewFragment) {
                            mapFragment.mapViewHelper?.showUserLocation = true
                        }
                    }

                    override fun onReject(permission: String) {
                    }

                    override fun onCancel() {

                    }
                })
        } else if(ex is FailedRegisterBroadcastReceiver){
            // A failed broadcast receiver registration adds a persistent warning to the warning
            // view.
            binding.warningView.addWarning(WarningView.Warning.no_broadcast_receiver)
        }
    }

    /*** Handle follow route listener **/
    override fun junctionReached(junction: Junction, nextJunction: Junction) {
        // The service may call this from any thread. The work is moved to the main thread in
        // lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main){
            JunctionReachedBlock(junction, nextJunction, this@FollowRouteFragment).invoke(this)
        }
    }

    /**
     * Set while the direction picker is on screen, so repeated first-junction events do not stack
     * pickers.
     */
    private var showingPickDirection = false

    /**
     * With premium access and no direction picked yet, the user chooses a direction. Otherwise the
     * route continues towards nextJunctions[0], which throws on an empty list.
     */
    override fun firstJunctionReached(junction: Junction, nextJunctions: List<Junction>) {
        // If premium and direction hasn't been picked yet,
        if (PremiumContentService.getInstance().hasAccess(
            viewModel.route.value,
            PremiumFunctions.PickRouteDirection) && !viewModel.pickedDirection){

            if(showingPickDirection){
                return
            }

            // Dismiss the intro dialog.
            introDialog?.dismiss()

            // Let the user pick a direction.
            val pickDirectionFragment = PickDirectionMessageFragment.newInstance(nextJunctions)
            // A pick unlocks the orientation, continues the route towards the chosen junction,
            // records that a direction was picked, and closes the picker.
            pickDirectionFragment.listener = (object : PickDirectionMessageFragment.IDirectionPickedListener {
                override fun onDirectionPicked(nextJunction: Junction) {
                    getParentContainer()?.unlockOrientation()
                    junctionReached(junction, nextJunction)
                    viewModel.pickedDirection = true
                    pickDirectionFragment.dismiss()

                    showingPickDirection = false
                }
            })

            // The orientation is locked and the picker cannot be cancelled, so the user must
            // choose a direction.
            getParentContainer()?.lockCurrentOrientation()
            pickDirectionFragment.isCancelable = false

            // A finishing activity gets no picker, and showingPickDirection stays false.
            if (getParentContainer()?.isFinishing == true){
                return
            }

            // Show direction picker.
            pickDirectionFragment.show(parentFragmentManager, "pick_direction")
            showingPickDirection = true
            return
        }

        // Reached without premium access or after a direction was picked. For example, with the
        // [next, previous] list from loadData, this continues towards next.
        junctionReached(junction, nextJunctions[0])
    }


    /**
     * Setting value fires the route observer, which starts and binds the service and rebuilds the
     * progress service. Because it uses value, not postValue, it must run on the main thread.
     */
    override fun routeUpdated(route: Route) {
        viewModel.route.value = route

        // Also rebuilt here, alongside the rebuild done by the route observer.
        routeProgressService = RouteProgressService(context, route)
    }

    override fun geoFencedUdated(fences: ArrayList<GeoFencable>) {
        // postValue may be called from any thread. If several posts arrive before the main thread
        // runs, only the last one is delivered.
        viewModel.fenchedItems.postValue(fences)
    }

    override fun cyclingDirectionChanged(direction: FollowRouteService.CyclingDirection) {
        viewModel.cyclingDirection.postValue(direction)
    }

    override fun advertiserReached(advertiser: RoutestackLocation) {
        // Advertisers and POIs share reachLocation, each wrapped in a one-item list.
        viewModel.reachLocation.postValue(arrayListOf(advertiser))
    }

    override fun poiReached(poi: RoutestackLocation) {
        viewModel.reachLocation.postValue(arrayListOf(poi))
    }

    /*** Event for showing POI data **/
    private fun onPoiClicked(poi: RoutestackLocation){
        // Show POI on click load fragment.
        navigationUtil.navigateToFragment(R.id.location_navigation, Navigation.findNavController(requireView()), false,
            bundleOf(Pair("location", poi), Pair("routeId", viewModel.route.value?.id) , Pair("showNavigate", true)))
    }

    /*** Event for completing route **/
    override fun routeFinished() {

        // Marked completed before the route is stopped, so observers see completion first.
        viewModel.completedRoute.value = true

        // Stop the route.
        followRouteForegroundService?.stopRoute()

        // Registers a result listener for RouteCompletedFragment whose body is empty.
        requireActivity().supportFragmentManager.setFragmentResultListener(RouteCompletedFragment.LISTENER_KEY, this) { key, bundle ->

        }

        // The completion dialog is shown in the child fragment manager only when a route is
        // present.
        viewModel
            .route
            .value
            ?.let { RouteCompletedFragment.newInstance(it) }
            ?.show(childFragmentManager, "finished")

    }

    /**
     * Each exit restarts the timer. For example, exits at 0 s and 3 s clear the callout at 8 s.
     */
    override fun geoFenceExited() {
        // Cancel any active job to hide callout.
        closeCalloutJob?.cancel()

        // Close callout after 5 seconds.
        closeCalloutJob = lifecycleScope.launch(Dispatchers.Default){
            delay(5000)

            // Checked after the delay so that a job cancelled during the wait does not clear a
            // newer callout.
            if (isActive) {
                viewModel.calloutLocations.postValue(null)
            }
        }


    }

    /**
     * Location.accuracy is the estimated horizontal accuracy radius in meters. When it is larger
     * than the geofence radius, the low-accuracy warning is shown. The progress service is updated
     * whether or not the view exists.
     */
    override fun onUserLocationUpdated(location: Location, method: Method) {
        runOnUiThread {

            if (_binding?.warningView != null) {
                if (location.accuracy > GeofenceHelper.geofenceRadius) {
                    binding.warningView.addWarning(WarningView.Warning.low_accuracy)
                    binding.warningView.setSize(0)
                } else {
                    binding.warningView.removeWarning(WarningView.Warning.low_accuracy)
                }


                // If allowed, check nerd stats.
                if (debugSettingService.valueFor(DebugSettingType.Enabled)) {
                    // Debug mode switches the warning view to size 1 and builds the stats string
                    // on a plain thread before moving back to the main thread.
                    binding.warningView.setSize(1)

                    // Grab nerd stat data in background thread.
                    Thread {
                        val statString = getNerdStatString(location)
                        CoroutineScope(Dispatchers.Main).launch {
                            LocationDebugUpdate(this@FollowRouteFragment, statString, location, method).invoke(this)
                        }
                    }.start()
                }
            }

            // Runs even when the binding is gone, so progress keeps up with every location.
            routeProgressService?.locationUpdated(location)
        }
    }

    /**
     * Builds a line such as "4.3 m/s - 182.0° - <detection> - ", with speed and bearing to one
     * decimal. The decimal separator follows the default locale, and the bearing part is empty
     * without a BearingUtil instance.
     */
    private fun getNerdStatString(location: Location) : String{
        return ""+
        String.format("%.1f",LocationState.getInstance().speed)+" m/s"+
        " - " + (if (BearingUtil.instance != null) {String.format("%.1f",BearingUtil.instance.lastKnownBearing)+'\u00B0'} else { "" }) +
        " - " + DirectionDetectionService.getInstance().attemptDetect() +
        " - "
    }

    /**
     * Heading changes are not used by this screen.
     */
    override fun headingUpdated(heading: Float) {
    }

    override fun onMissingTextToSpeechLanguage() {
        // Confirming the alert opens the system activity for installing text-to-speech data.
        AlertHelper.showAlert(
            context,
            R.string.guidance,
            R.string.text_to_speech_missing_language
        ) { dialog, which ->
            val installIntent = Intent()
            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
            startActivity(installIntent)
        }
    }

    override fun lowAccuracyDetected(accuracy: Int) {
        // Values above 1 hide the low-accuracy manager, and 1 or less shows it.
        if (accuracy > 1){
            lowAccuracyManager?.hide()
        } else {
            lowAccuracyManager?.show()
        }
    }



    /*** Activate guidance **/

    fun onActivateGuidanceButtonPressed(){
        // The direction button leads to the background location request.
        checkBackgroundLocationPermission()
    }

    override fun batteryLevelLow(level : Int) {
        // Only logs that the battery level is low.
        MyLogger.instance.log(this, "🪫 Battery level is considered low, advise user to turn of screen")
        val applicationIsActive = MyApplication.applicationIsActive
    }

    override fun userCantFinishRouteWithCurrentDrain(){
        // Adds the battery drain warning and sets the warning view to size 0, but only while the
        // view exists.
        if (_binding?.warningView != null) {
            binding.warningView.addWarning(WarningView.Warning.battery_drain)
            binding.warningView.setSize(0)
        }
    }

    /**
     * Implemented by the host to learn when the route is paused (onPause) or stopped by the user
     * (stopButtonPressed).
     */
    interface onRoutePausedCallback {
        fun onRoutePaused()

        fun onRouteStopped()
    }

    fun showNoLocationWarning(){
        // Adds the no-locations warning only while the view exists.
        if (_binding?.warningView != null) {
            binding.warningView.addWarning(WarningView.Warning.no_locations)
            binding.warningView.setSize(0)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() =
            FollowRouteFragment()
    }

    /*** Adapter to handle viewpager creation **/
    class DisplayTypeAdapter (fm: FragmentManager, lifecycle: Lifecycle, viewmodel: FollowRouteViewModel) : FragmentStateAdapter(fm, lifecycle){

        /**
         * Holds the shared view model passed in by the constructor.
         */
        var viewmodel: FollowRouteViewModel

        init {
            this.viewmodel = viewmodel
        }

        override fun getItemCount(): Int {
            // The page count is fixed at two: map and list.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Position 0 is the map and 1 is the list. The displayConfig observer relies on this
            // mapping, and so does the "f0" lookup in onError.
            return if (position == 0){
                FollowRouteMapViewFragment()
            } else {
                FollowRouteListViewFragment()
            }
        }

    }
}
