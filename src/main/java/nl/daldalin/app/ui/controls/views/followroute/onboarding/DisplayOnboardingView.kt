/*
 * An onboarding panel that inflates the display settings layout into itself. It gives its display
 * container a background drawable built from colorPrimary with a getPx(2.0f) size.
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
import nl.daldalin.app.databinding.ViewDisplaySettingsOnboardingBinding

class DisplayOnboardingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                      defStyle: Int = 0): FrameLayout(context, attributeSet, defStyle) {

    /**
     * Declared before init so displayContainer exists when init styles it.
     */
    val binding = ViewDisplaySettingsOnboardingBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.displayContainer.background = DrawableHelper.getBackgroundDrawable(
            ContextCompat.getColor(context, R.color.colorPrimary),
            getPx(2.0f), context)
    }
}
