/*
 * Shows a route-following header with the current and next junction numbers, a progress bar and
 * distance labels, and can swap the next-junction number for a pin view when the next target is a
 * point of interest or advertiser. The layout is inflated in init, and every setter writes into
 * that binding. Distance setters share totalRouteLength, so the total must be set before the
 * cycled distance. Taps on the guidance button and on the next-junction view are passed to an
 * optional listener, with the current nextTarget.
 */
package nl.daldalin.app.ui.controls.views.navigation

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Context

import androidx.core.content.ContextCompat

import factories.PinViewFactory

import helpers.CustomTypefaceSpan
import helpers.DrawableHelper
import helpers.FontHelper

import lib.utils.getPx

import models.Junction
import models.interfaces.GeoFencable
import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.databinding.NavigationHeaderLayoutBinding
import nl.daldalin.app.ui.controls.views.pins.AdvertiserPinView
import nl.daldalin.app.ui.controls.views.pins.PoiPinView

import utils.ConverterUtil
import utils.MyLogger

class NavigationHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {
    /**
     * Holds the inflated layout. It is set once in init, and binding unwraps it with !!, so
     * reading binding throws if this is null.
     */
    var _binding: NavigationHeaderLayoutBinding? = null
    val binding: NavigationHeaderLayoutBinding
        get() = _binding!!

    /**
     * Kept so that setCurrentDistance can work out both the progress percentage and the remaining
     * distance from one stored total.
     */
    private var totalRouteLength: Double = 0.0
    private var currentDistance: Double = 0.0

    /**
     * Set to a Junction by setNextJunction or to a location by setNextPoi, and passed to the
     * listener on taps. It is null until one of those runs.
     */
    private var nextTarget: GeoFencable? = null
    var listener: INavigationHeaderListener? = null
    /**
     * Pin view added to the junction container in place of toJunctionView. Each setter removes the
     * previous one before adding another, so these methods leave at most one attached.
     */
    var replacementNextView: View? = null

    /**
     * True hides layout1 and false shows it. Nothing happens while the binding is null.
     */
    fun setListViewStyling(state: Boolean) {
        _binding?.layout1?.let {
            it.visibility = if (state) View.GONE else View.VISIBLE
        }
    }

    /**
     * Hides both info rows so only the guidance button shows. hideEnableDirectionsButton restores
     * the opposite state.
     */
    fun showEnableDirectionsbutton() {
        binding.layout1.visibility = View.GONE
        binding.layout2.visibility = View.GONE
        binding.guidanceButton.visibility = View.VISIBLE
    }

    fun hideEnableDirectionsButton() {
        binding.layout1.visibility = View.VISIBLE
        binding.layout2.visibility = View.VISIBLE
        binding.guidanceButton.visibility = View.GONE
    }

    init {
        val inflater = LayoutInflater.from(context)

        // Attaches the layout to this FrameLayout. It must run before the setters below, which all
        // read binding.
        _binding = NavigationHeaderLayoutBinding.inflate(inflater, this, true)

        binding.nextJunctionView.setFontSize(getPx(16f))

        // Total first, so that setCurrentDistance reads it. With both at zero, 0/0 is NaN, which
        // Math.round turns into 0, so the bar starts empty and every label reads 0.00 km.
        setTotalRouteLength(0.0)
        setCurrentDistance(0.0)
        setDistanceNoNextJunction(0.0)

        val buttonDrawable = DrawableHelper.getButtonBackground(
                ContextCompat.getColor(context, R.color.colorContrast),
                ContextCompat.getColor(context, R.color.colorPrimaryDark),
                20f,
                context
        )

        binding.guidanceButton.background = buttonDrawable
        // Taps are dropped while listener is null.
        binding.guidanceButton.setOnClickListener {
            listener?.onActivateGuidanceButtonPressed()
        }

        binding.toJunctionView.isClickable = true
        binding.toJunctionView.setOnClickListener {
            listener?.onNextJunctionPressed(nextTarget)
        }
    }

    fun setTotalRouteLength(distance: Double) {
        totalRouteLength = distance
        binding.textViewDistanceLeft.setKmValue(distance)
    }

    fun setCurrentDistance(distance: Double) {
        currentDistance = distance
        MyLogger.instance.log(this, "setCurrentDistance: $distance")

        binding.textViewDistanceCycled.setKmValue(distance)
        // Example: 12.5 of a 50 km route gives 25 percent and shows 37.5 km as remaining.
        val percentage = Math.round((distance / totalRouteLength) * 100).toInt()
        binding.loadingBar.setProgress(percentage)
        binding.textViewDistanceLeft.setKmValue(totalRouteLength - distance)
    }

