package nl.daldalin.app.ui.controls.views.locations

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import factories.PinViewFactory

import models.routestack.RoutestackLocation

import nl.daldalin.app.databinding.ViewLocationIdBinding
import nl.daldalin.app.ui.controls.views.pins.PinView

class LocationIdView : FrameLayout {

    private val binding: ViewLocationIdBinding
    private var displayedPinView: PinView? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewLocationIdBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Holds at most one pin: the previous one is removed before the factory's view for the new
     * location, if there is one, is added.
     */
    fun setLocation(location: RoutestackLocation?) {
        displayedPinView?.let {
            this.removeView(it)
        }

        PinViewFactory.getPinViewForLocation(location, context)?.let {
            this.addView(it)
            displayedPinView = it
        }

    }
}
