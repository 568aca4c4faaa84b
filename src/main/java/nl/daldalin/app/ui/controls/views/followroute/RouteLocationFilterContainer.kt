package nl.daldalin.app.ui.controls.views.followroute

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import helpers.DrawableHelper

import nl.daldalin.app.R

/**
 * Rounded panel that groups RouteLocationFilterButtons in the location filter view; the layout
 * sets its orientation.
 */
class RouteLocationFilterContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    init {
        // radius is in dp for DrawableHelper.
        background = DrawableHelper.getBackgroundDrawable(
            ContextCompat.getColor(context, R.color.locationFilterButtonBackground),
            8f,
            context
        )
        // Children are clipped to the rounded outline.
        clipToOutline = true
    }
}
