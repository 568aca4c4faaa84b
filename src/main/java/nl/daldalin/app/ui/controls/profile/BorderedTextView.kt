package nl.daldalin.app.ui.controls.profile

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import helpers.ViewHelper

import nl.daldalin.app.R

/**
 * A label inside a rounded outline in the premium colour, such as the finish-profile step label.
 */
class BorderedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Keeps the text off the outline unless the layout sets its own padding.
        if (paddingLeft == 0 && paddingTop == 0 && paddingRight == 0 && paddingBottom == 0) {
            val horizontal = (12 * resources.displayMetrics.density).toInt()
            val vertical = (4 * resources.displayMetrics.density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    /**
     * The corners are half the height (in dp, as GetBorder takes them), so the outline is a pill at
     * any size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val density = resources.displayMetrics.density
        background = ViewHelper.GetBorder(
            ContextCompat.getColor(context, R.color.transparant),
            (1 * density).toInt().coerceAtLeast(1),
            ContextCompat.getColor(context, R.color.premium),
            h / 2f / density,
            context
        )
    }
}
