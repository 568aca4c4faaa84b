/*
 * A FrameLayout that inflates the callout layout into itself and shows a pin view with a label
 * counting locations. The init block gives the pin an item with no locations and puts a bordered
 * background on the container. setLocations then replaces both the pin item and the label. setText
 * writes the label directly, so it overrides the count text until setLocations runs again.
 */
package nl.daldalin.app.ui.controls.views.followroute.callouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import helpers.DrawableHelper
import lib.utils.getPx
import models.routestack.RoutestackLocation
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewCalloutViewBinding
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment

class CalloutView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * The third inflate argument attaches the inflated layout to this view. Kotlin runs property
     * initializers and init blocks in declaration order, so binding is ready when init runs.
     */
    val binding = ViewCalloutViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {

        // This is a placeholder pin item with no location list, shown until setLocations is
        // called.
        binding.pinView.item = (
            FollowRouteListViewFragment.ListItem(
                "",
                FollowRouteListViewFragment.ListItemType.LOCATIONS,
                true
            )
        )

        // The container uses colorPrimary and the premium color, with a getPx(2.0f) size.
        binding.containerLayout.background = DrawableHelper.getButtonBackground(
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.premium),
            getPx(2.0f),
            context
        )
    }

    fun setLocations(
        locations: List<RoutestackLocation>
    ) {

        // Only a list of exactly one location is passed on to the pin. With 0 or 3 locations the
        // pin gets an empty list while the label still shows the count.
        var locations1: List<RoutestackLocation> = listOf()
        if (locations.count() == 1) {
            val location = locations.first()
            if (location != null) {
                locations1 = arrayListOf(location)
            }
        }

        binding.pinView.item = (
            FollowRouteListViewFragment.ListItem(
                "",
                FollowRouteListViewFragment.ListItemType.LOCATIONS,
                true, null, locations1
            )
        )

        // The count chooses the plural form and is also the formatted argument; 3 gives the plural
        // form filled with "3".
        binding.labelTextView.setText(
            context.resources.getQuantityString(
                R.plurals.follow_route_callout_list_locations,
                locations.count(), locations.count().toString()
            )
        )
    }

    fun getText(): String {
        return binding.labelTextView.text.toString()
    }

    fun setText(value: String) {
        binding.labelTextView.setText(value)
    }
}
