/*
 * Shows route search results from a SearchResultsViewModel that is handed in through newInstance
 * and that takes this fragment as its listener in onCreate. onCreateView sets up the RecyclerView,
 * shows three placeholder rows and observes loading, allRoutes and filteredRoutes. A non-empty
 * allRoutes triggers filterRoutes, whose output fills the adapter, and refreshLayout then picks
 * between the list, the empty-results view and a premium-ad layout. Pull-to-refresh, a language
 * change, a search query and a granted location permission all reload through loadData on the IO
 * dispatcher. The location service is created in onResume and released in onDestroyView along with
 * the binding and adapter.
 */
package nl.daldalin.app.ui.main.searchresults

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import cells.SearchResultAdapter
import clicklisteners.RecyclerItemClickListener
import dagger.hilt.android.AndroidEntryPoint
import exeptions.NoLocationPermissionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.helpers.VibrationHelper
import lib.routes.RouteContainer
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FilterFragmentBinding
import nl.daldalin.app.ui.controls.search.NoRoutesFoundView
import nl.daldalin.app.ui.main.base.BaseActivity
import services.system.location.LocationService

@AndroidEntryPoint
class SearchResultsFragment : Hilt_SearchResultsFragment(), LifecycleOwner, FilterViewModelListener,
    NoRoutesFoundView.INoRoutesFoundHandler {

    /**
     * Only newInstance sets this. A fragment built through the no-argument constructor keeps it
     * null, so every viewModel?. call below does nothing.
     */
    var viewModel: SearchResultsViewModel? = null

    private var adapter: SearchResultAdapter? = null
    private var _binding: FilterFragmentBinding? = null


    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    companion object {
        const val FILTER_FRAGMENT_TYPE = "FILTER_FRAGMENT_TYPE"

        @JvmStatic
        fun newInstance(viewModel: SearchResultsViewModel): SearchResultsFragment {
            val fragment = SearchResultsFragment()
            fragment.viewModel = viewModel
            return fragment
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindToViewModel()

    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding?.apply {
            // Saves the list's scroll state under "scroll". This is skipped when the view is
            // already gone.
            outState.putParcelable("scroll", FilterRecyclerView.getLayoutManager()?.onSaveInstanceState())
        }
    }

    /**
     * Registers this fragment so the view model's listener callbacks reach it. It does nothing
     * while viewModel is null.
     */
    fun bindToViewModel() {
        if (viewModel == null) return
        viewModel?.listner = this
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FilterFragmentBinding.inflate(inflater, container, false)
        if (savedInstanceState != null) {
            // Scroll to position
            binding.FilterRecyclerView.post {
                val o = savedInstanceState.get("scroll")
                if (o as? Parcelable != null) {
                    (binding.FilterRecyclerView.layoutManager)?.onRestoreInstanceState(
                        o as Parcelable
                    )
                }
            }
        }
        binding?.FilterRecyclerView?.setHasFixedSize(true)

        binding?.FilterRecyclerView?.setLayoutManager(LinearLayoutManager(context))

        binding?.FilterRecyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity,
                binding?.FilterRecyclerView!!,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val adapter = this@SearchResultsFragment.adapter ?: return
                        // -1 is the position reported when no row was hit.
                        if (adapter.isEnabled(position) && position != -1) {
                            if (adapter.isClickable) {
                                // Rows at or beyond the filtered list size are ignored. This
                                // covers the three placeholder rows shown while filteredRoutes is
                                // still null, which counts as size 0.
                                if (position < (viewModel?.filteredRoutes?.getValue()?.size ?: 0)) {
                                    // Blocks further taps for 1000 ms so a double tap cannot
                                    // navigate twice. The flag is reset on Main, where the adapter
                                    // is used.
                                    adapter.isClickable = false
                                    this@SearchResultsFragment.onItemClick(position)
                                    lifecycleScope.launch(Dispatchers.Default) {
                                        delay(1000)
                                        withContext(Dispatchers.Main) {
                                            adapter.isClickable = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onItemLongClick(view: View, position: Int) {}
                }))

        binding.noRoutesLayout.handler = this

        // The skeleton follows the loading flag. Example: loading turns true while a
        // pull-to-refresh is spinning, so the return keeps the spinner running. Loading turning
        // false always stops it.
        viewModel?.loading?.observe(getViewLifecycleOwner()) { b ->
            if (b) {
                binding?.skeletonLayout?.showSkeleton()
            } else {
                binding?.skeletonLayout?.showOriginal()
            }
            if (b) {
                if (binding?.swipeToRefreshLayout?.isRefreshing == true) return@observe
            }
            binding?.swipeToRefreshLayout?.isRefreshing = false
        }


        // Non-empty results go through filterRoutes and reach the adapter via the filteredRoutes
        // observer below. An empty list skips filtering, empties the adapter directly and clears
        // loading itself.
        viewModel?.allRoutes?.observe(getViewLifecycleOwner()) { routes ->
            if (routes.size > 0) {
                viewModel?.filterRoutes()
            } else {
                adapter?.setRoutes(routes)
                refreshLayout()
                viewModel?.loading?.postValue(false)
            }
        }

        // The advert is forced only when there are results. refreshLayout also calls
        // showRandomAdvert on its own.
        viewModel?.filteredRoutes?.observe(getViewLifecycleOwner()) { routes ->
            adapter?.setRoutes(routes)
            binding?.swipeToRefreshLayout?.setRefreshing(false)
            refreshLayout()
            if (routes.size > 0) {
                showRandomAdvert(true)
            }
        }
        // The observers above use adapter?. and LiveData only delivers once the view is started,
        // so the adapter built here exists by the time results arrive.
        adapter = SearchResultAdapter(
            viewModel?.filteredRoutes?.getValue(),
            false
        )
        // Sets the new API locale on the parent container first so the reload that follows uses
        // it.
        adapter?.langChangedListener = SearchResultAdapter.ISearchLanguageChanged { newLang ->
            getParentContainer()?.L?.setApiLocale(newLang)
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel?.loadData()
            }
        }

        binding?.FilterRecyclerView?.setAdapter(adapter)

        // Placeholder rows shown until the results arrive
        adapter?.setRoutes(arrayListOf(Route(), Route(), Route()))

        binding?.swipeToRefreshLayout?.setVisibility(View.VISIBLE)
        binding?.swipeToRefreshLayout?.setOnRefreshListener {
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel?.loadData()
            }
        }

        loadIfEmpty()
        return binding?.getRoot()
    }

    /**
     * Stores the full route in a RouteContainer and passes only its id to the destination.
     */
    private fun onItemClick(position: Int) {
        viewModel?.filteredRoutes?.value?.get(position)?.let {
            RouteContainer().storeRoute(it)
            VibrationHelper.vibrate(requireContext())
            navigationUtil.navigateToFragment(
                R.id.route_navigation,
                findNavController(),
                bundle = bundleOf("routeId" to it.id)
            )
        }
    }


    override fun onResume() {
        super.onResume()
        if (viewModel == null) return
        // A new LocationService is built on every resume with the view model passed to it.
        // onDestroyView detaches and destroys it.
        viewModel?.locationService = LocationService(requireContext(), viewModel)
    }

    /**
     * Waits 800 ms, then reloads only if filteredRoutes holds an empty list. A null list, meaning
     * nothing is loaded yet, or a non-empty list reruns filterRoutes instead.
     */
    fun loadIfEmpty() {
        lifecycleScope?.launch(Dispatchers.Default) {
            delay(800)
            if (viewModel != null && viewModel?.filteredRoutes?.getValue() != null && viewModel?.filteredRoutes?.getValue()?.size == 0) {
                viewModel?.loadData()
            } else {
                viewModel?.filterRoutes()
            }
        }
    }


    @Override
    override fun dismissKeyboard() {
        getParentContainer()!!.dismissKeyboard()
    }

    /**
     * hasPremiumAd starts false on each call. A locale containing "nl", or 4 or more rows, gives
     * the normal layout: the empty view when there are 0 rows, the list otherwise. Example: locale
     * "en" with 2 rows skips that branch, keeps the list visible and turns the premium ad on.
     */
    fun refreshLayout() {
        lifecycleScope?.launch(Dispatchers.Main) {
            adapter?.hasPremiumAd = false
            if ((getParentContainer()?.L?.getApiLocale() ?: "").contains("nl")
                || adapter!!.getItemCount() >= 4
            ) {
                if (adapter?.getItemCount() == 0) {
                    binding?.noRoutesLayout?.show()
                    binding?.swipeToRefreshLayout?.setVisibility(View.GONE)
                } else {
                    binding?.noRoutesLayout?.hide()
                    binding?.swipeToRefreshLayout?.setVisibility(View.VISIBLE)
                }
            } else {
                binding?.noRoutesLayout?.hide()
                binding?.swipeToRefreshLayout?.setVisibility(View.VISIBLE)
                adapter?.hasPremiumAd = true
                adapter?.notifyDataSetChanged()
            }
            showRandomAdvert()
        }
    }


    @Override
    override fun missingPermissions() {
        hideLoadingView()
        getParentContainer()?.requestPermissionsWithCallback(
            ArrayList(listOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)),
            837,
            object : BaseActivity.IPermissionRequestCallback {
                @Override
                override fun onAccept(permission: String) {
                    runOnUiThread {
                        // Reloads on IO once a permission is granted, so the search can use the
                        // location.
                        lifecycleScope?.launch(Dispatchers.IO) {
                            viewModel?.loadData()
                        }
                    }
                }

                @Override
                override fun onReject(permission: String) {
                    // refreshLayout runs before the error so the view reflects the current rows.
                    refreshLayout()
                    showError(NoLocationPermissionException())
                }

                @Override
                override fun onCancel() {
                    refreshLayout()
                    // -1 is Android's PERMISSION_DENIED, so the error is shown only when coarse
                    // location is still refused after a cancel.
                    if (context!!.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == -1) {
                        showError(NoLocationPermissionException())
                    }
                }
            })
    }

    @Override
    override fun zoomInOn(location: Location?, zoom: Double?) {
        // Has no effect in this list view.
        return
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        adapter = null
        // The listener is cleared before destroy so no location callback reaches the released
        // view.
        viewModel?.locationService?.listener = null
        viewModel?.locationService?.destroy()
        viewModel?.locationService = null
    }

    @Override
    override fun performSearch(query: String) {
        // The query is written into the current search config before reloading. If the config has
        // no value, the query is dropped but the reload still runs.
        viewModel?.searchConfig?.getValue()?.setQuery(query)
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel?.loadData()
        }
    }

    // Overrides from BaseFragment
    override var forceHideAppBar: Boolean
        get() = true
        set(value) {
            // Writes are ignored, so the getter's true always wins and the app bar stays hidden
            // for this fragment.
            return
        }
}
