/*
 * Shows the user's saved routes in a list whose contents come from a view model. onCreateView
 * inflates the binding and observes the view model's display mode, routes and loading state,
 * feeding them to the toggle, the adapter and the skeleton layout. User input goes back the other
 * way: a swipe refresh or a toggle change makes the view model reload, and tapping a row opens
 * that route. loadIfEmpty and refresh let callers ask for a reload only when the list looks empty
 * or out of date.
 */
package nl.daldalin.app.ui.main.myroutes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import cells.FavoritesAdapter
import clicklisteners.RecyclerItemClickListener
import dagger.hilt.android.AndroidEntryPoint
import lib.myroutes.MyRoutesService
import lib.routes.RouteContainer
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentMyRoutesBinding
import nl.daldalin.app.ui.controls.myroutes.MyRouteDisplayToggle
import repository.FavoriteRepository

@AndroidEntryPoint
class MyRoutesFragment : Hilt_MyRoutesFragment() {
    /**
     * Cleared in onDestroyView so the fragment holds no views between view lifecycles; the
     * observers use viewLifecycleOwner for the same reason.
     */
    private var _binding: FragmentMyRoutesBinding? = null
    private var adapter: FavoritesAdapter? = null
    private var active = false

    private val viewModel: MyRoutesViewModel by viewModels()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding: FragmentMyRoutesBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Title = R.string.tab_my_routes
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMyRoutesBinding.inflate(inflater, container, false)

        // Every display mode value, including one already set when observation starts, triggers a
        // reload and brings the toggle into line with it.
        viewModel.displayMode.observe(viewLifecycleOwner) { displayMode ->
            viewModel.loadData()

            binding.displayToggle.setState(displayMode)
        }

        // A new routes value also ends any swipe-refresh spinner, so a finished load always stops
        // it.
        viewModel.routes.observe(viewLifecycleOwner) { routes ->
            adapter?.setRoutes(routes)

            // Stop the refreshing.
            binding.swipeToRefreshLayout.isRefreshing = false

            // If there are no routes on the page then show the empty layout
            binding.infoView.visibility = if (routes.size == 0) View.VISIBLE else View.GONE
        }

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading)
                binding.skeletonLayout.showSkeleton()
            else
                binding.skeletonLayout.showOriginal()
        }

        // The list starts with three blank Route rows, which the first routes value replaces
        // through setRoutes.
        adapter = FavoritesAdapter(arrayListOf(Route(), Route(), Route()))
        binding.FavoriteRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@MyRoutesFragment.adapter
            addOnItemTouchListener(RecyclerItemClickListener(activity, this, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The route is looked up at the same position in the view model's list, so the
                    // adapter rows and that list must use the same order.
                    if (this@MyRoutesFragment.adapter?.isEnabled(position) == true) {
                        // Get the route that was clicked on.
                        val route = viewModel.routes.getValue()?.get(position)

                        // route is null when the view model holds no routes value yet.
                        if (route != null) {
                            // Show the Route page
                            RouteContainer().storeRoute(route)
                            // The whole route object is kept in RouteContainer, and only its id
                            // travels in the bundle under the key routeId.
                            navigationUtil.navigateToFragment(
                                R.id.route_navigation,
                                findNavController(),
                                false,
                                bundleOf("routeId" to route.id),
                                false)
                        }
                    }
                }

                override fun onItemLongClick(view: View, position: Int) {}
            }))
        }

        // When the page is refreshed then load data.
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.loadData() }

        // When the type of routes that need to be displayed changed.
        binding.displayToggle.listener = object : MyRouteDisplayToggle.IOnChangeListener {
            // Setting displayMode fires the observer registered in onCreateView, which then
            // reloads the data.
            override fun onChange(selected: HashSet<MyRoutesService.MyRoutesTypes>) {
                // Update the view model with the new display mode.
                viewModel.displayMode.setValue(selected)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun loadIfEmpty() {
        showRandomAdvert()
        // Nothing is loaded while the fragment has no view.
        if (viewModel == null || _binding == null) {
            return
        }

        // Reload the routes list if the list is empty.
        if (viewModel.routes.value == null || viewModel.routes.value!!.size == 0)
            // Both a missing list and an empty list count as empty.
            viewModel.loadData()
    }

    override fun refresh() {
        // Check if there are new records.
        val favoritesNumRows = FavoriteRepository().numRows

        // Reload the fragment if the number of records have changed.
        if (!(viewModel.routes.value != null && viewModel.routes.value!!.size == favoritesNumRows))
            // For example, with 5 routes loaded and numRows at 6 it reloads, and with numRows at 5
            // it does nothing; a null list always reloads.
            viewModel.loadData()
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    companion object {
        @JvmStatic
        fun newInstance(): MyRoutesFragment {
            return MyRoutesFragment()
        }
    }
}
