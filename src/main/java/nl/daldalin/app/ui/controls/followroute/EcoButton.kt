/*
 * An image button that shows the eco icon on the navigation bar colour and signals an on/off state
 * through the icon's tint; it starts tinted as off until setState is called.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import nl.daldalin.app.R

class EcoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    init {
        this.background = null
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE

        this.setImageResource(R.drawable.icon_eco)
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.NavBarColor))
        this.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    /**
     * True tints the icon with the POI header colour, and false restores the primary tint from
     * init; the drawable itself stays the same.
     */
    public fun setState(state: Boolean){
        if(state) {
            this.setColorFilter(ContextCompat.getColor(context, R.color.colorPoiHeader))
        } else {
            this.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }
}
