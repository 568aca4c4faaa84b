/*
 * Shows the route-following map display buttons, mirrors a MapDisplayConfig in them and writes
 * button taps back into that config. Assigning config calls updateState, which sets each button's
 * highlight, icon and visibility. Each tap arrives in onFilterButtonTap. It either sends the
 * listener a request, or changes the shared config object in place, hands that same object to the
 * listener and logs an analytics event. onFilterButtonTap never calls updateState, so icons change
 * only when config is assigned again. Separately, fullscreenMode slides the whole view sideways
 * and expanded shows or hides the secondary buttons.
 */
package nl.daldalin.app.ui.controls.views.followroute

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import lib.followroute.MapDisplayConfig
import lib.followroute.enums.RouteDisplayMode
import lib.followroute.enums.UserTrackingMode

import nl.daldalin.app.R
import nl.daldalin.app.databinding.LayoutLocationFilterViewBinding

import services.AnalyticsService

class RouteLocationFilterView : FrameLayout, RouteLocationFilterButton.onRouteLocationFilterButtonTap {

    /**
     * Callbacks for taps. filterChanged receives the same config instance this view has just
     * changed; the other two ask the host to act without changing any config.
     */
    interface RouteLocationFilterChanged {
        fun filterChanged(filter: MapDisplayConfig)
        fun requestUserTrackingToggle()
        fun requestRouteOverview()
    }

    /**
     * Any assignment, even of the same object, redraws every button from it. Null turns all
     * highlights off.
     */
    var config: MapDisplayConfig? = null
        set(value) {
            field = value
            updateState();
        }

    var listener: RouteLocationFilterChanged? = null

    /**
     * Only a real change starts the slide. The setter passes the new value because field still
     * holds the old one at that point.
     */
    var fullscreenMode: Boolean = false
        set(value) {
            if (field != value)
                setFullscreenLayout(value)
            field = value
        }

    /**
     * Toggled by the expand button. It drives that button's highlight and whether the secondary
     * buttons container is shown.
     */
    var expanded: Boolean = false
        set(value) {
            field = value
            binding.expandDisplayButton.active = expanded
            binding.displayButtonsContainer.visibility = if (expanded) View.VISIBLE else View.GONE
        }

    private val binding: LayoutLocationFilterViewBinding
    private var GA: AnalyticsService = AnalyticsService.getInstance()

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(context, attributeSet, defStyle) {
        // attachToRoot is true, so this FrameLayout becomes the parent of the inflated layout.
        binding = LayoutLocationFilterViewBinding.inflate(LayoutInflater.from(context), this, true);

        binding.expandDisplayButton.setOnClickListener {
            this.expanded = !this.expanded
        }

        // All seven filter buttons report to onFilterButtonTap, which tells them apart by
        // comparing references.
        binding.userTrackingButton.tapListener = this
        binding.fullscreenButton.tapListener = this
        binding.listViewButton.tapListener = this
        binding.junctionsButton.tapListener = this
        binding.locationsButton.tapListener = this
        binding.batteryButton.tapListener = this
        binding.routeOverviewButton.tapListener = this
    }

    private fun setFullscreenLayout(enable: Boolean) {
        val ratio = 0.84f

        // Enabling slides the view right by 84% of its width, e.g. a width of 500 gives
        // translationX 420. Disabling returns it to 0.
        val translateX = if (enable) width * ratio else 0F

        // The animation starts from the current translation, so reversing mid-slide continues from
        // where the view is instead of jumping.
        val animator = ValueAnimator.ofFloat(this.translationX, translateX)
        animator.addUpdateListener { travel: ValueAnimator -> this.translationX = travel.animatedValue as Float }
        animator.setInterpolator(DecelerateInterpolator())
        animator.setDuration(500)
        animator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width is 0 before the first layout, so the fullscreen offset is only right once the size
        // is known. Reapplying it here also rescales the offset after a resize.
        setFullscreenLayout(this.fullscreenMode)
    }

