/*
 * A rounded header for fullscreen navigation that shows either the next junction's number or the
 * next location's type icon, plus the junction after that. setNextJunction and setNextLocation
 * switch the two target views so that one is visible and the other is gone. setNextNextJunction
 * only updates the secondary text, so it can be called in any order relative to the other two
 * setters.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.DrawableHelper

import lib.utils.getPx

import models.Junction
import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewFullscreenHeaderBinding

class FullscreenHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val binding = ViewFullscreenHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The size 16 is converted to pixels with getPx before it is passed to the view.
        binding.nextJunctionView.setFontSize(16f.getPx)
        binding.root.background =
            DrawableHelper.getBackgroundDrawable(
                ContextCompat.getColor(context, R.color.fullscreen_nav_background),
                5f,
                context
            )
    }

    fun setNextJunction(junction: Junction){
        binding.toLocationView.visibility = View.GONE
        binding.toJunctionView.visibility = View.VISIBLE
        binding.toJunctionView.setText(junction.node_number)
    }

    fun setNextNextJunction(junction: Junction?){
        binding.nextJunctionView.setText(junction?.node_number)
    }

    fun setNextLocation(location: RoutestackLocation?){
        binding.toLocationView.visibility = View.VISIBLE
        binding.toJunctionView.visibility = View.GONE

        // With a null location, the location view is still made visible but keeps whatever icon it
        // showed before.
        if(location != null) {
            binding.toLocationView.iconDrawable = location.locationType.getDrawable()
            binding.toLocationView.invalidate()
        }
    }
}
