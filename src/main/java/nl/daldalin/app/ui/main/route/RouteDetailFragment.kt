/*
 * Shows one route's detail screen: text, photo carousel, sponsor logo, point-of-interest callouts,
 * a map, and nav-bar buttons for favorite, GPX export and sharing. The route is set either through
 * newInstance's private constructor or by looking up the routeId navigation argument in a
 * RouteContainer. It is then pushed into RouteDetailViewModel, whose LiveData observers drive
 * updateView and the map helper. The MapView's lifecycle is forwarded by hand from the fragment
 * callbacks, and the map is only requested once the view model reports the full route loaded.
 * Starting, resuming, purchase and lock-state callbacks loop back into checkForActiveRoute or
 * checkLockedState so the buttons and the premium overlay follow the current state.
 */
package nl.daldalin.app.ui.main.route

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import dagger.hilt.android.AndroidEntryPoint
import exeptions.FailedLoadingException
import exeptions.GPXFileCreationFailedException
import exeptions.MissingPermissionsException
import exeptions.NoLocationPermissionException
import factories.CalloutViewFactory
import helpers.AndroidHelper
import helpers.followroute.FollowRouteMapViewHelper
import helpers.followroute.MapRegion
import helpers.sharing.LinkShareHelper
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.carousel.FirstItemDecorator
import lib.classes.CallbackHandler
import lib.followroute.enums.UserTrackingMode
import lib.helpers.VibrationHelper
import lib.maps.LatLng
import lib.routes.IRouteInitializer
import lib.routes.RouteContainer
import lib.routes.RouteInitializer
import lib.utils.SizingUtil
import models.Junction
import models.User
import models.route.Route
import models.routestack.RoutestackLocation
import nl.daldalin.app.R
import nl.daldalin.app.databinding.RouteDetailFragmentBinding
import nl.daldalin.app.ui.controls.routes.navbuttons.FavoriteButton
import nl.daldalin.app.ui.controls.routes.navbuttons.GpxButton
import nl.daldalin.app.ui.controls.routes.navbuttons.ShareButton
import nl.daldalin.app.ui.controls.search.PeekingLinearLayoutManager
import nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutCarouselAdapter
import nl.daldalin.app.ui.controls.views.followroute.callouts.ICalloutBottomSheetHandler
import nl.daldalin.app.ui.main.ResumeButtons
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.followroute.contracts.OnRouteNavigationContract
import nl.daldalin.app.ui.main.iap.PurchaseCompleteFragment
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel
import repository.ActiveRouteRepository
import services.AnalyticsService
import services.Iap.PremiumRouteService
import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions
import services.api.User.UserService
import services.system.Method
import services.system.location.LocationService
import utils.GPXWriter
import utils.MyLogger

/**
 * Acts as the map ready callback, the map helper listener, the resume-button listener, the route
 * initializer's callback target and the callout carousel handler. Several of these overrides are
 * intentionally empty.
 */
