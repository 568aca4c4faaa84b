/*
 * A button that keeps the text's case and has no minimum height. DrawableHelper draws its
 * background from a fill color that tracks the enabled state: colorPrimary when enabled and gray40
 * when disabled. setEnabled swaps that color and redraws at once, while size changes redraw using
 * a quarter of the current height.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import helpers.DrawableHelper

import nl.daldalin.app.R

class StdButton : AppCompatButton {

    /**
     * Set from the enabled state at construction; after that, only setEnabled changes it.
     */
    private var backgroundColor: Int = ContextCompat.getColor(context, if (isEnabled) R.color.colorPrimary else R.color.gray40)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Both TextView's minHeight and View's minimumHeight are zeroed, so neither one keeps the
        // button taller than its content.
        minHeight = 0
        minimumHeight = 0
        isAllCaps = false
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        backgroundColor = if (enabled)
            ContextCompat.getColor(context, R.color.colorPrimary)
        else
            ContextCompat.getColor(context, R.color.gray40)

        updateBackground()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        updateBackground()
        updateBackground()
    }

    internal fun updateBackground() {
        // Reads the view's current height, so 48 px gives 12f; before the first layout the height
        // is 0.
        background = DrawableHelper.getButtonBackground(
            backgroundColor,
            ContextCompat.getColor(context, R.color.colorContrast),
            (height / 4f),
            context)
    }

}
