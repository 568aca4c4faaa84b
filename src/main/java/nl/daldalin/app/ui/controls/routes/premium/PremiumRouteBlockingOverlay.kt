/*
 * Overlay that inflates its layout and, during construction, fills the info container with five
 * info rows, one for each premium overlay string resource, in order a to e. The binding is public
 * so owners can reach the other views in the layout.
 */
package nl.daldalin.app.ui.controls.routes.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import lib.utils.getDp
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewPremiumRouteBlockingOverlayBinding

class PremiumRouteBlockingOverlay @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle)
{
    val binding = ViewPremiumRouteBlockingOverlayBinding.inflate(LayoutInflater.from(context), this, true)
    init
    {
        addRows()
    }
    private fun addRows()
    {
        val items = arrayOf(
            context.getString(R.string.premium_blocking_overlay_info_a),
            context.getString(R.string.premium_blocking_overlay_info_b),
            context.getString(R.string.premium_blocking_overlay_info_c),
            context.getString(R.string.premium_blocking_overlay_info_d),
            context.getString(R.string.premium_blocking_overlay_info_e),
        )
        for (item in items)
        {
            val row = PremiumBlockingBannerInfoRow(context)
            row.setText(item)
            // Each row spans the container's width and takes the height of its own text.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The count is checked before each row is added, so when the container starts empty
            // the first row gets no top gap and each later row gets 10 getDp above it; five
            // strings give four gaps.
            if (binding.infoContainer.childCount > 0)
                params.setMargins(0, 10.getDp, 0, 0)
            binding.infoContainer.addView(row, params)
        }
    }
}