    fun setDistanceNoNextJunction(distance: Double) {
        MyLogger.instance.log(this, "setDistanceNoNextJunction: $distance")
        binding.textViewDistanceToNextJunction.setKmValue(distance)
    }

    // Shows the distance as a semibold number followed by a regular " km", set on the main thread
    private fun TextView.setKmValue(distance: Double) {
        // Posting to the main looper lets this be called from any thread. The text changes on a
        // later loop pass even when already on the main thread, and posts apply in call order.
        Handler(Looper.getMainLooper()).post {
            // %.2f rounds to two decimals in the default locale, so 3.456 shows as 3.46 km, with a
            // comma separator in some locales.
            val builder = String.format("%.2f", distance)
            val myStrBuilder = SpannableStringBuilder()
            val boldText = SpannableString(builder)
            boldText.setSpan(CustomTypefaceSpan("Asap", FontHelper.getSemibold()), 0, boldText.length, 0)
            myStrBuilder.append(boldText)
            val regularText = SpannableString(" km")
            regularText.setSpan(CustomTypefaceSpan("Asap", FontHelper.getRegular()), 0, regularText.length, 0)
            myStrBuilder.append(regularText)
            this.setText(myStrBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    fun setCurrentJunction(junction: Junction) {
        binding.fromJunctionView.setText(junction.node_number)
    }

    fun setNextJunction(junction: Junction?, isFirst: Boolean) {
        // A null junction leaves the header as it was, including any pin view.
        if (junction != null) {

            nextTarget = junction

            if (replacementNextView != null) {
                binding.toJunctionViewContainer.removeView(replacementNextView)
                replacementNextView = null
            }

            // Shown again because setNextPoi and setNextAdvertiser hide it.
            binding.toJunctionView.visibility = View.VISIBLE
            binding.toJunctionView.setText(junction?.node_number)

            // The label says whether this is the first junction of the route or one between
            // junctions.
            binding.textViewDistanceToNextJunctionLabel.text = resources.getString(if (isFirst) R.string.followroute_tofirstjunctionpoints else R.string.followroute_betweenjunctionpoints)

            replacementNextView?.let {
                (it.parent as ViewGroup).removeView(replacementNextView)
                replacementNextView = null
            }


        }
    }

    fun setNextNextJunction(junction: Junction?) {
        binding?.nextJunctionView?.let {
            // Null hides the preview of the junction after next.
            it.visibility = if (junction != null) View.VISIBLE else View.GONE
        }
        binding?.nextJunctionView?.let {
            it.setText(junction?.node_number)
        }
    }

    fun setNextPoi(location: RoutestackLocation) {

        nextTarget = location

        // GONE frees the junction view's space, unlike the INVISIBLE used in setNextAdvertiser.
        binding.toJunctionView.visibility = View.GONE
        replacementNextView?.let { binding.toJunctionViewContainer.removeView(it) }
        // The pin is always a generic PoiPinView; the location is only kept as nextTarget.
        replacementNextView = PoiPinView(context)
        // A 75 dp square, centred in the container.
        val params = RelativeLayout.LayoutParams(
                ConverterUtil.dpToPx(context, 75.0f).toInt(),
                ConverterUtil.dpToPx(context, 75.0f).toInt()
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1)

        binding.textViewDistanceToNextJunctionLabel.text = resources.getString(R.string.followroute_to_destination)
        binding.toJunctionViewContainer.addView((replacementNextView), params)
    }

    fun setNextAdvertiser() {
        // Shows a generic AdvertiserPinView.
        setNextAdvertiser(null)
    }

    fun setNextAdvertiser(location: RoutestackLocation?) {
        replacementNextView?.let { binding.toJunctionViewContainer.removeView(it) }
        // With a location, the factory picks the pin type. nextTarget is not changed here, so it
        // keeps the previous target.
        replacementNextView = if (location != null)
            PinViewFactory.getPinViewForLocation(location, context)
        else
            AdvertiserPinView(context)

        val params = RelativeLayout.LayoutParams(
                ConverterUtil.dpToPx(context, 75.0f).toInt(),
                ConverterUtil.dpToPx(context, 75.0f).toInt()
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1)

        binding.textViewDistanceToNextJunctionLabel.text = resources.getString(R.string.followroute_to_destination)
        binding.toJunctionViewContainer.addView((replacementNextView), params)
        // INVISIBLE keeps the junction view's space in the layout.
        binding.toJunctionView.visibility = View.INVISIBLE
    }

    /**
     * Callbacks for the guidance button and for taps on the next-junction view, which pass the
     * current target or null.
     */
    interface INavigationHeaderListener {
        fun onActivateGuidanceButtonPressed()
        fun onNextJunctionPressed(target: GeoFencable?)
    }

}
