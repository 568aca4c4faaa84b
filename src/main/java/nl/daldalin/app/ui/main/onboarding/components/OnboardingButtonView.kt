/*
 * A button for onboarding screens whose look comes from an OnboardingButton model. Every
 * constructor runs init, which sets the shared text style and padding. setupButton then applies
 * the model's title, color and minimum height. onSizeChanged builds the rounded background from
 * the model and the new height. Until setupButton has run, onSizeChanged leaves the existing
 * background alone.
 */
package nl.daldalin.app.ui.main.onboarding.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import helpers.FontHelper
import helpers.ViewHelper

import lib.onboarding.OnboardingButton
import lib.utils.px

import nl.daldalin.app.R

class OnboardingButtonView : androidx.appcompat.widget.AppCompatButton {

    var button: OnboardingButton? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }


    private fun init() {
        // Both minimum heights are cleared, so padding and text alone decide the height until
        // setupButton sets a minimum.
        this.isAllCaps = false
        this.minHeight = 0
        this.minimumHeight = 0
        this.typeface = FontHelper.getSemibold()
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSize))
        this.setPadding(0, 6.px, 0, 6.px)
    }

    fun setupButton(onboardingButton: OnboardingButton) {
        this.button = onboardingButton
        this.text = onboardingButton.title
        this.setTextColor(ContextCompat.getColor(context, onboardingButton.titleColor))
        // Set after init's zero value, so a configured button never shrinks below the minimum
        // button height dimension.
        this.minHeight = resources.getDimension(R.dimen.minButtonHeight).toInt()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The corner radius is a quarter of the height, so a 48-pixel-high button gets 12-pixel
        // corners; that is why the background is rebuilt on every size change.
        button?.also { button ->
            if (button.borderColor == null) {
                // With no border color the button is a solid fill in its background color, with a
                // zero-width stroke.
                background = ViewHelper.GetBorder(
                    ContextCompat.getColor(context, button.backgroundColor),
                    0,
                    ContextCompat.getColor(context, button.backgroundColor),
                    (h / 4f),
                    context
                )
            } else {
                // With a border color it becomes an outline: a transparent fill with a stroke of
                // width 2 in that color.
                background = ViewHelper.GetBorder(
                    ContextCompat.getColor(context, R.color.transparant),
                    2,
                    ContextCompat.getColor(context, button.borderColor!!),
                    (h / 4f),
                    context
                )
            }
        }
    }
}