@AndroidEntryPoint
class RouteDetailFragment : Hilt_RouteDetailFragment,
    OnMapReadyCallback,
    FollowRouteMapViewHelper.IFollowRouteMapListener,
    ResumeButtons.IResumeButtonListener,
    IRouteInitializer,
    ICalloutBottomSheetHandler {
    /**
     * Non-null only between onCreateView and onDestroyView, which is why lifecycle methods that
     * may run outside that window check it before touching the view.
     */
    private var _binding: RouteDetailFragmentBinding? = null
    /**
     * Throws if read while _binding is null, so it is only safe inside the view's lifetime.
     */
    private val binding get() = _binding!!

    internal val viewModel by viewModels<RouteDetailViewModel>()

    private val args by navArgs<RouteDetailFragmentArgs>()

    /**
     * Set only by the private constructor; onCreate uses isInitialized to choose between it and
     * the navigation argument.
     */
    private lateinit var mRoute: Route

    // Map and Location
    private lateinit var mapViewHelper: FollowRouteMapViewHelper

    // Containers
    private val routeContainer = RouteContainer()
    /**
     * Created in onCreateView with this fragment as both arguments, so its start, purchase and
     * lock callbacks land in the overrides below.
     */
    private lateinit var routeInitializer: RouteInitializer

    // Flow controls
    private lateinit var layoutManager: PeekingLinearLayoutManager

    /**
     * A single instance, so updateView can remove it before adding it again and never stack
     * duplicates.
     */
    private val firstItemDecorator: FirstItemDecorator = FirstItemDecorator()

    // Adapters
    private val adapter = CalloutCarouselAdapter(this, false)

    // Navigation bar buttons
    private var favoriteNavBarButton: FavoriteButton? = null
    /**
     * Declared as a plain TextView and ImageButton although they hold a GpxButton and a
     * ShareButton; only visibility and click handling are needed here.
     */
    private var gpxNavBarButton: TextView? = null
    private var shareNavBarButton: ImageButton? = null

    // Results
    private var onRouteNavigationResult: ActivityResultLauncher<Route>? =
        registerForActivityResult(OnRouteNavigationContract()) {
            // Runs when the navigation activity returns, whatever its result.
            checkForActiveRoute()
        }

    /**
     * Only reachable through newInstance.
     */
    private constructor(route: Route) {
        mRoute = route
    }

    /**
     * Needed because the framework recreates fragments with the no-argument constructor; in that
     * case mRoute stays uninitialized and onCreate falls back to the navigation argument.
     */
    constructor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both branches set the route before calling loadData, so loadData always starts from the
        // chosen route value.
        if (::mRoute.isInitialized) {
            viewModel.route.value = mRoute
            viewModel.loadData()
        } else {
            // Otherwise the route is looked up from the navigation argument.
            val routeId = args.routeId
            // The route comes from the container by id; its value may be null, and later code
            // guards against that before use.
            viewModel.route.value = routeContainer.getRoute(routeId)
            viewModel.loadData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RouteDetailFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        // The scroll view is handed to the map view before its lifecycle starts; onDestroyView
        // undoes this with removeParent.
        binding.mapView.setViewParent(binding.nestedScrollView)
        // MapView requires every lifecycle step to be forwarded, starting with onCreate; the other
        // fragment callbacks below forward the rest.
        binding.mapView.onCreate(savedInstanceState)
        // The helper reports taps, errors and camera events back through this fragment's listener
        // overrides.
        mapViewHelper = FollowRouteMapViewHelper(context, binding.mapView).apply {
            listener = this@RouteDetailFragment
        }

        // Initializers
        routeInitializer = RouteInitializer(this, this)

        // Buttons
        binding.startRouteButton.setOnClickListener {
            // A start tap before the route is known shows a loading error instead of passing null
            // to the initializer.
            if (viewModel.route.value == null) {
                showError(FailedLoadingException())
                return@setOnClickListener
            }
            routeInitializer.startRoute(viewModel.route.value)
            VibrationHelper.vibrate(requireContext())
        }

        binding.readMoreBtn.setOnClickListener {
            if (_binding != null && viewModel.route != null) {
                viewModel.toggleDescriptionExpansion()
            }
        }

        // Set Layoutmanager for processing the flow with a fancy peek
        layoutManager = PeekingLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // Create navBar Buttons
        favoriteNavBarButton =
            FavoriteButton(requireContext()).apply { setOnClickListener { toggleFavorite() } }
        gpxNavBarButton = GpxButton(requireContext()).apply { setOnClickListener { exportGPX() } }
        shareNavBarButton = ShareButton(requireContext()).apply {
            setOnClickListener {
                if (viewModel.route.value != null) {
                    shareRoute(viewModel.route.value!!)
                }
            }
        }

        // Listeners are attached before checkForActiveRoute so that show or hide on the container
        // works with a fragment already wired up.
        binding.resumeButtonContainer.listener = this
        binding.resumeButtonContainer.parent = this
        checkForActiveRoute()

        // Init carousel
        binding.carouselViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Keeps the page-indicator dots in step with the swiped carousel page.
            override fun onPageSelected(position: Int) {
                binding.viewPagerCountDots.onPageSelected(position)
            }
        })
        // Logs the tap, then opens the image viewer graph with every carousel item and the tapped
        // index as the starting page. For example, tapping the third photo passes page 2.
        binding.carouselViewPager.setOnItemClickListener { position: Int ->
            GA.logRouteEvent(
                "route_open_image_carousel",
                viewModel.route.value?.title,
                null,
                viewModel.route.value?.uuid
            )
            val bundle = Bundle()
            bundle.putParcelableArray(
                "items",
                viewModel.route.value?.getCarouselItems()?.toTypedArray()
            )
            bundle.putInt("page", position)
            navigationUtil.fadeToFragment(
                R.id.imageviewer_navigation,
                Navigation.findNavController(requireView()),
                false,
                bundle
            )
        }

        // Toggles the description and the button label. The analytics event fires whenever the
        // value turns true, including when it is already true on the first observation.
        viewModel.descriptionExpanded.observe(viewLifecycleOwner) {
            binding.descriptionDetailTextView.expanded = it
            if (it) {
                binding.readMoreBtn.setText(R.string.details_readless)
                GA.logRouteEvent(
                    "route_read_more",
                    null,
                    null,
                    viewModel.route.value?.id
                )
            } else binding.readMoreBtn.setText(R.string.details_readmore)
        }

        // Every lock change rebuilds the map route in its locked or unlocked form and turns user
        // location on. The premium overlay shows only if the route is both locked and premium, and
        // the description stays collapsed while the route is locked.
        viewModel.routeIsLocked.observe(viewLifecycleOwner) { isLocked ->
            binding.mapView.locked = isLocked
            mapViewHelper.setupWithRoute(viewModel.route.value, true, isLocked)
            mapViewHelper.setShowUserLocation(true)
            viewModel.route.value?.let { route ->
                binding.premiumRouteOverlay.visibility = if (isLocked && route.isPremium) View.VISIBLE else View.GONE
            }
            viewModel.canExpandDescription.value = !isLocked
        }

        // Logged once per view creation; the route id may still be null at this point.
        GA.logRouteEvent(
            "view_route",
            routeId = viewModel.route.value?.id
        )
        viewModel.canExpandDescription.observe(viewLifecycleOwner) { canExpand: Boolean ->
            binding.readMoreBtn.isEnabled = canExpand
        }
        // Each new route value tags error reports with its id, then redraws the whole screen
        // through updateView.
        viewModel.route.observe(viewLifecycleOwner) { route ->
            route?.id?.let { Sentry.setTag("routeId", it) }
            updateView(route)
        }

        return view
    }

    /**
     * Calls onResume directly so a refresh also resumes the map and re-checks the lock state.
     */
    override fun refresh() {
        super.refresh()
        onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nav bar buttons
        gpxNavBarButton?.let {
            // The three buttons are added in a fixed order: GPX, then share, then favorite. Each
            // gets a square size from SizingUtil.
            navBarView?.addRightBarButtonitem(
                it,
                LinearLayout.LayoutParams(
                    SizingUtil.getNavBarIconSize(),
                    SizingUtil.getNavBarIconSize()
                )
            )
        }

        shareNavBarButton?.let {
            navBarView?.addRightBarButtonitem(
                it,
                LinearLayout.LayoutParams(
                    SizingUtil.getNavBarIconSize(),
                    SizingUtil.getNavBarIconSize()
                )
            )
        }
        favoriteNavBarButton?.let {
            navBarView?.addRightBarButtonitem(
                it,
                LinearLayout.LayoutParams(
                    SizingUtil.getNavBarIconSize(),
                    SizingUtil.getNavBarIconSize()
                )
            )
        }
        // Failures while attaching the adapter are logged and swallowed, leaving the list empty
        // rather than crashing.
        try { // Assign the adapter to your RecyclerView
            binding.locationsListView.setLayoutManager(layoutManager)
            binding.locationsListView.adapter = adapter
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
        }

        binding.locationsListView.setHasFixedSize(false)
        val currentOrientation = resources.configuration.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the list gets a minimum height of 150 pixels, because setMinimumHeight
            // takes pixels.
            binding.locationsListView.setMinimumHeight(150)
        }
    }

    override fun onDestroyView() {
        // The map is detached and destroyed while the binding still exists; _binding is cleared
        // only after the listeners are detached.
        if (_binding != null) binding.mapView.removeParent()
        if (_binding != null) binding.mapView.onDestroy()
        mapViewHelper.onDestroy()
        navBarView = null
        favoriteNavBarButton = null
        gpxNavBarButton = null
        if (_binding != null) {
            binding.resumeButtonContainer.listener = null
            binding.resumeButtonContainer.parent = null
        }
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // MapView needs its own state saved so it can be restored in onCreate.
        if (_binding != null) binding.mapView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        MyLogger.instance.log(this, "Route detail fragment onResume")
        if (_binding != null) binding.mapView.onResume()
        // Re-checks the lock state on every resume so a purchase or subscription made elsewhere is
        // picked up.
        viewModel.route.value?.let { route -> viewModel.checkLockedState(route) }
    }

    override fun onPause() {
        if (_binding != null) binding.mapView.onPause()
        // Stops showing user location while paused; onMapReady and the lock observer turn it back
        // on.
        mapViewHelper.setShowUserLocation(false)
        MyLogger.instance.log(this, "Route detail fragment onPause")
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        MyLogger.instance.log(this, "Route details OnDetach")
    }

    override fun onStop() {
        // Uses binding directly, so this relies on the view still existing at stop.
        binding.mapView.onStop()
        // Pairs with onStart, which re-attaches the carousel to the parent container.
        binding.carouselViewPager.setParent(null)
        super.onStop()
        MyLogger.instance.log(this, "Route details OnStop")
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
        binding.carouselViewPager.setParent(getParentContainer())
    }

    override fun onDestroy() {
        MyLogger.instance.log(this, "Route detail fragment onDestroy")
        if (::mapViewHelper.isInitialized) {
            // Detaches the listener so the helper no longer calls back into a destroyed fragment.
            mapViewHelper.listener = null
        }
        onRouteNavigationResult = null

        super.onDestroy()
    }

    override fun onLowMemory() {
        binding.mapView.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Asks the repository whether a route is active. The callback is moved onto the UI thread and
     * dropped if the view is gone. Resume controls appear only when the active route's routeId
     * equals this route's id; otherwise the start button returns and the view is redrawn.
     */
    private fun checkForActiveRoute() {
        val repo = ActiveRouteRepository()
        repo.hasActiveRoute { active ->
            runOnUiThread {
                if (_binding == null) return@runOnUiThread
                if (viewModel.route.value != null && active != null && active.routeId == viewModel.route.value!!.id) {
                    binding.startRouteButton.visibility = View.GONE
                    binding.resumeButtonContainer.show()
                } else {
                    binding.resumeButtonContainer.hide()
                    binding.startRouteButton.visibility = View.VISIBLE
                    updateView(viewModel.route.value)
                }
            }
        }
    }

    /**
     * Redraws every section from the given route; null is ignored. It assumes the carousel items,
     * advertisers and pois lists are non-null, since each is force-unwrapped below.
     */
    fun updateView(route: Route?) {
        if (route == null) return
        binding.titleTextView.text = route.title
        binding.subTitleTextView.text = route.subtitle
        binding.descriptionDetailTextView.setDescription(route.description)
        binding.routeAccessoiriesView.setupForRoute(route)
        binding.routeInfoView.setupForRoute(route)
        // Measured with unspecified specs before the carousel is set up for the route.
        binding.carouselViewPager.measure(0, 0)
        binding.carouselViewPager.setupForRoute(route)
        binding.viewPagerCountDots.setCount(route.getCarouselItems()!!.size)
        binding.premiumRouteBanner.visibility =
            if (route.isPremium) View.VISIBLE else View.GONE
        // When locked, the button shows the default product's formatted one-time price in the
        // premium text; otherwise it shows the normal start text.
        if (viewModel.routeIsLocked.value == true) {
            binding.startRouteButton.text = getString(
                R.string.premium_route_button,
                PremiumRouteService.getInstance().defaultProduct?.oneTimePurchaseOfferDetails?.formattedPrice
            )
        } else binding.startRouteButton.setText(R.string.details_cycleroute_start)
        // GPX export is hidden while the route is locked.
        if (viewModel.routeIsLocked.value == true) {
            gpxNavBarButton?.visibility = View.GONE
        } else gpxNavBarButton?.visibility = View.VISIBLE
        // Only the first branding is used for the sponsor logo; an empty or null list hides the
        // sponsor view.
        if (route.brandings != null && route.brandings!!.size > 0) {
            route.brandings?.get(0)?.let { branding ->
                binding.sponsoredRouteView.visibility = View.VISIBLE
                Glide
                    .with(requireContext())
                    .load(branding.logo?.url)
                    .centerInside()
                    .into(binding.sponsoredRouteImage)
                binding.sponsoredRouteView.visibility = View.VISIBLE
            }
        } else binding.sponsoredRouteView.visibility = View.GONE
        favoriteNavBarButton?.setState(route.favorite)
        updatePois()
        // The decorator is removed before it is re-added at index 0, so repeated redraws keep
        // exactly one. With 2 or more locations it is present; with 1, 0 or null locations it is
        // removed.
        if (route.locations != null && route.locations!!.size > 1) {
            _binding?.locationsListView?.removeItemDecoration(firstItemDecorator)
            _binding?.locationsListView?.addItemDecoration(firstItemDecorator, 0)
        } else _binding?.locationsListView?.removeItemDecoration(firstItemDecorator)
        // Advertisers come first, then pois. For example, 2 advertisers and 3 pois give the
        // adapter 5 entries in that order.
        val advertisersAndPois: MutableList<RoutestackLocation> = ArrayList(
            route.advertisers!! + route.pois!!
        )
        adapter.setLocations(advertisersAndPois)
        // The map is requested only after the full route has loaded; every later updateView call
        // requests it again.
        if (viewModel.loadedFullRoute) {
            binding.mapView.getMapAsync(this)
        }
    }

    /**
     * Toggling is allowed only when PremiumContentService grants the favorites function for this
     * route; otherwise the subscription prompt explains why.
     */
    private fun toggleFavorite() {
        if (PremiumContentService.getInstance()
                .hasAccess(viewModel.route.value, PremiumFunctions.FavoritesRoutes)
        ) {
            viewModel.toggleFavorite()
            viewModel.route.value?.let {
                favoriteNavBarButton?.setState(it.favorite)
                binding.routeAccessoiriesView.setupForRoute(it)
            }
        } else showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.FAVORITES)
    }

    //region Share
    private fun shareRoute(route: Route) {
        // Share action
        val shareUrl = "" + LinkShareHelper.createRouteShareLink(route)
        // A missing title becomes an empty name in the share text.
        val routeName = if (route.title != null) route.title else ""
        val text = getString(
            R.string.share_route_text,
            routeName,
            getString(R.string.app_name),
            shareUrl
        )
        // The chooser is started from the parent container; if there is none, nothing is shown but
        // the analytics below still run.
        val intent = AndroidHelper.shareLink(text, context)
        getParentContainer()?.startActivity(Intent.createChooser(intent, "Share " + route.title))
        val analytics = AnalyticsService.getInstance()
        // A share event with the branding name is logged only when the route has a branding. If
        // building that event throws, it is logged again without the name. Routes without branding
        // log nothing.
        try {
            if (route.branding != null) {
                analytics.logRouteEvent(
                    "share_clicked",
                    route.branding?.name,
                    null,
                    route.id
                )
            }
        } catch (e: Exception) {
            analytics.logRouteEvent(
                "share_clicked",
                null,
                null,
                route.id
            )
        }
    }
    //endregion


    // region Export to GPX
    private fun exportGPX() {
        if (viewModel.route.value == null) return
        // Premium routes without full-route access return silently, since the button is also
        // hidden while the route is locked.
        if (viewModel.route.value!!.isPremium && !PremiumContentService.getInstance().hasAccess(
                viewModel.route.value,
                PremiumFunctions.ViewFullRoute
            )
        ) {
            return
        }

        // File writing runs on a plain background thread. The share chooser and analytics are
        // posted back to the UI thread.
        val thread =
            Thread {
                try {
                    // Returning here still runs the finally block, so hideLoadingView is called
                    // even though showLoadingView was not.
                    if (context == null) return@Thread
                    showLoadingView()
                    val gpxWriter = GPXWriter.getWriterFromRoute(viewModel.route.value)
                    val path = gpxWriter.writeToFile(context)
                    runOnUiThread {
                        val intent =
                            AndroidHelper.getFileShareIntent(
                                path,
                                "application/gpx+xml",
                                context
                            )
                        // A null share intent means the file could not be shared, which is
                        // reported as a GPX creation failure.
                        if (intent != null) {
                            getParentContainer()?.startActivity(
                                Intent.createChooser(
                                    intent,
                                    "Share " + viewModel.route.value?.title
                                )
                            )
                        } else showError(GPXFileCreationFailedException())
                        AnalyticsService.getInstance().logRouteEvent(
                            "route_export_gpx",
                            null,
                            null,
                            viewModel.route.value?.id
                        )
                    }
                } catch (e: Exception) {
                    MyLogger.instance.log(this, e)
                    showError(e)
                } finally {
                    // Runs as soon as the UI work has been posted, not after the chooser closes.
                    hideLoadingView()
                }
            }
        thread.start()
    }
    //endregion


    // region UI Callbacks
    private fun updatePois() {
        // Rebuilds the callout list from scratch on every call. Advertisers come first, then pois,
        // each full width and wrap-content height, and each opens its own details screen.
        run {
            binding.poiList.removeAllViews()
            for (location in viewModel.route.value!!.advertisers!!) {
                val calloutView =
                    CalloutViewFactory.getCalloutViewForAdvertiser(context, location)
                binding.poiList.addView(calloutView, LinearLayout.LayoutParams(-1, -2))
                calloutView.setOnClickListener { view: View? ->
                    openAdvertiserDetails(
                        location
                    )
                }
            }
            for (location in viewModel.route.value!!.pois!!) {
                val calloutView = CalloutViewFactory.getCalloutViewForPoi(context, location)
                binding.poiList.addView(calloutView, LinearLayout.LayoutParams(-1, -2))
                calloutView.setOnClickListener { view: View? ->
                    openPoiDetails(
                        location
                    )
                }
            }
        }
    }

    private fun openPoiDetails(poi: RoutestackLocation) {
        val route = viewModel.route.value
        // Both detail openers pass the location and the route's uuid to the same location graph.
        val bundle = bundleOf("location" to poi, "routeId" to route?.uuid)
        navigationUtil.navigateToFragment(
            R.id.location_navigation,
            findNavController(),
            bundle = bundle
        )
    }

    private fun openAdvertiserDetails(advertiser: RoutestackLocation) {
        val route = viewModel.route.value
        val bundle = bundleOf("location" to advertiser, "routeId" to route?.uuid)
        navigationUtil.navigateToFragment(
            R.id.location_navigation,
            findNavController(),
            bundle = bundle
        )
    }

    override fun junctionTapped(junction: Junction) {}
    /**
     * Carousel item taps always open through the poi path, which goes to the same location screen
     * as advertisers.
     */
    override fun onItemClick(location: RoutestackLocation) {
        openPoiDetails(location)
    }

    override fun onVisitClick(location: RoutestackLocation) {}
    override fun routeMarkerTaped(route: Route) {}
    override fun advertiserMarkerTaped(advertiser: RoutestackLocation) {
        openAdvertiserDetails(advertiser)
    }

    override fun poiMarkerTaped(poi: RoutestackLocation) {
        openPoiDetails(poi)
    }

    override fun additionalFilterMarkerTapped(location: RoutestackLocation) {
        openPoiDetails(location)
    }

    override fun userLocationOnMapUpdated(location: Location, method: Method) {}
    override fun cameraMoveStarted(reaseon: Int) {}
    override fun compassModeChanged(state: UserTrackingMode) {}
    override fun cameraWasMoved(region: MapRegion) {}
    override fun onDismiss() {}
    override fun userTappedMap(latLng: LatLng) {}
    /**
     * Only missing-permission errors are handled; any other error is ignored. Accepting the
     * location permissions turns user location on, and rejecting shows a no-permission error. The
     * request code 423 is passed to the parent activity's callback mechanism.
     */
    override fun onError(ex: Exception) {
        if (ex is MissingPermissionsException) {
            if (getParentContainer() != null) {
                getParentContainer()?.requestPermissionsWithCallback(
                    LocationService.requiredPermissions,
                    423,
                    object : BaseActivity.IPermissionRequestCallback {
                        override fun onAccept(permission: String) {
                            mapViewHelper.setShowUserLocation(true)
                        }

                        override fun onReject(permission: String) {
                            showError(NoLocationPermissionException())
                        }

                        override fun onCancel() {}
                    })
            }
        }
    }
    // endregion

    // region Resume Handling
    override fun onResumeTapped(route: Route) {
        // Resuming follows the same path as a fresh start request.
        onRouteStartRequest(route)
    }

    override fun onStopTapped() {
        // After the active route is stopped, this re-check swaps the resume controls back to the
        // start button.
        checkForActiveRoute()
    }
    //endregion

    // region MapViewHelper callbacks
    override fun onMapReady(mapboxMap: GoogleMap) {
        // The route is drawn only once the helper reports the map is ready. If the lock state is
        // unknown it is treated as unlocked, and user location is shown if either fine or coarse
        // location is granted.
        mapViewHelper.setGoogleMap(mapboxMap, object : CallbackHandler<Boolean?> {
            override fun onResult(results: Boolean?) {
                mapViewHelper.setupWithRoute(
                    viewModel.route.value,
                    true,
                    viewModel.routeIsLocked.value ?: false
                )
                if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || requireActivity().checkSelfPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    mapViewHelper.setShowUserLocation(true)
                }
            }

            override fun onError(ex: Exception) {}
        })
    }
    // endregion

    // region Route Navigation
    override fun onRouteStartRequest(route: Route) {
        // The launch happens before onPause is called manually. That pauses the map and hides user
        // location while follow mode runs; the normal onResume restores them on return.
        onRouteNavigationResult?.launch(route)
        onPause() // Stop map access while in follow mode
        GA.logRouteEvent("route gestart", null, null, route.id)
    }

    override fun onRoutePurchaseSuccess(route: Route) {
        hideLoadingView()
        // The result listener is registered before navigating, so the purchase-complete screen's
        // result is caught. It marks the route unlocked and redraws both the view and the map.
        lifecycleScope.launch(Dispatchers.Main) {
            requireActivity().supportFragmentManager.setFragmentResultListener(
                PurchaseCompleteFragment.REQUEST_KEY,
                viewLifecycleOwner
            ) { _, _ ->
                viewModel.route.value?.isUnlocked = true
                updateView(viewModel.route.value)
                mapViewHelper.setupWithRoute(viewModel.route.value, false, viewModel.routeIsLocked.value ?: false)
            }
            navigationUtil.navigateToFragment(
                fragment = R.id.purchaseCompleteFragment,
                navController = findNavController(),
                bundle = bundleOf("routeId" to viewModel.route.value?.id)
            )
        }
    }

    /**
     * Refreshes the user first, then re-checks the lock state on the main thread whether the
     * refresh succeeded or failed. A null route does nothing.
     */
    override fun refreshLockState(route: Route?) {
        run {
            if (route != null) {
                UserService().updateUser(object : UserService.IGetUser {
                    override fun userRetrieved(user: User?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            viewModel.checkLockedState(route)
                        }
                    }

                    override fun failedGettingUser(exception: Exception?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            viewModel.checkLockedState(route)
                        }
                    }
                })
            }
        }
    }
    //endregion

    companion object {
        /**
         * Exposed as a static method for Java callers; the route is held only in the instance, not
         * in the arguments.
         */
        @JvmStatic
        fun newInstance(route: Route): RouteDetailFragment {
            return RouteDetailFragment(route)
        }
    }
}
