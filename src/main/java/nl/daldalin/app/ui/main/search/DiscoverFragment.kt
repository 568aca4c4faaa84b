/*
 * Builds the discover screen: route and theme carousels are filled from the view model's LiveData,
 * and the search field, theme taps and each carousel's "more" link turn into a RouteSearchConfig
 * that showSearchResults opens in the routes fragment. The view model outlives each view, so
 * onPause saves the page and carousel scroll positions and the last query there, and the next
 * onCreateView restores them. Location-based actions go through a LocationService created per
 * view; without permission the nearby carousel is hidden and permission is requested. Everything
 * is wired in onCreateView and detached again in onDestroyView, where _binding is cleared.
 */
package nl.daldalin.app.ui.main.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.tasks.OnSuccessListener
import dagger.hilt.android.AndroidEntryPoint
import interfaces.ITactileOnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.helpers.VibrationHelper
import lib.routes.RouteContainer
import lib.taxonomies.Theme
import lib.utils.getLatLng
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentDiscoverBinding
import nl.daldalin.app.ui.controls.search.DiscoverRouteCarousel
import nl.daldalin.app.ui.controls.search.SearchView
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView
import nl.daldalin.app.ui.main.ResumeButtons
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity
import services.api.routes.RouteSearchConfig
import services.system.location.LocationService

@AndroidEntryPoint
class DiscoverFragment : Hilt_DiscoverFragment(), DiscoverRouteCarousel.IDiscoverRouteCarouselItemClick, ResumeButtons.IResumeButtonListener {

    /**
     * Set in onCreateView and nulled in onDestroyView; callbacks that can arrive after the view is
     * gone use _binding with safe calls instead of binding.
     */
    var _binding: FragmentDiscoverBinding? = null
    /**
     * Non-null accessor; the !! throws NullPointerException if it is read before onCreateView or
     * after onDestroyView.
     */
    val binding get() = _binding!!
    /**
     * Assigned in every onCreateView and destroyed in onDestroyView; reading it before the first
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var locationService: LocationService

    /**
     * Scoped to the fragment, not its view, so stored scroll positions, carousel positions and the
     * query survive the view being destroyed and rebuilt while the fragment is on the back stack.
     */
    val viewModel: DiscoverViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Title = R.string.tab_discover
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentDiscoverBinding.inflate(inflater, container, false)

        // retrieve the scroll position, or set on top when not there
        viewModel.storedScrollPosition?.let { scrollPosition ->
            binding.scrollView.scrollY = scrollPosition.toInt()
        }

        // retrieve the last query of the user
        viewModel.query?.let { query ->
            binding.searchView.text = query
        }

