/*
 * Shows route locations in a bottom sheet as a horizontal carousel, with a count label and a close
 * button. The sheet opens fully expanded and draws behind the system bars. Items can arrive before
 * or after the view exists. setItems stores the list and updates the adapter and layout manager,
 * and onCreateView applies the stored list to the new binding. Row clicks come back from the
 * adapter through this fragment's handler methods and are passed on to onItemClick. A visit click
 * or the close button also dismisses the sheet.
 */
package nl.daldalin.app.ui.controls.views.followroute.callouts

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import lib.carousel.FirstItemDecorator

import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewCalloutBottomSheetBinding
import nl.daldalin.app.ui.controls.search.PeekingLinearLayoutManager
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment

import utils.MyLogger

class CalloutBottomSheetView : BottomSheetDialogFragment(), ICalloutBottomSheetHandler {

    /**
     * Null until onCreateView inflates the layout; binding throws while it is null.
     */
    var _binding: ViewCalloutBottomSheetBinding? = null

    val binding get() = _binding!!

    var onItemClick: ICalloutBottomSheetHandler? = null

    /**
     * This fragment is the adapter's handler, so every row click goes through the overrides below.
     */
    val adapter = CalloutCarouselAdapter(this)

    /**
     * Kept so that a list set before the view exists can be applied in onCreateView.
     */
    private var items: List<RoutestackLocation> = listOf()

    private var layoutManager: PeekingLinearLayoutManager = PeekingLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    private var firstItemDecorator = FirstItemDecorator()

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        _binding = ViewCalloutBottomSheetBinding.inflate(inflater, container, false)

        binding.pinView.item = FollowRouteListViewFragment.ListItem("", FollowRouteListViewFragment.ListItemType.LOCATIONS, true)

        // Applies the first-item decoration for a list that setItems stored earlier.
        setupForItems(items.size)

        try {
            binding.listView.layoutManager = layoutManager
            binding.listView.adapter = adapter
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
        }
        binding.listView.setHasFixedSize(false)
        binding.closeButton.setOnClickListener {
            onItemClick?.onDismiss()
            dismiss()
        }
        // Fills the new view with the stored list, because earlier setItems calls could not reach
        // the label.
        adapter.setLocations(items)
        setCount(items.size)

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // minimumHeight takes pixels, so 150 here is a raw pixel value.
            binding.listView.minimumHeight = 150
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                // Make the dialogwindow draw behind the systembars
                window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }

                // Keep the content container's bottom padding at zero when insets are applied
                findViewById<View>(com.google.android.material.R.id.container)?.apply {
                    fitsSystemWindows = false
                    // The listener forces only the container's own bottom padding to 0 and returns
                    // the insets unchanged for other views.
                    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                        v.updatePadding(bottom = 0)
                        insets
                    }
                }

                // Let the coordinator ignore the system window insets
                findViewById<View>(com.google.android.material.R.id.coordinator)?.apply {
                    fitsSystemWindows = false
                }
            }
        }

        // Runs on every show, so the sheet always opens fully expanded rather than stopping at a
        // partial height.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    fun setItems(items: List<RoutestackLocation>) {

        // More than one item gives ratio 0.9 and enables scrolling; zero or one item gives 1.0 and
        // no scrolling.
        layoutManager.ratio = (if (items.size > 1) 0.9F else 1.0F)
        layoutManager.enableScroll = items.size > 1

        setupForItems(items.size)

        this.items = items
        adapter.setLocations(items)

        setCount(items.size)
    }

    /**
     * Removing before adding keeps at most one instance of the decorator at index 0. Every call
     * does nothing while no view exists.
     */
    private fun setupForItems(size: Int) {
        if (size > 1) {
            _binding?.listView?.removeItemDecoration(firstItemDecorator)
            _binding?.listView?.addItemDecoration(firstItemDecorator, 0)
        } else {
            _binding?.listView?.removeItemDecoration(firstItemDecorator)
        }
    }

    fun setCount(count: Int) {
        // The right-hand side runs only when the view exists, so requireContext is reached only
        // then. count picks the plural form and is also the format argument.
        _binding?.labelTextView?.text =
            this.requireContext().resources.getQuantityString(
                R.plurals.follow_route_callout_list_locations,
                count,
                count.toString()
            )
    }

    /**
     * Forwards the click and leaves the sheet open.
     */
    override fun onItemClick(location: RoutestackLocation) {
        onItemClick?.onItemClick(location)
    }

    override fun onVisitClick(location: RoutestackLocation) {
        onItemClick?.onVisitClick(location)
        dismiss()
    }

    /**
     * Reports the dismissal only; the fragment itself is not closed here.
     */
    override fun onDismiss() {
        onItemClick?.onDismiss()
    }
}
