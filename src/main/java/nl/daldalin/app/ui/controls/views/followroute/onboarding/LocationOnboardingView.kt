/*
 * An onboarding panel that inflates its layout into itself. It puts a colorPrimary background
 * drawable with a getPx(2.0f) size on the layout's root.
 */
package nl.daldalin.app.ui.controls.views.followroute.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import helpers.DrawableHelper
import lib.utils.getPx
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewLocationOnboardingBinding

class LocationOnboardingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                          defStyle: Int = 0): FrameLayout(context, attributeSet, defStyle) {

    val binding = ViewLocationOnboardingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * binding.root is the inflated layout's top view, which sits inside this FrameLayout, so the
     * background goes on that child, not on this view.
     */
    init {
        binding.root.background = DrawableHelper.getBackgroundDrawable(ContextCompat.getColor(context, R.color.colorPrimary),
            getPx(2.0f), context)
    }
}
