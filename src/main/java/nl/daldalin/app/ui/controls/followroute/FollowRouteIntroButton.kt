/*
 * A framed view that introduces the next route target: it fills its pin view with a single active
 * list item and sets a matching caption. setLocation and setJunction each replace both the item
 * and the caption, so whichever is called last decides what is shown.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import models.Junction
import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewFollowRouteIntroButtonBinding
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment

class FollowRouteIntroButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The binding is inflated and attached to this frame at construction, so the pin and text
     * views exist before either setter runs.
     */
    val binding = ViewFollowRouteIntroButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null location still produces a LOCATIONS item, only with an empty objects list; the item
     * title is blank in both setters.
     */
    public fun setLocation(location: RoutestackLocation?) {
        // set markerview with item
        binding.pinView.item = (
            FollowRouteListViewFragment.ListItem(
                "",
                FollowRouteListViewFragment.ListItemType.LOCATIONS,
                active = true,
                objects = if(location != null) arrayListOf(location) else listOf()
            )
        )
        binding.textView.setText(R.string.followroute_intro_parking)
    }

    /**
     * The junction's node_number is passed as the item's num instead of filling objects.
     */
    public fun setJunction(junction: Junction){

        // set markerview with item
        binding.pinView.item = (
            FollowRouteListViewFragment.ListItem(
                "",
                FollowRouteListViewFragment.ListItemType.JUNCTION,
                active = true,
                num = junction.node_number
            )
        )
        binding.textView.setText(R.string.followroute_intro_junction)
    }
}
