package factories

import android.content.Context
import androidx.core.content.ContextCompat

import com.mapbox.mapboxsdk.plugins.annotation.LineOptions
import com.mapbox.mapboxsdk.utils.ColorUtils

import lib.maps.LatLng

import models.Junction
import models.route.Route

import nl.daldalin.app.R

import utils.GeoUtils
import utils.RoutePointsUtil

object LibrePolylineFactory {
    /**
     * The route line in R.color.polylineColor.
     */
    @JvmStatic
    fun generatePolylineFor(context: Context, coordinates: List<LatLng>): LineOptions {
        return generatePolylineFor(coordinates, ContextCompat.getColor(context, R.color.polylineColor))
    }

    @JvmStatic
    fun generatePolylineFor(coordinates: List<LatLng>, color: Int): LineOptions {
        return LineOptions()
            .withLatLngs(coordinates.map { it.toLibre() })
            .withLineColor(ColorUtils.colorToRgbaString(color))
            .withLineJoin("round")
            .withLineWidth(10f)
    }

    /**
     * At 14 wide against the route's 10, the casing shows a 2-unit border on each side.
     */
    @JvmStatic
    fun generateCasingPolylineFor(context: Context, coordinates: List<LatLng>): LineOptions {
        return LineOptions()
            .withLatLngs(coordinates.map { it.toLibre() })
            .withLineColor(ColorUtils.colorToRgbaString(ContextCompat.getColor(context, R.color.lineCasingColor)))
            .withLineJoin("round")
            .withLineWidth(14f)
    }

    /**
     * Returns null for a missing route or when the legs give no coordinates, so no empty line is
     * built. Colour, join and width are left to the caller.
     */
    @JvmStatic
    fun generatePolylineFrom(route: Route?, reachedJunctions: List<Junction>?, reverse: Boolean): LineOptions? {
        if (route == null) return null

        val legs = RoutePointsUtil.getInstance().junctionsToRouteLegs(route, reachedJunctions, reverse)
        val coords = GeoUtils.routeLegsToLatLng(legs, reverse)

        if (coords.size == 0) return null

        return LineOptions().withLatLngs(coords.map { it!!.toLibre() })
    }
}
