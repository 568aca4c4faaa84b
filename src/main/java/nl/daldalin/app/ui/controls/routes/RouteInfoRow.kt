/*
 * Shows one labelled route detail with an icon and a value, and optionally an extra view that a
 * tap reveals or hides. create fills the bound layout and stores the item. The click listener set
 * up in init reads that item to decide whether a tap does anything.
 */
package nl.daldalin.app.ui.controls.routes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewRouteInfoBinding

class RouteInfoRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attributeSet, defStyle) {

    val binding = ViewRouteInfoBinding.inflate(LayoutInflater.from(context), this, true)

    private var item: RouteInfoRowObject? = null

    init {
        binding.root.setOnClickListener {
            // Rows without an expand view ignore taps. Otherwise the container's visibility is the
            // open state, and the more icon changes to match it.
            if (item?.expandView != null) {
                binding.expandViewContainer.visibility =
                    if (binding.expandViewContainer.visibility == View.GONE) View.VISIBLE else View.GONE

                if (binding.expandViewContainer.visibility == View.GONE)
                    binding.moreImageVIew.setImageResource(R.drawable.icon_routedetails_more)
                else
                    binding.moreImageVIew.setImageResource(R.drawable.icon_routedetails_info_open)
            }
        }
        binding.root.isClickable = true
    }

    fun create(item: RouteInfoRowObject) {

        this.item = item
        binding.labelTextView.text = item.label
        binding.iconImageView.setImageResource(item.icon)
        binding.valueTextView.text = item.value

        if (item.expandView != null) {
            binding.moreImageVIew.visibility = View.VISIBLE
            // A View can have only one parent, so each item's expand view can be placed in only
            // one row.
            binding.expandViewContainer.addView(item.expandView)
            return
        }

        binding.moreImageVIew.visibility = View.GONE
    }


    data class RouteInfoRowObject(val label: String, val value: String, val icon: Int, val expandView: View? = null)

}
