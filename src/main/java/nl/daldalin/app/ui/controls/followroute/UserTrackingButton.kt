/*
 * An image button that shows the map's user tracking mode through a compass icon. It starts with a
 * clear arrow drawable until setState is first called.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import lib.followroute.enums.UserTrackingMode

import nl.daldalin.app.R

class UserTrackingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    init {
        this.background = null
        this.setImageResource(R.drawable.arrow_clear)
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE

        this.setBackgroundColor(ContextCompat.getColor(context, R.color.NavBarColor))
        this.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    fun setState(state: UserTrackingMode){
        // NONE and COURSE share the inactive compass icon and only HEADING shows the active one,
        // so switching between NONE and COURSE leaves the button looking the same.
        when(state){
            UserTrackingMode.NONE -> {
                this.setImageResource(R.drawable.icon_compas_nav)
            }
            UserTrackingMode.COURSE -> {
                this.setImageResource(R.drawable.icon_compas_nav)
            }
            UserTrackingMode.HEADING -> {
                this.setImageResource(R.drawable.icon_compas_nav_active)
            }
        }
    }
}