        // The refresh runs on the IO dispatcher; its completion callback uses _binding? because
        // the view may already be destroyed when it finishes.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.refresh {
                    _binding?.swipeToRefreshLayout?.isRefreshing = false
                }
            }
        }

        // without location permissions, hide the nearby carousel and request them
        var lastLocation = LocationService.lastLocation
        // The anonymous listener only overrides missingPermissions, hiding the nearby carousel and
        // asking for the permissions.
        locationService = LocationService(requireContext(), object : LocationService.LocationServiceListener() {
            override fun missingPermissions(granted: OnSuccessListener<Boolean>?) {
                super.missingPermissions(granted)

                binding.discoverNearby.visibility = View.GONE
                // Request code 123 is passed with LocationService.requiredPermissions; reject and
                // cancel do nothing, so the nearby carousel stays hidden.
                getParentContainer()?.requestPermissionsWithCallback(LocationService.requiredPermissions, 123, object : BaseActivity.IPermissionRequestCallback {
                    override fun onReject(permission: String?) {}
                    override fun onCancel() {}
                    override fun onAccept(permission: String?) {
                        // After permission is granted the fragment jumps straight to a coordinate
                        // search for the current location; a null location does nothing.
                        locationService.getLastLocation {
                            it?.let {
                                showSearchResults(RouteSearchConfig.Builder()
                                    .setCoordinates(it.getLatLng()))
                            }
                        }
                    }
                })
            }
        })

        // These three references are cleared again in onDestroyView so the views do not keep
        // pointing at this fragment.
        binding.advertisementView.listener = this // set this class as "current parent"
        binding.resumeButtonContainer.parent = this // set this class as "current parent"
        binding.resumeButtonContainer.listener = this // set this class as "current listener"

        // search field
        binding.searchView.listener = object : SearchView.ISearchViewListener{
            // The query is logged and then searched; showSearchResults also stores it in the view
            // model so the field is refilled on return.
            override fun performQuerySearch(query: String) {
                GA.logEvent("discover_query_search", value = query)
                showSearchResults(RouteSearchConfig.Builder().setQuery(query))
            }

            override fun performLocationSearch() {
                // hideLoadingView runs before the null check, so the loading view is removed even
                // when no location is found.
                showLoadingView(R.string.loading)
                GA.logEvent("discover_search_nearby")
                locationService.getLastLocation { location ->
                    hideLoadingView()
                    location?.let {
                        showSearchResults(RouteSearchConfig.Builder().setCoordinates(it.getLatLng()))
                    }
                }
            }
        }

        // The stored position is applied after setRoutes so it acts on the routes just set; for
        // example a stored ("nearby", 3) sets the carousel's scrollPosition to 3.
        viewModel.nearbyRoutes.observe(viewLifecycleOwner) { routes ->
            binding.discoverNearby.setRoutes(routes!!)
            // we're already returning, so we can now update if needed the scroll position
            viewModel.storedCarouselPositions?.let {
                (it.firstOrNull { it.first == "nearby" })?.let {
                    binding.discoverNearby.scrollPosition = it.second
                }
            }
        }
        // Same pattern as the nearby carousel, restoring the entry stored under the key "new".
        viewModel.newRoutes.observe(viewLifecycleOwner) { routes ->
            binding.discoverNew.setRoutes(routes!!)
            // we're already returning, so we can now update if needed the scroll position
            viewModel.storedCarouselPositions?.let {
                (it.firstOrNull { it.first == "new" })?.let {
                    binding.discoverNew.scrollPosition = it.second
                }
            }
        }
        // The second argument is the negation of hasPremium, so it is false for users with
        // premium; the restored entry uses the key "premium".
        viewModel.premiumRoutes.observe(viewLifecycleOwner) { routes ->
            binding.discoverPremium.setRoutes(routes!!, !viewModel.hasPremium)
            // we're already returning, so we can now update if needed the scroll position
            viewModel.storedCarouselPositions?.let {
                (it.firstOrNull { it.first == "premium" })?.let {
                    binding.discoverPremium.scrollPosition = it.second
                }
            }
        }
        // The restored entry here is looked up under the key "popular", matching the key written
        // in onPause.
        viewModel.populairRoutes.observe(viewLifecycleOwner) { routes ->
            binding.discoverPopulair.setRoutes(routes!!)
            // we're already returning, so we can now update if needed the scroll position
            viewModel.storedCarouselPositions?.let {
                (it.firstOrNull { it.first == "popular" })?.let {
                    binding.discoverPopulair.scrollPosition = it.second
                }
            }
        }
        // Unlike the route carousels, the themes position is deferred with post, so it is applied
        // after the current UI-thread message is handled.
        viewModel.themes.observe(viewLifecycleOwner) { themes ->
            binding.discoverThemes.setThemes(themes!!)

            // we're already returning, so we can now update if needed the scroll position
            viewModel.storedCarouselPositions?.let {
                (it.firstOrNull { it.first == "themes" })?.let {
                    // bindingLet captures the binding that exists now, so the posted runnable does
                    // not read the property again after it may have been cleared.
                    _binding?.let { bindingLet ->
                        bindingLet.scrollView.post {
                            bindingLet.discoverThemes.setScrollPosition(it.second)
                        }
                    }
                }
            }
        }
        viewModel.recentSearches.observe(viewLifecycleOwner) { recentSearches ->
            binding.searchView.setRecentSearched(recentSearches!!)
        }

        // Taps on routes in these four carousels reach onRouteSelected; the handlers are cleared
        // in onDestroyView.
        binding.discoverNearby.itemClickHandler = this
        binding.discoverNew.itemClickHandler = this
        binding.discoverPremium.itemClickHandler = this
        binding.discoverPopulair.itemClickHandler = this

        binding.discoverThemes.itemClickHandler = object : DiscoverThemesCarouselView.IDiscoverThemeCarouselItemClick {
            override fun onThemeSelected(theme: Theme) {
                GA.logEvent("discover_theme_selected", value = theme.label)
                // A theme tap searches with a list holding only that theme.
                showSearchResults(RouteSearchConfig.Builder().setThemes(arrayListOf(theme)))
            }
        }

        // -- section clicks below
        binding.discoverNearby.binding.titleView.binding.moreTextView.setOnClickListener(object : ITactileOnClickListener() {
            override fun onClick(view: View?) {
                super.onClick(view)
                // hideLoadingView runs after the null check, so the loading view is removed
                // whether or not a location was found.
                showLoadingView(R.string.loading_location)
                GA.logEvent("discover_nearby_more_pressed")
                locationService.getLastLocation { location ->
                    location?.let {
                        showSearchResults(RouteSearchConfig.Builder().setCoordinates(it.getLatLng()))
                    }
                    hideLoadingView()
                }
            }
        })
        binding.discoverNew.binding.titleView.binding.moreTextView.setOnClickListener(object : ITactileOnClickListener() {
            override fun onClick(view: View?) {
                super.onClick(view)
                GA.logEvent("discover_new_more_pressed")
                // The "-created_at" sort value is handed to the search config unchanged.
                showSearchResults(RouteSearchConfig.Builder().setSort(arrayListOf("-created_at")))
            }
        })
        binding.discoverPremium.binding.titleView.binding.moreTextView.setOnClickListener(object : ITactileOnClickListener() {
            override fun onClick(view: View?) {
                super.onClick(view)
                GA.logEvent("discover_premium_more_pressed")
                // Restricts the search to the PREMIUM parameter of the config.
                showSearchResults(RouteSearchConfig.Builder().setPremium(RouteSearchConfig.PremiumParms.PREMIUM))
            }
        })
        binding.discoverPopulair.binding.titleView.binding.moreTextView.setOnClickListener(object : ITactileOnClickListener() {
            override fun onClick(view: View?) {
                super.onClick(view)
                GA.logEvent("discover_popular_more_pressed")
                // An empty builder, so the search uses only the builder's defaults.
                showSearchResults(RouteSearchConfig.Builder())
            }
        })

        // Nearby routes load only when permission already exists; otherwise an empty list is
        // posted so the nearby observer still runs and sets an empty carousel.
        if (locationService.hasPermissions()) {
            locationService.getLastLocation { location ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // The location is passed on as received, including null.
                    viewModel.loadNearbyRoutes(location)
                }
            }
        } else {
            viewModel.nearbyRoutes.value = listOf()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showFinishProfileIfNeeded()
    }

    /**
     * Vibrates, then navigates to the routes fragment with the config's parcel under "config",
     * then stores the config's query in the view model so the next onCreateView puts it back in
     * the search field.
     */
    fun showSearchResults(config: RouteSearchConfig) {
        VibrationHelper.vibrate(requireContext())
        navigationUtil.navigateToFragment(R.id.routesFragment, findNavController(), bundle = bundleOf(
            "config" to config.toParcel()
        ))

        viewModel.query = config.query
    }

    override fun onRouteSelected(route: Route) {
        // open the default route fragment with the selected route
        GA.logRouteEvent("discover_route_selected", routeId = route.id)
        VibrationHelper.vibrate(requireContext())

        // The route object is kept in a RouteContainer and only its id goes into the navigation
        // bundle under "routeId".
        RouteContainer().storeRoute(route)
        navigationUtil.navigateToFragment(R.id.route_navigation, findNavController(), bundle = bundleOf("routeId" to route.id))
    }

    /**
     * Runs before the user leaves for a detail screen; the keys written here must match those read
     * by the observers in onCreateView.
     */
    override fun onPause() {
        super.onPause()

        // store the scroll-positions, so we can return to it when the user navigated back from details
        viewModel.storedScrollPosition = binding.scrollView.scrollY
        viewModel.storeCarouselPosition(arrayListOf(
            Pair("themes", binding.discoverThemes.getScrollPosition()),
            Pair("nearby", binding.discoverNearby.scrollPosition),
            Pair("premium", binding.discoverPremium.scrollPosition),
            Pair("popular", binding.discoverPopulair.scrollPosition),
            Pair("new", binding.discoverNew.scrollPosition),
        ))
    }

    /**
     * Clears every listener the views hold on this fragment, destroys the ad view, then drops the
     * binding before the location service is detached.
     */
    override fun onDestroyView() {
        binding.advertisementView.listener = null // remove this class as "current parent"
        binding.resumeButtonContainer.parent = null // remove this class as "current parent"
        binding.resumeButtonContainer.listener = null // remove this class as "current listener"
        binding.discoverNearby.itemClickHandler = null
        binding.discoverNew.itemClickHandler = null
        binding.discoverPremium.itemClickHandler = null
        binding.discoverPopulair.itemClickHandler = null
        binding.advertisementView.destroy()
        _binding = null

        // The listener is removed before destroy, so the permission callback, which reads binding,
        // is no longer attached to the service.
        locationService.listener = null
        locationService.destroy()

        super.onDestroyView()
    }

    override fun startHidding() {
        super.startHidding()
        // Uses _binding? so it does nothing when no view exists.
        _binding?.advertisementView?.activate(false)
    }

    /**
     * Called from onStart; refreshes the resume buttons and reactivates ads, doing nothing when no
     * view exists.
     */
    override fun refresh() {
        _binding?.resumeButtonContainer?.refresh()
        _binding?.advertisementView?.activate(true)
    }

    override fun onStart() {
        super.onStart()
        refresh()
    }

    override fun onStop() {
        super.onStop()
        // Ads are switched off whenever the fragment stops and switched back on by refresh in
        // onStart.
        stopReloadingAds()
    }

    private fun stopReloadingAds() {
        _binding?.advertisementView?.activate(false)
    }

    /**
     * Only a non-null route is stored and opened in FollowRouteActivity with its id under
     * "routeId"; ads are stopped and the loading view hidden in either case.
     */
    override fun onResumeTapped(route: Route?) {
        route?.let {
            RouteContainer().storeRoute(it)
            val intent = Intent(requireContext(), FollowRouteActivity::class.java)
            intent.putExtra("routeId", route.id)
            startActivity(intent)
        }

        stopReloadingAds()
        hideLoadingView()
    }

    override fun onStopTapped() {
        binding.resumeButtonContainer.refresh() // make sure stopped do not "show-up"
    }
}
