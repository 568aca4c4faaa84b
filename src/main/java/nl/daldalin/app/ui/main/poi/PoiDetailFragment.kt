/*
 * Shows the detail screen for one location: a media carousel with captions and video, title and
 * address, opening hours, call and website actions, optional premium audio, a small map centred on
 * the spot, and buttons that plan a path to it. Navigation arguments seed PoiDetailViewModel in
 * onCreate, and observers set up in onCreateView redraw the view whenever the item or its pages
 * change. The route buttons add a path to the activity-scoped FollowRouteViewModel, switch it to
 * map display and navigate back. The map view's lifecycle calls are forwarded from the fragment's
 * own. The location service lives from onCreateView or onStart until onStop, and the broadcast
 * receiver is registered only between onResume and onPause.
 */
package nl.daldalin.app.ui.main.poi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import cells.CarouselPagerAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import dagger.hilt.android.AndroidEntryPoint
import exeptions.NoLocationPermissionException
import helpers.AlertHelper
import helpers.AndroidHelper
import helpers.followroute.FollowRouteMapViewHelper
import helpers.followroute.FollowRouteUtils
import helpers.followroute.MapRegion
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.classes.CallbackHandler
import lib.followroute.RoutePath
import lib.followroute.enums.RouteDisplayMode
import lib.followroute.enums.UserTrackingMode
import lib.locations.FacilitiesFactory
import lib.locations.OpeningHourHelper
import lib.maps.LatLng
import models.Junction
import models.route.Route
import models.routestack.RoutestackLocation
import nl.daldalin.app.R
import nl.daldalin.app.databinding.PoiDetailFragmentBinding
import nl.daldalin.app.ui.controls.views.carousel.CarouselVideoView
import nl.daldalin.app.ui.main.followroute.FollowRouteViewModel
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel
import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions
import services.follow_route.FollowRouteService
import services.system.AudioService
import services.system.Method
import services.system.location.LocationService
import utils.MyLogger

/**
 * Acts as the map-ready callback and as the map helper's listener; only onMapReady does work, and
 * every marker, camera and tap callback below is left empty, so map interaction does not change
 * this screen.
 */
