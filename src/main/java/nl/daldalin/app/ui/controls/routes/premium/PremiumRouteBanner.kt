/*
 * Frame layout that inflates the premium route banner layout and sets the image's stroke width
 * once at construction. The binding is public so owners can reach the banner's views.
 */
package nl.daldalin.app.ui.controls.routes.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import lib.utils.getPx
import nl.daldalin.app.databinding.ViewPremiumRouteBannerBinding

class PremiumRouteBanner @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle)
{
    val binding = ViewPremiumRouteBannerBinding.inflate(LayoutInflater.from(context), this, true)
    init
    {
        binding.imageView.setStrokeWidth(2.getPx.toFloat())
        // Forces a redraw so the new stroke width is drawn.
        binding.imageView.invalidate()
    }

}
