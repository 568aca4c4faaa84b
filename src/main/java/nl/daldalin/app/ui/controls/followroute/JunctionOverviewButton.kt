/*
 * An image button for the junction overview toggle, padded on every side and tinted with the
 * primary colour. It shows its state by swapping between the plain and the active junction
 * drawables.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import lib.utils.getPx

import nl.daldalin.app.R

class JunctionOverviewButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    /**
     * The padding is computed once at construction with getPx and applied equally to all four
     * sides in init.
     */
    val padding:Int = 5.getPx

    init {
        this.background = null
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE

        this.setImageResource(R.drawable.icon_junction)
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.NavBarColor))
        this.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        this.setPadding(padding, padding, padding, padding)
    }

    /**
     * The state swaps the drawable instead of the tint, so the primary colour filter set in init
     * stays on both icons.
     */
    public fun setState(state: Boolean){
        if(state) {
            this.setImageResource(R.drawable.icon_junction_active)
        } else {
            this.setImageResource(R.drawable.icon_junction)
        }
    }
}
