/*
 * Shows a small tinted progress spinner on a translucent white background to mark map loading. The
 * layout is inflated into this view by the property initializer, which runs before the constructor
 * body styles it. Callers toggle it with show, which animates only when the visibility actually
 * has to change.
 */
package nl.daldalin.app.ui.controls.mapview

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import helpers.DrawableHelper
import lib.utils.animateVisibility
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewMapLoadingIndicatorBinding

class MapLoadingIndicator : FrameLayout {
    val binding = ViewMapLoadingIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // Both colors in the array are the same white at alpha 125 of 255, so the background is
        // half see-through.
        binding.root.background = DrawableHelper.getBackgroundDrawable(
            IntArray(2) { Color.argb(125, 255, 255, 255) },
            10f,
            context
        )
        // Alpha 0 makes the bar's own background fully transparent so only the spinner shows.
        binding.smallProgressBar.setBackgroundColor(Color.argb(0, 0, 0, 0))
        binding.smallProgressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(context, R.color.colorPrimary),
            PorterDuff.Mode.MULTIPLY
        )
    }

    /**
     * INVISIBLE and GONE both count as not showing.
     */
    fun getShowing() = visibility == View.VISIBLE

    fun show(show: Boolean) {
        // Returning early avoids restarting the animation when already in the requested state.
        if (getShowing() == show) {
            return
        }
        animateVisibility(show, 500)
    }
}
