/*
 * An onboarding panel that inflates its layout into itself. It gives its two containers a
 * background drawable built from colorPrimary with a getPx(2.0f) size. It has no behaviour beyond
 * this styling.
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
import nl.daldalin.app.databinding.ViewBatteryOnboardingBinding

class BatteryOnboardingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                          defStyle: Int = 0): FrameLayout(context, attributeSet, defStyle) {

    /**
     * Declared before init so the containers exist when their backgrounds are set.
     */
    val binding = ViewBatteryOnboardingBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The same colour and size are used for both containers, so they look alike.
        binding.container1.background = DrawableHelper.getBackgroundDrawable(ContextCompat.getColor(context, R.color.colorPrimary),
            getPx(2.0f), context)

        binding.container2.background = DrawableHelper.getBackgroundDrawable(ContextCompat.getColor(context, R.color.colorPrimary),
            getPx(2.0f), context)
    }
}
