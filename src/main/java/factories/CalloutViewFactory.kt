package factories

import android.content.Context

import models.routestack.RoutestackLocation

import nl.daldalin.app.ui.controls.views.callouts.AdvertiserCalloutView
import nl.daldalin.app.ui.controls.views.callouts.CalloutView
import nl.daldalin.app.ui.controls.views.callouts.PoiCalloutView

/**
 * Callout rows for a location: name, distance with opening summary, and its pin.
 */
object CalloutViewFactory {
    @JvmStatic
    fun getCalloutViewForPoi(context: Context?, poi: RoutestackLocation): CalloutView {
        return PoiCalloutView(context!!, poi)
    }

    @JvmStatic
    fun getCalloutViewForAdvertiser(context: Context?, advertiser: RoutestackLocation): CalloutView {
        val calloutView = AdvertiserCalloutView(context!!)
        calloutView.advertiser = advertiser
        return calloutView
    }
}
