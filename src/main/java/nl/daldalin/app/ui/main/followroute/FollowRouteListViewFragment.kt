/*
 * Shows the followed route as a vertical list of junction and location rows, fed by the
 * activity-scoped FollowRouteViewModel. Changes to route, firstJunction or nextJunction make the
 * view model rebuild listViewItems, whose observer hands the rows to ListViewAdapter and scrolls
 * to the upcoming junction. Tapping a location row either opens its details or posts the locations
 * to bottomSheetLocations, whose observer shows a CalloutBottomSheetView that clears the value
 * again by posting null. The binding, layout manager, nav bar button and LocationService exist
 * only between onCreateView and onDestroyView, while the adapter lives as long as the fragment.
 */
package nl.daldalin.app.ui.main.followroute

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import helpers.DrawableHelper
import helpers.FontHelper

import kotlin.math.min

import lib.followroute.RoutePath
import lib.followroute.enums.RouteDisplayMode
import lib.utils.getPx

import clicklisteners.RecyclerItemClickListener

import models.Junction
import models.interfaces.GeoFencable
import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentFollowRouteListViewBinding
import nl.daldalin.app.ui.controls.followroute.StopRouteButton
import nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutBottomSheetView
import nl.daldalin.app.ui.controls.views.followroute.callouts.ICalloutBottomSheetHandler
import nl.daldalin.app.ui.controls.views.followroute.listview.layoutmanager.FollowRouteListViewLayoutManager
import nl.daldalin.app.ui.controls.views.navigation.NavigationHeaderView
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView

import services.system.location.LocationService

