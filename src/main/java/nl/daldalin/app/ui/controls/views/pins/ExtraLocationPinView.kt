/*
 * Pin view for an extra location, drawn with a thin stroke, the premium colour set and a
 * facilities icon.
 */
package nl.daldalin.app.ui.controls.views.pins

import android.content.Context
import android.util.AttributeSet

import lib.utils.getPx

import nl.daldalin.app.R

class ExtraLocationPinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PinView(context, attrs, defStyleAttr) {


    init {

        setStrokeWidth(getPx(1f))

        iconDrawable = R.drawable.icon_voorzieningen_overig

        setOuterColor(context.resources.getColor(R.color.premium))
        setInnerColor(context.resources.getColor(R.color.premiumLight))
        setTintColor(context.resources.getColor(R.color.premiumDark))

        invalidate()

    }

    /**
     * Padding is 30 percent of the current width, so it is 0 before layout, and a 100 px pin gets
     * 30 px.
     */
    override fun getIconPadding(): Float {
        return (0.3 * this.width).toFloat()
    }

}