@AndroidEntryPoint
class PoiDetailFragment : Hilt_PoiDetailFragment(), OnMapReadyCallback,
    FollowRouteMapViewHelper.IFollowRouteMapListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, which is why callbacks that may run late check _binding first.
     */
    private var _binding: PoiDetailFragmentBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var audioService: AudioService

    /**
     * Supplies the icon and text for the call and website rows through the "call" and "website"
     * tag keys.
     */
    @Inject
    lateinit var tagsHelper: FacilitiesFactory

    /**
     * Scoped to this fragment, while routeViewModel is shared with the activity, so a path added
     * here is still there after navigateUp returns to the route screen.
     */
    private val viewModel by viewModels<PoiDetailViewModel>()
    private val routeViewModel by activityViewModels<FollowRouteViewModel>()

    private val args: PoiDetailFragmentArgs by navArgs()

    /**
     * Replaced with a new adapter every time pages emits, and dropped in onDestroyView.
     */
    private var mAdapter: CarouselPagerAdapter? = null
    private var mapViewHelper: FollowRouteMapViewHelper? = null
    /**
     * Null after onStop until onStart recreates it, and after onDestroyView;
     * checkForVisitButtonVissibility does nothing while it is null.
     */
    private var locationService: LocationService? = null

    /**
     * Listens for the "ROUTE_TO_DESTINATION_REACHED" action. When the junction-reached extra is
     * true it leaves this screen; any other broadcast only re-evaluates which route button is
     * visible.
     */
    private val routeToBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.getBooleanExtra("ROUTE_TO_DESTINATION_JUNCTION_REACHED", false)) {
                findNavController().navigateUp()
            } else
                refresh()
        }
    }

    /**
     * Seeds the view model from the navigation arguments before any view exists, so the item
     * observer added in onCreateView receives the location on its first delivery.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.item.value = args.location
        viewModel.showRouteButton.value = args.showNavigate
        viewModel.routeId = args.routeId
        lifecycleScope.launch { viewModel.loadData() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PoiDetailFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // Ties the map to the enclosing scroll view; onDestroyView undoes this with removeParent
        // before destroying the map.
        binding.mapView.setViewParent(binding.nestedScrollView)
        // The MapView needs every lifecycle event forwarded, starting with onCreate and the saved
        // state; the matching calls come in onStart, onResume, onPause, onStop, onLowMemory and
        // onDestroyView.
        binding.mapView.onCreate(savedInstanceState)

        mapViewHelper = FollowRouteMapViewHelper(context, binding.mapView)
        mapViewHelper?.listener = this

        val lastLocation = LocationService.lastLocation
        locationService = LocationService(requireContext(), null)

        // Both route buttons start hidden, and at most one is shown later, once
        // checkForVisitButtonVissibility has a last known location.
        binding.routeToPoiButton.visibility = View.GONE
        binding.routeToJunctionButton.visibility = View.GONE

        // Each new page list gets a fresh adapter and dot count. Calling onPageSelected(0)
        // directly makes the caption, dots and video state match the first page even when the
        // pager reports no page change.
        viewModel.pages.observe(viewLifecycleOwner) { pages ->
            mAdapter = CarouselPagerAdapter(requireContext(), pages)
            // assigning the adapter
            binding.carouselViewPager.adapter = mAdapter

            // setting the count
            binding.viewPagerCountDots.setCount(mAdapter?.count ?: 0)
            binding.carouselViewPager.setCurrentItem(0)
            viewPagerPageChangeListener.onPageSelected(0)
        }

        viewModel.playingAudio.observe(viewLifecycleOwner) {
            binding.audioPinView.playing = it
        }

        binding.carouselViewPager.apply {
            addOnPageChangeListener(viewPagerPageChangeListener)
        }

        // Null and false both hide the navigation buttons.
        viewModel.showRouteButton.observe(viewLifecycleOwner) {
            binding.navigationButtonContainer.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        // Switches the description and the button label between expanded and collapsed; an
        // analytics event is logged only on expanding.
        viewModel.descriptionExpanded.observe(viewLifecycleOwner) {
            binding.descriptionDetailTextView.expanded = it
            if (it) {
                GA.logRouteEvent("route_location_read_more",
                    viewModel.item.value?.name, null, viewModel.routeId)
                binding.readMoreBtn.setText(R.string.details_readless)
            } else {
                binding.readMoreBtn.setText(R.string.details_readmore)
            }
        }

        // Each item copies its carousel items into pages with postValue, so the pages observer
        // runs afterwards on the main thread, and then fills in the rest of the view and the nav
        // bar title.
        viewModel.item.observe(viewLifecycleOwner) {
            viewModel.pages.postValue(it.carouselItems)
            updateView(it)
            navBarView?.setTitle(it.name)
        }

        // Image pages always open the viewer. A video page opens it only while its media
        // controller is visible, so a tap on a video with a hidden controller does not navigate.
        binding.carouselViewPager.setOnItemClickListener { position ->
            getParentContainer()?.let {
                val carouselVideoView = mAdapter?.getViewForPosition(position) as? CarouselVideoView
                if (carouselVideoView == null || carouselVideoView.mediaControllerVisible) {
                    GA.logRouteEvent("location_open_image_carousel",
                        viewModel.item.value?.name,
                        null, viewModel.routeId)

                    // The viewer receives all pages under "items" and the tapped index under
                    // "page".
                    val bundle = Bundle()
                    bundle.putParcelableArray(
                        "items",
                        viewModel.pages.value?.toTypedArray()
                    )
                    bundle.putInt("page", position)
                    navigationUtil.navigateToFragment(
                        R.id.imageviewer_navigation,
                        Navigation.findNavController(requireView()), false, bundle
                    )
                }
            }
        }

        // A null value counts as collapsed, so the first tap expands the description.
        binding.readMoreBtn.setOnClickListener {
            viewModel.descriptionExpanded.value = !(viewModel.descriptionExpanded.value
                ?: false)
        }

        // Without an item the tap does nothing. When a last known location exists, a path from
        // there to the location is loaded under the key "poi_path_<id>", so id 42 gives
        // "poi_path_42". The display mode is switched and the screen is left even when no location
        // is available.
        binding.routeToPoiButton.setOnClickListener {
            val location = viewModel.item.value ?: return@setOnClickListener

            locationService?.getLastLocation { // last known location, not updated location
                if (it != null){
                    routeViewModel.loadPathFromTo(
                        it,
                        location.location,
                        "poi_path_${location.id}",
                        RoutePath.PathType.OTHER
                    )
                }

                // The config object is changed in place and then set again, so observers of
                // displayConfig are notified.
                val displayConfig = routeViewModel.displayConfig.value
                if (displayConfig != null) {
                    displayConfig.routeDisplayMode = RouteDisplayMode.MAP
                    routeViewModel.setDisplayConfig(displayConfig)
                }

                // The location callback may arrive after the user has left or paused the screen,
                // so navigateUp runs only while the fragment is at least RESUMED.
                if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                    findNavController().navigateUp()
            }
        }

        // Plans a path from the user to the junction of the active route that lies closest to the
        // user's last known location.
        binding.routeToJunctionButton.setOnClickListener {
            locationService?.getLastLocation {
                // last known location, not updated location
                val activeRoute = FollowRouteService.getInstance()?.activeRoute
                val location = viewModel.item.value

                // A missing location, parent container, active route or item shows a
                // NoLocationPermissionException error and stops here.
                if (it == null || getParentContainer() == null || activeRoute == null || location == null) {
                    showError(NoLocationPermissionException())
                    return@getLastLocation
                }

                // When a path for this location already exists under its "poi_path_<id>" key, the
                // tap adds nothing and does not navigate.
                val additionalPaths =
                    routeViewModel.additionalPaths.value as? HashMap<*, *>
                if (additionalPaths?.containsKey("poi_path_${location.id}") == true)
                    return@getLastLocation

                // add path to the closest junction of the active route
                val closestJunction =
                    FollowRouteUtils().getClosestJunctionTo(activeRoute, it, null)

                // The closest junction was picked from the first location fetch; this second fetch
                // supplies the path's start point, and the second element of the pair gives the
                // target location.
                locationService?.getLastLocation { userLoc ->
                    // last known location, not updated location
                    if (userLoc != null) {
                        routeViewModel.loadPathFromTo(
                            userLoc,
                            closestJunction.second.location,
                            "poi_path_${location.id}",
                            RoutePath.PathType.OTHER
                        )
                    }
                }

                // Unlike the POI button, this path navigates up without checking the lifecycle
                // state.
                val displayConfig =
                    routeViewModel.displayConfig.value
                if (displayConfig != null) {
                    displayConfig.routeDisplayMode = RouteDisplayMode.MAP
                    routeViewModel.setDisplayConfig(displayConfig)
                }

                findNavController().navigateUp()
            }
        }

        binding.mapView.getMapAsync(this)
        return view
    }

    /**
     * Destroys the map and drops the binding and adapter. It also clears and destroys the location
     * service, so late callbacks find _binding or locationService null.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.mapView.removeParent()
        binding.mapView.onDestroy()

        _binding = null
        mAdapter = null

        locationService?.listener = null
        locationService?.destroy()
        locationService = null
    }

    /**
     * Can run after onDestroyView, when the binding is gone, so the map state is saved only while
     * the view exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (_binding != null)
            binding.mapView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    // only re-evaluates which route button is shown
    override fun refresh() {
        checkForVisitButtonVissibility()
    }

    /**
     * The receiver is registered as not exported, so only broadcasts from inside the app reach it.
     * onPause removes it again.
     */
    override fun onResume() {
        super.onResume()
        MyLogger.instance.log(this, "Route detail fragment onResume")

        binding.mapView.onResume()

        // Register our broadcast receiver
        if (context != null)
            ContextCompat.registerReceiver( requireContext(),
                routeToBroadcastReceiver, IntentFilter("ROUTE_TO_DESTINATION_REACHED"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Stops the map from showing the user position. Unregistering is wrapped in try/catch, so a
     * failure is logged instead of crashing the pause.
     */
    override fun onPause() {
        binding.mapView.onPause()
        mapViewHelper?.setShowUserLocation(false)

        MyLogger.instance.log(this, "Route detail fragment onPause")

        // Unregister our broadcast receiver
        try {
            activity?.unregisterReceiver(routeToBroadcastReceiver)
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
        }

        super.onPause()
    }

    /**
     * Only logs the detach.
     */
    override fun onDetach() {
        super.onDetach()

        MyLogger.instance.log(this, "Route details OnDetach")
    }

    /**
     * Destroying the location service here means route-button visibility is not re-evaluated while
     * the fragment is stopped.
     */
    override fun onStop() {
        if (_binding != null)
            binding.mapView.onStop()

        if (locationService != null && locationService != null) {
            locationService!!.destroy()
            locationService = null
        }

        super.onStop()

        MyLogger.instance.log(this, "Route details OnStop")
    }

    /**
     * On the first start the service created in onCreateView already exists; after a stop a new
     * one is created.
     */
    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
        if (locationService == null)
            locationService = LocationService(requireContext(), null)
    }

    override fun onLowMemory() {
        binding.mapView.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Only onPageSelected does work; scroll and state callbacks are ignored.
     */
    private val viewPagerPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Pauses every video view held by the adapter, then plays the selected page if it is a
            // video, so at most one video plays at a time. It also moves the dots and shows the
            // caption.
            override fun onPageSelected(position: Int) {
                // pause all videos, then play the one on the selected page
                val views = mAdapter?.views
                if (views != null) {
                    views.forEach { pair ->
                        val view: CarouselVideoView = pair.value as? CarouselVideoView ?: return@forEach
                        view.pauseVideo()
                    }
                }
                val previousView = mAdapter?.getViewForPosition(position)

                val carouselVideoView = previousView as? CarouselVideoView
                carouselVideoView?.playVideo()

                binding.viewPagerCountDots.onPageSelected(position)

                // getOrNull keeps an out-of-range position, such as 0 with an empty list, from
                // throwing; in that case the caption keeps its previous state.
                viewModel.pages.value?.getOrNull(position)?.let {
                    binding.carouselCaptionTextView.visibility =
                        if (it.caption == null) View.GONE else View.VISIBLE
                    binding.carouselCaptionTextView.text = it.caption
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

    /**
     * Runs on the UI thread and returns at once if the view has been destroyed, because item
     * updates can arrive after onDestroyView.
     */
    private fun updateView(location: RoutestackLocation) {
        runOnUiThread {
            if (_binding == null)
                return@runOnUiThread

            binding.locationPinView.setLocation(location)
            binding.carouselViewPager.setCurrentItem(0)
            viewPagerPageChangeListener.onPageSelected(0)

            location.services?.let {
                lifecycleScope.launch(Dispatchers.Default) {
                    binding.uspTagContainer.setItemsWithServices(it)
                }
            }

            binding.titleTextView.text = location.name
            // The subtitle is the city alone, or "address, city" when an address is present:
            // address "A" and city "B" give "A, B". Without a city only the address is shown.
            if (location.city != null) {
                binding.subTitleTextView.text = location.city
            }

            // An empty address is treated like a missing one. When neither city nor address is
            // present, the subtitle keeps whatever text it had before.
            val address = location.address
            if (address != null && address.isNotEmpty()) {
                binding.subTitleTextView.text = if (location.city != null)
                    String.format("%s, %s", address, location.city) else address
            }

            // The summary is built from the opening hours and the always-open flag together, using
            // the context for its text.
            binding.openingHoursTextView.text =
                OpeningHourHelper.getCurrentOpeningSummary(
                    location.openHours,
                    location.alwaysOpened,
                    requireContext()
                )
            binding.descriptionDetailTextView.setDescription(location.description)

            // The call row appears only when a phone number exists. Its icon and text are set only
            // if the "call" tag resolves, and a tap logs an event and opens the dialer.
            if (location.phone != null) {
                val callInfo = tagsHelper.getTagsFrom("call")
                if (callInfo != null) {
                    binding.callIcon.setImageResource(callInfo.icon)
                    binding.callTextView.text = callInfo.text
                }

                binding.callContainer.setOnClickListener {
                    GA.logRouteEvent("route_location_call",
                        location.name, null, viewModel.routeId)
                    AndroidHelper.openDialer(context, location.phone)
                }
                binding.callContainer.visibility = View.VISIBLE
            } else {
                binding.callContainer.visibility = View.GONE
            }

            // Any exception while opening the site shows a generic error alert. The analytics
            // event is logged only after the browser opened without throwing.
            if (location.website != null) {
                val websiteInfo = tagsHelper.getTagsFrom("website")
                if (websiteInfo != null) {
                    binding.websiteIcon.setImageResource(websiteInfo.icon)
                    binding.websiteTextView.text = websiteInfo.text
                }

                binding.websiteContainer.setOnClickListener {
                    try {
                        AndroidHelper.openUrlInBrowser(context, location.website)
                        GA.logRouteEvent("route_location_open_site",
                            location.name, null, viewModel.routeId)
                    } catch (e: Exception) {
                        AlertHelper.showAlert(
                            context,
                            getString(R.string.generic_error_oeps),
                            ""
                        )
                    }
                }
                binding.websiteContainer.visibility = View.VISIBLE
            } else {
                binding.websiteContainer.visibility = View.GONE
            }
            binding.openingHourView.setOpeningHoursComment(location.openingHoursComments)
            binding.openingHourView.setOpeninghours(
                location.openHours,
                location.alwaysOpened
            )
            // An empty or missing list of opening hours hides the container; the facilities
            // container below follows the same rule for services.
            binding.openingHoursContainer.visibility =
                if (location.openHours == null || location.openHours?.size == 0)
                    View.GONE else View.VISIBLE

            binding.facilitiesContainer.visibility =
                if (location.services == null || location.services?.size == 0)
                    View.GONE else View.VISIBLE

            // Audio and route-button visibility are recomputed for every new item.
            setupAudio(location)
            checkForVisitButtonVissibility()
        }
    }

    /**
     * Shows the POI button when the user is more than 150 m from the location, and otherwise the
     * junction button. For example, 200 m shows the POI button and 100 m shows the junction
     * button. With no item the junction button is shown, and with no last known location nothing
     * changes.
     */
    private fun checkForVisitButtonVissibility() {
        if (_binding == null || locationService == null) // not yet init
            return

        locationService!!.getLastLocation {
            if (it == null || _binding == null) return@getLastLocation // last known location, not updated location

            val location = viewModel.item.value
            if (location != null && it.distanceTo(location.location) > 150) {
                binding.routeToJunctionButton.visibility = View.GONE
                binding.routeToPoiButton.visibility = View.VISIBLE
            } else {
                binding.routeToJunctionButton.visibility = View.VISIBLE
                binding.routeToPoiButton.visibility = View.GONE
            }
        }
    }

    /**
     * Audio is offered only for a URL ending in "mp3", such as "tour.mp3"; anything else hides the
     * audio pin. loadRoute is called first because the premium check on tap reads viewModel.route.
     */
    private fun setupAudio(location: RoutestackLocation) {
        if (location.audioUrl == null || !location.audioUrl!!.endsWith("mp3")) {
            binding.audioPinView.visibility = View.GONE
            return
        }

        viewModel.loadRoute()
        binding.audioPinView.visibility = View.VISIBLE
        binding.audioPinView.setOnClickListener {
            // Users without premium location audio access get the subscription message instead of
            // playback.
            if (!PremiumContentService.getInstance().hasAccess(viewModel.route.value, PremiumFunctions.PremiumLocationAudio)) {
                showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.GENERIC)
                return@setOnClickListener
            }

            // A tap while audio plays works as stop: it clears the playing flag and logs a pause
            // event.
            if (audioService.isPlaying()) {
                audioService.stopPlaying()
                viewModel.playingAudio.postValue(false)
                GA.logRouteEvent("route_location_pause_audio",
                    location.name, null, viewModel.routeId)
                return@setOnClickListener
            }

            // The completion callback stops the service and resets the playing flag, so the pin
            // returns to its idle state when the file ends.
            audioService.playFile(
                location.audioUrl!!
            ) {
                audioService.stopPlaying()
                viewModel.playingAudio.postValue(false)
            }

            viewModel.playingAudio.postValue(true)
            GA.logRouteEvent("route_location_play_audio",
                location.name, null, viewModel.routeId)
        }
    }

    /**
     * Once the helper has configured the map, it draws a single marker for the current item and
     * centres on it at zoom 15. With no item, only the marker call runs.
     */
    override fun onMapReady(mapboxMap: GoogleMap) {
        mapViewHelper?.setGoogleMap(mapboxMap, object : CallbackHandler<Boolean> {
            override fun onResult(results: Boolean) {
                mapViewHelper?.drawLocationsAnnotations(listOf(viewModel.item.value))

                val location = Location("")
                viewModel.item.value?.let { item ->
                    location.latitude = item.location.latitude
                    location.longitude = item.location.longitude
                    mapViewHelper?.centerOnLocation(location)
                    mapViewHelper?.setZoomLevel(15f, null)
                }
            }

            override fun onError(ex: Exception) {

            }
        })
    }

    /**
     * The helper's error and interaction callbacks are deliberately left empty for this detail
     * map.
     */
    override fun onError(ex: Exception) {
    }

    override fun junctionTapped(junction: Junction) {
    }

    override fun poiMarkerTaped(poi: RoutestackLocation) {
    }

    override fun additionalFilterMarkerTapped(location: RoutestackLocation) {
    }

    override fun routeMarkerTaped(route: Route) {
    }

    override fun advertiserMarkerTaped(advertiser: RoutestackLocation) {
    }

    override fun userLocationOnMapUpdated(location: Location, method: Method) {
    }

    override fun userTappedMap(latLng: LatLng) {
    }

    override fun cameraMoveStarted(i: Int) {
    }

    override fun cameraWasMoved(region: MapRegion) {
    }

    override fun compassModeChanged(state: UserTrackingMode) {
    }

    companion object {
        val LISTENER_KEY = "poi_fragment_listener"
    }
}