@AndroidEntryPoint
class FollowRouteListViewFragment : Hilt_FollowRouteListViewFragment(), NavigationHeaderView.INavigationHeaderListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! below.
     */
    var _binding: FragmentFollowRouteListViewBinding? = null
    val binding get() = _binding!!

    /**
     * Created once per fragment instance, so it keeps its rows across view recreation and is
     * attached to each new RecyclerView in onCreateView.
     */
    private val adapter: ListViewAdapter = ListViewAdapter()
    /**
     * Rebuilt with every view; it carries the saved scroll state and performs the scroll in
     * scrollToActive.
     */
    private var layoutManager: FollowRouteListViewLayoutManager? = null
    /**
     * Shared by all fragments of the activity, so a change to displayConfig here also switches
     * what the other route screens show.
     */
    val viewModel: FollowRouteViewModel by activityViewModels()
    private var stopNavBarButton: TextView? = null

    private var locationService: LocationService? = null

    /**
     * JUNCTION rows are found by their num in scrollToActive; only LOCATIONS rows react to taps
     * and carry objects.
     */
    enum class ListItemType {
        JUNCTION,
        LOCATIONS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val location = LocationService.lastLocation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFollowRouteListViewBinding.inflate(layoutInflater, container, false)
        // Made with each view, since onDestroyView destroys it.
        locationService = LocationService(requireContext(), null)

        // The back button writes MAP into the current config and sets it again so observers see
        // the change; it does nothing while displayConfig is still null.
        binding.apply {
            navigationHeader.listener = this@FollowRouteListViewFragment
            backButton.setOnClickListener {
                viewModel.displayConfig.value?.let {
                    it.routeDisplayMode = RouteDisplayMode.MAP
                    viewModel.setDisplayConfig(it)
                }
            }
        }

        val context = requireContext()

        layoutManager = FollowRouteListViewLayoutManager(context)
        binding.listView.apply {
            layoutManager = this@FollowRouteListViewFragment.layoutManager
            adapter = this@FollowRouteListViewFragment.adapter
            // Dividers come from each row's own dividerView, so the RecyclerView's decoration is
            // replaced by one that draws nothing.
            addItemDecoration(NoDecorator(this@FollowRouteListViewFragment.context, DividerItemDecoration.HORIZONTAL))
        }

        // Every way out of the sheet posts null, because LiveData gives its latest value to each
        // new observer and a leftover list would reopen the sheet on the next onCreateView. Null
        // and empty lists are ignored.
        viewModel.bottomSheetLocations.observe(viewLifecycleOwner) {
            if ((it?.size ?: 0) > 0) {
                val sheet = CalloutBottomSheetView()
                it?.let { locs ->
                    sheet.setItems(locs)
                    sheet.onItemClick = (object : ICalloutBottomSheetHandler {
                        override fun onItemClick(location: RoutestackLocation) {
                            sheet.dialog?.dismiss()
                            openLocationDetails(location)
                            viewModel.bottomSheetLocations.postValue(null)
                        }

                        override fun onVisitClick(location: RoutestackLocation) {
                            // The location is fetched asynchronously; with a fix a path is loaded
                            // under an id built from the location, e.g. id 42 gives "poi_path_42".
                            // The display switches to MAP whether or not a fix was found.
                            locationService?.getLastLocation { current ->
                                if (current != null) {
                                    viewModel.loadPathFromTo(current, location.location, "poi_path_${location.id}", RoutePath.PathType.OTHER)
                                }

                                viewModel.displayConfig.value?.let {
                                    it.routeDisplayMode = RouteDisplayMode.MAP
                                    viewModel.setDisplayConfig(it)
                                }
                            }
                        }

                        override fun onDismiss() {
                            viewModel.bottomSheetLocations.postValue(null)
                        }
                    })
                }
                sheet.show(parentFragmentManager, "callouts")
            }
        }

        viewModel.reachLocation.observe(viewLifecycleOwner) { }

        // After the rows are replaced the list scrolls to nextJunction if known, otherwise to the
        // junction after firstJunction; with neither it stays where it is.
        viewModel.listViewItems.observe(viewLifecycleOwner) { list ->
            adapter.setItems(list)

            if (viewModel.nextJunction.value != null) {
                scrollToActive(viewModel.nextJunction.value!!)
            } else if (viewModel.firstJunction.value != null) {
                viewModel.firstJunction.value!!.nextJunction?.let {
                    scrollToActive(it)
                }
            }
        }

        viewModel.displayConfig.observe(viewLifecycleOwner) {
            binding.navigationHeader.setListViewStyling(true)
            binding.navigationHeader.visibility = View.VISIBLE
        }

        // Null routes are skipped; rebuilding the items reaches the adapter through the
        // listViewItems observer above.
        viewModel.route.observe(viewLifecycleOwner) { route ->
            route ?: return@observe
            viewModel.createListViewItems(route, requireContext())
            _binding?.navigationHeader?.setTotalRouteLength(route.distance)
        }

        // The rows are rebuilt before scrolling because a new first junction changes which rows
        // are active.
        viewModel.firstJunction.observe(viewLifecycleOwner) {
            val route = viewModel.route.value

            if (route != null) {
                viewModel.createListViewItems(route, requireContext())
            }

            if (it != null && it.nextJunction != null) {
                scrollToActive(it.nextJunction!!)
            }
        }

        viewModel.distanceToNextJunction.observe(viewLifecycleOwner) {
            binding.navigationHeader.setDistanceNoNextJunction(it!!)
        }

        viewModel.currentDistance.observe(viewLifecycleOwner) {
            binding.navigationHeader.setCurrentDistance(it!!)
        }

        // A new next junction rebuilds the rows and refreshes the header distance from the last
        // known fix; without a fix only the rows change.
        viewModel.nextJunction.observe(viewLifecycleOwner) {
            val route = viewModel.route.value

            if (route != null && it != null) {
                viewModel.createListViewItems(route, requireContext())

                locationService?.getLastLocation { location ->
                    if (location == null) return@getLastLocation

                    val distance = it.distanceFrom(location) / 1000

                    binding.navigationHeader.setDistanceNoNextJunction(distance)
                }
            }
        }

        // The distance to the next location is written into the same header field as the junction
        // distance, so whichever callback finishes last is shown.
        viewModel.nextLocation.observe(viewLifecycleOwner) {
            binding.navigationHeader.setNextAdvertiser(it)

            locationService?.getLastLocation { location ->
                if (location == null) return@getLastLocation

                val distance = it.distanceFrom(location) / 1000

                binding.navigationHeader.setDistanceNoNextJunction(distance)
            }
        }

        val listView = binding.listView
        // Taps are resolved against the view model's current list, and getOrNull drops positions
        // that are out of range; JUNCTION rows are ignored.
        binding.listView.addOnItemTouchListener(
            object : RecyclerItemClickListener(context, listView, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    viewModel.listViewItems.value?.getOrNull(position)?.let {
                        if (it.type == ListItemType.LOCATIONS) {
                            // A single location opens its details directly, several open the bottom sheet
                            if (it.objects.size == 1) {
                                it.objects.map { location ->
                                    location as RoutestackLocation
                                }.firstOrNull()?.let { location ->
                                    openLocationDetails(location)
                                }
                            } else {
                                // Every object is cast, so a LOCATIONS row holding another
                                // GeoFencable would throw ClassCastException. A row with zero
                                // objects posts an empty list, which the bottom sheet observer
                                // ignores.
                                val locations = it.objects.map { location ->
                                    location as RoutestackLocation
                                }
                                openBottomSheet(locations)
                            }
                        }
                    }
                }

                override fun onItemLongClick(view: View?, position: Int) { }
            }) {
        })

        // Reads back what onSaveInstanceState stored under "scroll"; API 33 and newer use the
        // typed getParcelable, older versions the untyped get with a cast.
        savedInstanceState?.let {
            val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("scroll", Parcelable::class.java)
            } else {
                it.get("scroll") as Parcelable?
            }

            if (state != null) {
                layoutManager?.onRestoreInstanceState(state)
            }
        }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without a layout manager null is stored, and the restore above then skips it.
        outState.putParcelable("scroll", layoutManager?.onSaveInstanceState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stop button is rebuilt with each view and kept in stopNavBarButton so onDestroyView
        // can drop it.
        setupNavBar()
    }

    private fun setupNavBar() {
        val button = StopRouteButton(requireContext())
        GA.logEvent("follow_route_stop_button_pressed")
        // The press only reaches the parent when it is a FollowRouteFragment; under any other
        // parent nothing happens.
        button.setOnClickListener {
            (parentFragment as? FollowRouteFragment)?.stopButtonPressed()
        }
        navBarView?.addRightBarButtonitem(button)
        stopNavBarButton = button
    }

    /**
     * Only posts the list; the bottomSheetLocations observer in onCreateView builds and shows the
     * sheet.
     */
    internal fun openBottomSheet(items: List<RoutestackLocation>) {
        viewModel.bottomSheetLocations.postValue(items)
    }

    /**
     * The route id may be null when no route is loaded; showNavigate is always true from this
     * screen.
     */
    internal fun openLocationDetails(item: RoutestackLocation) {
        val bundle = Bundle()
        bundle.putParcelable("location", item)
        bundle.putString("routeId", viewModel.route.value?.id)
        bundle.putBoolean("showNavigate", true)

        navigationUtil.navigateToFragment(R.id.location_navigation, Navigation.findNavController(requireView()), false, bundle)
    }

    /**
     * Matches the first JUNCTION row whose num equals the junction's node_number and puts it at
     * the top. With rows [JUNCTION "12", LOCATIONS, JUNCTION "15"] and node "15" this scrolls to
     * position 2; no match or no list leaves the scroll unchanged.
     */
    private fun scrollToActive(active: Junction) {
        viewModel.listViewItems.value?.let { list ->
            val position = list.indexOfFirst {
                it.type == ListItemType.JUNCTION && it.num != null && it.num == active.node_number
            }

            if (position != -1) {
                layoutManager?.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * Scrolls again on each start, e.g. after coming back from location details, since the next
     * junction may have moved meanwhile.
     */
    override fun onStart() {
        super.onStart()

        viewModel.nextJunction.value?.let {
            scrollToActive(it)
        }
    }

    /**
     * Same effect as the back button in the binding: returns the shared display mode to MAP.
     */
    override fun onNavBarBackPressed() {
        super.onNavBarBackPressed()

        viewModel.displayConfig.value?.let {
            it.routeDisplayMode = RouteDisplayMode.MAP
            viewModel.setDisplayConfig(it)
        }
    }

    /**
     * The header listener is cleared before super while the binding still exists; the
     * LocationService is destroyed here and a new one is built in the next onCreateView.
     */
    override fun onDestroyView() {
        _binding?.navigationHeader?.listener = null
        super.onDestroyView()
        _binding = null
        stopNavBarButton = null

        locationService?.listener = null
        locationService?.destroy()
        locationService = null
    }

    /**
     * active and objects are var, so a row can be changed after creation; num is compared with a
     * junction's node_number in scrollToActive.
     */
    data class ListItem (
        val label: String,
        val type: ListItemType,
        var active: Boolean,
        val num: String? = null,
        var objects: List<GeoFencable> = listOf()
    )

    private class NoDecorator(context: Context?, orientation: Int) :
        DividerItemDecoration(context, orientation) {
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Draws nothing, so the list shows no dividers
        }
    }

    /**
     * Holds a plain list that setItems replaces wholesale; row looks depend on neighbours, so
     * binding reads the whole list.
     */
    private class ListViewAdapter : RecyclerView.Adapter<ListViewHolder>() {

        private var items: List<ListItem> = listOf()

        fun setItems(items: List<ListItem>) {
            val oldCount = this.items.size
            this.items = items
            // Every row that both lists have is rebound, because a row's corners depend on its
            // neighbours' active flags. With 5 old and 8 new items, rows 0 to 4 are refreshed and
            // rows 5 to 7 inserted; the other way round, rows 5 to 7 are removed.
            notifyItemRangeChanged(0, min(oldCount, items.count()))
            if (items.count() > oldCount) notifyItemRangeInserted(oldCount, items.count() - oldCount)
            if (items.count() < oldCount) notifyItemRangeRemoved(items.count(), oldCount - items.count())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_follow_route, parent, false)
            return ListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * For active flags [F, T, T, F], row 0 rounds its bottom and row 3 its top, both active
         * rows get a top margin and only row 2 gets a bottom margin, ending the active run.
         */
        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
            val item = items[position]
            // getOrNull treats the missing neighbour of the first and last rows as inactive.
            val topActive = items.getOrNull(position - 1)?.active ?: false
            val bottomActive = items.getOrNull(position + 1)?.active ?: false
            val active = item.active
            val showDivider = !(item.active && position != items.size)

            holder.setupWith(item, ListViewHolder.Config(
                radiusTop = topActive,
                radiusBottom = bottomActive,
                padTop = active,
                padBottom = item.active && items.getOrNull(position + 1)?.active != true,
                divider = showDivider
            ))
        }
    }

    private class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder; the !! makes a layout without one of these ids fail
         * when the holder is created.
         */
        private val container = itemView.findViewById<ViewGroup>(R.id.containerLayout)!!
        private val label = itemView.findViewById<TextView>(R.id.labelTextView)!!
        private val icon = itemView.findViewById<FollowRouteListPinView>(R.id.pinView)!!
        private val divider = itemView.findViewById<View>(R.id.dividerView)!!

        fun setupWith(item: ListItem, config: Config) {
            label.text = item.label
            icon.item = item

            // Active rows get a solid 3 px-radius fill in the junction colour for JUNCTION rows
            // and the primary colour otherwise, with bold white text.
            if (item.active) {
                container.background = DrawableHelper.getBackgroundDrawable(ContextCompat.getColor(itemView.context, if (item.type == ListItemType.JUNCTION) R.color.junctionColor else R.color.colorPrimary), getPx(3f), itemView.context)
                label.setTextColor(ContextCompat.getColor(itemView.context, R.color.WhiteColor))
                label.typeface = FontHelper.getBold()
            } else {
                label.typeface = FontHelper.getRegular()
                label.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray60))
                // The first four radii follow radiusTop and the last four radiusBottom, so an
                // inactive white row is only rounded on an edge that touches an active row.
                container.background = DrawableHelper.getBackgroundDrawable(intArrayOf(ContextCompat.getColor(itemView.context, R.color.WhiteColor), ContextCompat.getColor(itemView.context, R.color.WhiteColor)), floatArrayOf(
                    if (config.radiusTop) getPx(3f) else 0f,
                    if (config.radiusTop) getPx(3f) else 0f,
                    if (config.radiusTop) getPx(3f) else 0f,
                    if (config.radiusTop) getPx(3f) else 0f,
                    if (config.radiusBottom) getPx(3f) else 0f,
                    if (config.radiusBottom) getPx(3f) else 0f,
                    if (config.radiusBottom) getPx(3f) else 0f,
                    if (config.radiusBottom) getPx(3f) else 0f,
                ), itemView.context)
            }

            divider.visibility = if (config.divider) View.VISIBLE else View.GONE

            val zero = 0
            val mar = getPx(10)

            // Margins are written into the container's existing layout params; the top margin
            // appears for active rows and the bottom margin at the end of an active run.
            val param = container.layoutParams as ConstraintLayout.LayoutParams
            param.setMargins(zero, if (config.padTop) mar else 0, zero, if (config.padBottom) mar else 0)
        }

        /**
         * Per-bind layout flags, all worked out by ListViewAdapter.onBindViewHolder from the row
         * and its neighbours.
         */
        data class Config (
            val radiusTop: Boolean,
            val radiusBottom: Boolean,
            val padTop: Boolean,
            val padBottom: Boolean,
            val divider: Boolean
        )
    }

    override fun onNextJunctionPressed(target: GeoFencable?) { } // Nothing to be done

    /**
     * Forwarded only when the parent is a FollowRouteFragment; otherwise the press has no effect.
     */
    override fun onActivateGuidanceButtonPressed() {
        (parentFragment as? FollowRouteFragment)?.onActivateGuidanceButtonPressed()
    }
}