    /**
     * The buttons that only fire a request (tracking, overview, list view) are always reset to
     * inactive. The other toggles copy the config and default to off when it is null.
     */
    private fun updateState() {
        val cfg = config
        binding.locationsButton.active = cfg?.showAllLocations ?: false
        binding.junctionsButton.active = cfg?.showNearbyJunction ?: false
        binding.junctionsButton.setImageResource(if (cfg?.showNearbyJunction == true) R.drawable.icon_routenav_all_knooppunten_off else R.drawable.icon_routenav_all_knooppunten_on)
        binding.fullscreenButton.active = cfg?.enableFullscreen ?: false
        binding.fullscreenButton.setImageResource(if (cfg?.enableFullscreen == true) R.drawable.icon_routenav_exit_fullscreen else R.drawable.icon_routenav_open_fullscreen)
        binding.batteryButton.active = cfg?.enableEcoMode ?: false
        binding.batteryButton.setImageResource(if (cfg?.enableEcoMode == true) R.drawable.icon_routenav_batterysave_on else R.drawable.icon_routenav_batterysave_off)
        binding.listViewButton.active = false
        binding.routeOverviewButton.active = false
        binding.userTrackingButton.active = false

        // Only one of the tracking and overview buttons is shown. Tracking shows when the mode is
        // NONE, and overview shows otherwise, including when config is null.
        binding.userTrackingButton.visibility = if (cfg?.userTrackingMode == UserTrackingMode.NONE) View.VISIBLE else View.GONE
        binding.routeOverviewButton.visibility = if (cfg?.userTrackingMode == UserTrackingMode.NONE) View.GONE else View.VISIBLE
    }

    /**
     * active is the state the button reports for this tap, and it is written into the config
     * unchanged.
     */
    override fun onFilterButtonTap(button: RouteLocationFilterButton, active: Boolean) {
        // These two requests return before touching config, so they change nothing and log no
        // event.
        if (button == binding.userTrackingButton) {
            listener?.requestUserTrackingToggle()
            return
        }
        if (button == binding.routeOverviewButton) {
            listener?.requestRouteOverview()
            return
        }

        if (button == binding.fullscreenButton) {
            // The config is changed in place and then handed to the listener. When config is null,
            // nothing is changed, sent or logged.
            config?.let { config -> config.enableFullscreen = active }
            config?.let { config ->
                listener?.filterChanged(config)
                GA.logEvent("fullscreen_enabled", "follow_route_filter", null, if (config.enableFullscreen) "1" else "0")
            }
            return
        }

        if (button == binding.listViewButton) {
            config?.let { config ->
                config.routeDisplayMode = if (active) RouteDisplayMode.LIST else RouteDisplayMode.MAP
                listener?.filterChanged(config)
            }
            // This event is logged whatever config and active are, and always with the value 1.
            GA.logEvent("listview_enabled", "follow_route_filter", null, "1")
            return
        }
        if (button == binding.junctionsButton) {
            config?.let { config -> config.showNearbyJunction = active }
            config?.let { config ->
                listener?.filterChanged(config)
                GA.logEvent("nearby_junctions_enabled", "follow_route_filter", null, if (config.showNearbyJunction) "1" else "0")
            }
            return
        }
        if (button == binding.locationsButton) {
            config?.let { config -> config.showAllLocations = active }
            config?.let { config ->
                listener?.filterChanged(config)
                GA.logEvent("nearby_locations_enabled", "follow_route_filter", null, if (config.showAllLocations) "1" else "0")
            }
            return
        }
        if (button == binding.batteryButton) {
            config?.let { config -> config.enableEcoMode = active }
            config?.let { config ->
                listener?.filterChanged(config)
                GA.logEvent("eco_mode_enabled", "follow_route_filter", null, if (config.enableEcoMode) "1" else "0")
            }
            return
        }
    }

    /**
     * This only blocks taps on the fullscreen button. It does not change fullscreenMode or the
     * config.
     */
    fun forceFullscreen(force: Boolean) {
        binding.fullscreenButton.isClickable = !force
    }

}
