package factories

import android.content.Context

import lib.locations.LocationType

import models.routestack.RoutestackLocation

import nl.daldalin.app.ui.controls.views.pins.ExtraLocationPinView
import nl.daldalin.app.ui.controls.views.pins.PinView

/**
 * Pin with the icon of the location's type, the same icon its map marker shows. Without a
 * location the generic icon is shown.
 */
object PinViewFactory {
    @JvmStatic
    fun getPinViewForLocation(location: RoutestackLocation?, context: Context): PinView {
        val pinView = ExtraLocationPinView(context)
        pinView.iconDrawable = (location?.locationType ?: LocationType.UNKNOWN).getDrawable()
        pinView.invalidate()
        return pinView
    }
}
