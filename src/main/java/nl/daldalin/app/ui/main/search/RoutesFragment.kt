/*
 * Runs a route search screen: a filter panel (theme carousel, distance and time sliders, query
 * field) sits above a two-page pager that shows either a results list or a map. Both pages share
 * this fragment's SearchResultsViewModel. onCreate registers the fragment as the view model's
 * display listener, applies any config passed through navigation on first creation, and starts a
 * LocationService. onCreateView observes the view model's search config, themes and recent
 * searches, and sends filter input back to it. Each config change reloads data off the main thread
 * and writes the values back into the filter controls, while displayUpdated keeps the pager page
 * and toggle button in step with the display mode.
 */
package nl.daldalin.app.ui.main.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter

import dagger.hilt.android.AndroidEntryPoint

import enums.SearchDisplayMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lib.helpers.VibrationHelper
import lib.taxonomies.Theme

import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentRoutesBinding
import nl.daldalin.app.ui.controls.buttons.ToggleNavBarButton
import nl.daldalin.app.ui.controls.search.SearchView
import nl.daldalin.app.ui.controls.search.filter.interfaces.ISearchFilterViewListener
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView
import nl.daldalin.app.ui.main.searchresults.MapSearchFragment
import nl.daldalin.app.ui.main.searchresults.SearchDisplayListener
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel

import services.api.routes.RouteSearchConfig
import services.system.location.LocationService

@AndroidEntryPoint
class RoutesFragment : Hilt_RoutesFragment(), SearchDisplayListener {

    companion object {
        @JvmStatic
        fun newInstance(): RoutesFragment {
            return RoutesFragment()
        }
    }

    override fun getFragmentTag(): String = "search-host"

    private var _binding: FragmentRoutesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    val viewModel: SearchResultsViewModel by viewModels()
    private var displayToggleButton: ToggleNavBarButton? = null
    private var active = false

    /**
     * Always reports true, and any assignment is ignored.
     */
    override var forceHideAppBar: Boolean
        get() = true
        set(b) {}

    private val args : RoutesFragmentArgs by navArgs()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //the search results viewmodel handles the state of search
        viewModel.displayListener = this
        viewModel.init(requireContext())

        // On first creation, a config passed through navigation replaces the view model's config.
        // The observer applies it once the view exists.
        if (savedInstanceState == null) {
            args.config?.let {
                viewModel.searchConfig.value = RouteSearchConfig.fromParcel(it)
            }
        }

        LocationService.lastLocation
        //start the location service
        viewModel.locationService = LocationService(
                requireContext(),
                viewModel
            )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRoutesBinding.inflate(inflater, container, false)
        binding.actionBar.addRightBarButtonitem(createToggleButton())
        binding.actionBar.setTitle(getString(R.string.tab_discover))
        // Page 0 is the results list and page 1 is the map. Swiping is turned off, so the page
        // changes only through displayUpdated.
        binding.viewPager.adapter = DisplayTypeAdapter(childFragmentManager, lifecycle, viewModel)
        binding.viewPager.isUserInputEnabled = false

