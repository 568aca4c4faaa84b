/*
 * A centred text label that shows the stop-route string in semibold, primary-coloured text; it
 * sets no click handling itself, so the caller attaches the action.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import helpers.FontHelper

import nl.daldalin.app.R

class StopRouteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        this.setText(R.string.followroute_stop)
        this.gravity = Gravity.CENTER

        this.typeface = FontHelper.getSemibold()
        // The textSize property setter treats 18 as scaled pixels.
        this.textSize = 18f
        this.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary ))
    }
}
