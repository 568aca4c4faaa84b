/*
 * Map annotation view that shows a route's distance in km and at most one status icon, on a
 * background made from the primary color. The background is rebuilt whenever the view's size
 * changes, and setInfo refreshes the label and icon for the route it is given.
 */
package nl.daldalin.app.ui.controls.search.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import helpers.ViewHelper
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewRouteSearchAnnotationBinding

class RouteSearchAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = ViewRouteSearchAnnotationBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The background must be rebuilt here because one argument depends on the new height, h /
        // 4 (a 40 px tall view gives 10).
        background = ViewHelper.GetBorder(ContextCompat.getColor(context, R.color.colorPrimary), 0,
            ContextCompat.getColor(context, R.color.colorPrimary), h / 4.0f, context)
    }

    fun setInfo(route: Route) {
        binding.labelTextView.text = "${route.distanceInKm()} km"

        // Visibility is reset first because a previous setInfo may have hidden the icon. Only one
        // icon shows, by precedence: finished, then favorite, then premium.
        binding.iconImageView.visibility = VISIBLE
        if (route.finished) {
            binding.iconImageView.setImageResource(R.drawable.icon_route_completed)
        } else if (route.favorite) {
            binding.iconImageView.setImageResource(R.drawable.icon_route_favourite)
        } else if (route.isPremium) {
            binding.iconImageView.setImageResource(R.drawable.icon_route_premium)
        } else {
            binding.iconImageView.visibility = GONE;
        }
    }
}