        // LiveData delivers the current value once this view becomes active, so a config applied
        // in onCreate reaches the controls here. It then fires again on each change.
        viewModel.searchConfig.observe(viewLifecycleOwner) {
            // Runs on the fragment's lifecycleScope rather than the view's, so the load is
            // cancelled only when the fragment itself is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.loadData()
            }
            // Null themes clear the carousel selection by passing an empty list.
            binding.filterLayout.binding.themeCarousel.setSelected(it.themes ?: arrayListOf())
            binding.filterLayout.distanceSlider?.setValues(it.routeDistance)
            binding.filterLayout.timeSlider?.setValues(it.routeTime)
            // A null query leaves whatever text the field already holds.
            if (it.query != null) {
                binding.filterLayout.binding.searchView.text = it.query!!
            }
        }

        viewModel.themes.observe(viewLifecycleOwner) {
            binding.filterLayout.binding.themeCarousel.setThemes(it)

        }

        viewModel.recentSearches.observe(viewLifecycleOwner) {
            binding.filterLayout.binding.searchView.setRecentSearched(it)

        }

        binding.filterLayout.binding.themeCarousel.itemClickHandler = object: DiscoverThemesCarouselView.IDiscoverThemeCarouselItemClick{
            override fun onThemeSelected(theme: Theme) {
                GA.logEvent("search_using_query", null, null, theme.label)
                viewModel.toggleTheme(theme)
            }
        }

        binding.filterLayout.listener = object: ISearchFilterViewListener {
            override fun distanceFilterChanged(values: List<Float>) {
                // Logs the range as rounded floats using round-half-even: [2.4, 17.6] logs
                // "2.0-18.0", and an empty list logs "-1.0--1.0".
                GA.logEvent("distance_filter_changed", null, null, String.format("%s-%s", Math.rint((values.firstOrNull() ?: -1.0f).toDouble()).toFloat(), Math.rint((values.lastOrNull() ?: -1.0f).toDouble()).toFloat()))
                viewModel.updateRange(values)
            }

            override fun timeFilterChanged(values: List<Float>) {
                // Formats its label the same way as the distance event above.
                GA.logEvent("time_filter_changed", null, null, String.format("%s-%s", Math.rint((values.firstOrNull() ?: -1.0f).toDouble()).toFloat(), Math.rint((values.lastOrNull() ?: -1.0f).toDouble()).toFloat()))
                viewModel.updateTime(values)
            }
        }

        binding.filterLayout.binding.searchView.listener = object : SearchView.ISearchViewListener {
            override fun performQuerySearch(query: String) {
                GA.logEvent("search_using_query", null, null, query)
                viewModel.setQuery(query);
            }

            override fun performLocationSearch() {
                GA.logEvent("search_nearby_user")
                viewModel.setSearchLocation()
            }
        }

        // Syncs the pager and button with the current mode now that the toggle button exists.
        // Before this point, displayUpdated returns early.
        displayUpdated();

        return binding.root
    }

    /**
     * Keeps the button in displayToggleButton so displayUpdated can swap its icon and title. The
     * map icon and title set here are replaced by the displayUpdated call in onCreateView.
     */
    private fun createToggleButton(): ToggleNavBarButton {
        val toggleButton = ToggleNavBarButton(requireContext())

        this.displayToggleButton = toggleButton

        toggleButton.setImageResource(R.drawable.icon_map)
        toggleButton.setTitle(requireContext().getString(R.string.display_button_map))
        toggleButton.setOnClickListener(View.OnClickListener {
            // After toggling, the pager and button are updated only through displayUpdated.
            viewModel.toggleDisplayMode(context)
            VibrationHelper.vibrate(requireContext())
        })
        return toggleButton

    }

    override fun displayUpdated() {
        if (viewModel == null || displayToggleButton == null) return

        // In List mode the button offers the map, using the map-view icon and map title. Any other
        // mode shows page 1 and offers the list.
        if (viewModel.displayMode === SearchDisplayMode.List) {
            binding.viewPager.setCurrentItem(0, false)
            displayToggleButton!!.setImageResource(R.drawable.icon_search_mapview)
            displayToggleButton!!.setTitle(requireContext().getString(R.string.display_button_map))
        } else {
            binding.viewPager.setCurrentItem(1, false)
            displayToggleButton!!.setImageResource(R.drawable.icon_search_listview)
            displayToggleButton!!.setTitle(requireContext().getString(R.string.display_button_list))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the filter listener before the binding reference is dropped.
        _binding?.filterLayout?.listener = null
        _binding = null;
    }

    override fun onDestroy() {
        // Torn down here rather than in onDestroyView because the service is created in onCreate
        // and is held by the view model, not the view.
        viewModel.locationService?.destroy()
        viewModel.locationService?.listener = null

        viewModel.locationService = null;
        super.onDestroy();
    }


    /**
     * Built on the child fragment manager and the fragment's lifecycle, so the pages are owned by
     * this fragment. Each page gets the shared view model assigned right after construction.
     */
    class DisplayTypeAdapter(fm: FragmentManager, lifecycle: Lifecycle, var viewmodel: SearchResultsViewModel) : FragmentStateAdapter(fm, lifecycle) {

        override fun getItemCount(): Int {
            return 2
        }

        /**
         * Position 0 yields the list; any other position yields the map.
         */
        override fun createFragment(position: Int): Fragment {
            if (position == 0) {
                val searchResultsFragment = SearchResultsFragment()
                searchResultsFragment.viewModel = viewmodel
                return searchResultsFragment
            }

            val searchMapFragment = MapSearchFragment()
            searchMapFragment.viewModel = viewmodel
            return searchMapFragment
        }
    }
}
