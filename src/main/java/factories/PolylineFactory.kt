/*
 * Turns a route into non-clickable map polyline options. It returns null when there is no route or
 * when the legs yield no coordinates.
 */
package factories

import com.google.android.gms.maps.model.PolylineOptions

import models.Junction
import models.route.Route

import utils.GeoUtils
import utils.RoutePointsUtil

object PolylineFactory {
    fun generatePolylineFrom(route: Route?, reachedJunctions: List<Junction>?, reverse: Boolean) : PolylineOptions? {
        if(route == null) return null

        // Which legs are drawn depends on the reached junctions and on the direction. The same
        // reverse flag also orders the points.
        val legs = RoutePointsUtil.getInstance().junctionsToRouteLegs(route, reachedJunctions, reverse)
        val coords = GeoUtils.routeLegsToLatLng(legs, reverse)

        if (coords.size == 0) return null

        val polylineOptions = PolylineOptions().clickable(false)

        for(coord in coords)
        {
            polylineOptions.add(coord!!.toMaps())
        }

        return polylineOptions
    }
}
