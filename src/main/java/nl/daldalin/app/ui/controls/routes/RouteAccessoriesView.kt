/*
 * Shows a strip of square route status icons: favourite, then premium with an unlocked or locked
 * mark, then completed. setupForRoute rebuilds the icons from the route's flags and sizes them
 * from the strip's current size. onSizeChanged resizes them once the real size is known, because
 * icons added before layout were sized from the layout params.
 */
package nl.daldalin.app.ui.controls.routes

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import lib.utils.getPx
import models.route.Route
import nl.daldalin.app.R

class RouteAccessoriesView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attributeSet, defStyle) {

    val iconMargin = getPx(8)

    /**
     * Icons are square. In a row the side is the strip's height; in a column it is the width,
     * which stays 0 until the view is laid out.
     */
    fun getIconSize() = if (orientation == HORIZONTAL) getPredictedHeight() else width

    /**
     * Before the first layout the height is 0, so the height requested in the layout params is
     * used instead.
     */
    fun getPredictedHeight() = if (height != 0) height else layoutParams.height

    fun setupForRoute(route: Route) {
        removeAllViews()

        if (route.favorite)
            addIcon(R.drawable.icon_route_favourite)

        if (route.isPremium) {
            //premium
            addIcon(R.drawable.icon_route_premium)

            if (route.isUnlocked)
                addIcon(R.drawable.icon_route_unlocked)
            else
                addIcon(R.drawable.icon_route_locked)

        }

        //other
        if (route.finished)
            addIcon(R.drawable.icon_route_completed)
    }

    private fun addIcon(icon: Int) {

        val image = ImageView(context)
        image.setImageResource(icon)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val iconParams = LayoutParams(getIconSize(), getIconSize())

        // Only icons after the first get a gap, placed before them in a row or above them in a
        // column.
        if (childCount > 0)
            if (orientation == HORIZONTAL)
                iconParams.marginStart = iconMargin
            else
                iconParams.setMargins(0, iconMargin, 0, 0)

        addView(image, iconParams)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The range includes childCount, where getChildAt gives null and that step is skipped.
        // Each icon gets new params at the current size and keeps its old margins.
        for (i in 0..childCount) {
            val view =
                getChildAt(i) ?: continue

            val params = LayoutParams(getIconSize(), getIconSize())

            params.setMargins(
                (view.layoutParams as? MarginLayoutParams)?.marginStart ?: 0,
                (view.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                (view.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0,
                (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            )

            view.layoutParams = params
        }
    }
}
