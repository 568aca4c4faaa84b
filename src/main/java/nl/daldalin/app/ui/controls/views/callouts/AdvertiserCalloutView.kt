/*
 * Fills a callout with a location's name, opening-hours summary and pin icon each time advertiser
 * is assigned. The summary is shown on its own first. Once the last known device location arrives
 * non-null, it is replaced by a distance prefix followed by the same summary. Exceptions raised
 * while building the summary or requesting the location are logged rather than rethrown.
 */
package nl.daldalin.app.ui.controls.views.callouts

import android.content.Context
import android.location.Location
import android.util.AttributeSet

import helpers.followroute.FollowRouteHelper

import lib.locations.OpeningHourHelper

import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.views.pins.ExtraLocationPinView

import services.follow_route.FollowRouteService

import utils.MyLogger

class AdvertiserCalloutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CalloutView(context, attrs, defStyleAttr) {
    /**
     * Must be non-null when assigned, because the setter runs setupView right away and setupView
     * dereferences it with !!.
     */
    var advertiser: RoutestackLocation? = null
        set(value) {
            field = value
            setupView()
        }

    fun setupView() {
        this.setName(advertiser!!.name)


        try {
            // A failure here is only logged, so the callout keeps its name and icon with no hours
            // text.
            this.setOpeningHours(OpeningHourHelper.getCurrentOpeningSummary(advertiser!!.openHours,advertiser!!.alwaysOpened, this.context))
        } catch (ex: Exception) {
            MyLogger.instance.log(this, ex)
        }

        try {
            FollowRouteService.getInstance(this.context).getLocationService().getLastLocation{ location: Location? ->
                if (location == null) return@getLastLocation
                // Location.distanceTo returns metres, so dividing by 1000 passes kilometres, e.g.
                // 2500 m becomes 2.5.
                var distanceToString = FollowRouteHelper.distanceToString((location.distanceTo(advertiser!!.getLocation()) / 1000).toDouble(), 0)
                this.setOpeningHours("$distanceToString · ${OpeningHourHelper.getCurrentOpeningSummary(advertiser!!.openHours,advertiser!!.alwaysOpened, this.context)}"
                )
            }
        } catch (ex: Exception) {
            MyLogger.instance.log(this, ex)
        }
        val pinView = ExtraLocationPinView(this.context)
        // Falls back to the generic POI icon when locationType is null.
        val iconDrawable: Int = advertiser?.locationType?.getDrawable() ?: R.drawable.icon_routenav_other_poi
        pinView.iconDrawable = iconDrawable
        this.setIconView(pinView)
    }
}
