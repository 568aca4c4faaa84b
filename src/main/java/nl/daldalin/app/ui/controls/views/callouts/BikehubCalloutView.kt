/*
 * Builds the same name, hours, distance and icon callout as the property-driven advertiser
 * callout, but takes the location through a constructor or setAdvertiser. The icon comes from
 * PinViewFactory instead of a fixed pin type. Only those two entry points run setupView. The
 * attribute-set constructors leave the view empty until setAdvertiser is called.
 */
package nl.daldalin.app.ui.controls.views.callouts

import android.content.Context
import android.location.Location
import android.util.AttributeSet

import factories.PinViewFactory

import helpers.followroute.FollowRouteHelper

import lib.locations.OpeningHourHelper

import models.routestack.RoutestackLocation

import services.follow_route.FollowRouteService

import utils.MyLogger

class BikehubCalloutView : CalloutView {
    private var advertiser: RoutestackLocation? = null
    /**
     * Builds the content immediately, so advertiser must be non-null here despite the nullable
     * type.
     */
    constructor(context: Context,advertiser: RoutestackLocation?) : super(context) {
        this.advertiser = advertiser
        setupView()
    }
    /**
     * These constructors store no location and do not call setupView.
     */
    constructor(context: Context,attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
/**
 * Each call rebuilds the whole callout from the new location.
 */
fun setAdvertiser(advertiser: RoutestackLocation?) {
    this.advertiser = advertiser
    setupView()
}
    fun setupView() {
        this.setName(advertiser!!.name)

        // Unlike the distance lookup below, this call is not wrapped, so an exception from the
        // summary helper reaches the caller.
        this.setOpeningHours(OpeningHourHelper.getCurrentOpeningSummary(advertiser!!.openHours,advertiser!!.alwaysOpened, this.context))

        try {
            FollowRouteService.getInstance(this.context).getLocationService().getLastLocation{ location: Location? ->
                if (location == null) return@getLastLocation
                // distanceTo yields metres. Dividing by 1000 gives kilometres, e.g. 800 m becomes
                // 0.8.
                var distanceToString = FollowRouteHelper.distanceToString((location.distanceTo(advertiser!!.getLocation()) / 1000).toDouble(), 0)
                // Overwrites the plain summary with "<distance> · <summary>".
                this.setOpeningHours("$distanceToString · ${OpeningHourHelper.getCurrentOpeningSummary(advertiser!!.openHours,advertiser!!.alwaysOpened, this.context)}"
                )
            }
        } catch (ex: Exception) {
            MyLogger.instance.log(this, ex)
        }
        // The factory picks the pin for this location.
        this.setIconView(PinViewFactory.getPinViewForLocation(advertiser, this.context))
    }
}
