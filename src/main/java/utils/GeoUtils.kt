/*
 * Geometry helpers for routes and maps: the bounding box and center of a set of locations,
 * point-to-point distance, conversion between Location and LatLng, and flattening route legs into
 * point lists. Leg endpoints become Location objects. Leg polylines are decoded from the encoded
 * polyline format into LatLng lists.
 */
package utils

import android.location.Location

import java.util.Collections

import kotlin.math.max
import kotlin.math.min

import lib.maps.LatLng

import models.route.plan.RouteLeg

import utils.classes.CenterCoordinateInfo

object GeoUtils {
    /**
     * Returns a default CenterCoordinateInfo for an empty list; otherwise it fills in the bounding
     * box corners, their midpoint and the corner-to-corner distance.
     */
    fun getCenterCoordinates(locations: List<Location>): CenterCoordinateInfo {
        if (locations.size == 0) return CenterCoordinateInfo()

        val center = Location("")
        val topLeft = Location("")
        // The corners start at opposite extremes so the first location sets both; topLeft keeps
        // the highest latitude and the lowest longitude.
        topLeft.latitude = -90.0
        topLeft.longitude = 180.0

        val bottomRight = Location("")
        bottomRight.latitude = 90.0
        bottomRight.longitude = -180.0

        var spread = 0.0

        for (latlng in locations) {
            topLeft.latitude = max(topLeft.latitude, latlng.latitude)
            topLeft.longitude = min(topLeft.longitude, latlng.longitude)

            bottomRight.latitude = min(bottomRight.latitude, latlng.latitude)
            bottomRight.longitude = max(bottomRight.longitude, latlng.longitude)
        }

        // Midpoint of the box: corners (52, 4) and (50, 6) give a center of (51, 5).
        center.latitude = (topLeft.latitude - (topLeft.latitude - bottomRight.latitude) * 0.5)
        center.longitude = (topLeft.longitude + ((bottomRight.longitude - topLeft.longitude) * 0.5))
        // Spread is the diagonal of the box in metres, as returned by Location.distanceTo.
        spread = topLeft.distanceTo(bottomRight).toDouble()

        val info = CenterCoordinateInfo()
        info.topLeft = topLeft
        info.bottomRight = bottomRight
        info.center = center
        info.spread = spread
        return info
    }

    @JvmStatic
    fun distanceBetween(startPoint: LatLng, endPoint: LatLng): Double {
        val distance: Float

        // Any exception is logged and reported as a distance of 0.0.
        try {
            val result = FloatArray(1)
            Location.distanceBetween(
                startPoint.latitude,
                startPoint.longitude,
                endPoint.latitude,
                endPoint.longitude,
                result
            )
            // Location.distanceBetween writes the distance in metres to result[0].
            distance = result[0]
        } catch (e: Exception) {
            MyLogger.instance.log(null, e)
            return 0.0
        }
        return distance.toDouble()
    }

    @JvmStatic
    fun locationToLatLng(loc: Location): LatLng {
        return LatLng(loc.latitude, loc.longitude)
    }

    @JvmStatic
    fun LatLngToLocations(loc: LatLng): Location {
        val locLat = Location("temp")
        locLat.latitude = loc.latitude
        locLat.longitude = loc.longitude
        return locLat
    }

    fun routeLegsToLocations(route: List<RouteLeg>): List<Location> {
        if (route.isEmpty()) return emptyList()

        val routeLocations: MutableList<Location> = ArrayList()
        for (leg in route) {
            // Endpoints with a latitude or longitude of exactly 0.0 are treated as missing and
            // skipped; each kept leg adds its from point before its to point.
            if (leg.from != null && leg.from?.lon != 0.0 && leg.from?.lat != 0.0) {
                val fromLoc = Location("")
                fromLoc.longitude = leg.from?.lon ?: 0.0
                fromLoc.latitude = leg.from?.lat ?: 0.0

                routeLocations.add(fromLoc)
            }

            if (leg.to != null && leg.to?.lon != 0.0 && leg.to?.lat != 0.0) {
                val toLoc = Location("")
                toLoc.longitude = leg.to?.lon ?: 0.0
                toLoc.latitude = leg.to?.lat ?: 0.0

                routeLocations.add(toLoc)
            }
        }

        return routeLocations
    }


    fun routeLegsToLatLng(route: List<RouteLeg?>?, reverse: Boolean): ArrayList<LatLng> {
        val routeLocations = ArrayList<LatLng>()

        if (route != null) {
            for (leg in route) {
                // A null leg makes the !! throw; legs without points are skipped.
                if (leg!!.points == null) continue

                val decodedPoly = decodePoly(leg.points!!)
                // Reverse flips the points inside each leg, not the order of the legs: legs [a1,
                // a2] and [b1, b2] give a2, a1, b2, b1.
                if (reverse) Collections.reverse(decodedPoly)

                routeLocations.addAll(decodedPoly)
            }
        }

        return routeLocations
    }

    // Decodes an encoded polyline string into coordinates (precision 1e5)
    private fun decodePoly(encoded: String): List<LatLng> {
        val list: MutableList<LatLng> = java.util.ArrayList()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Each character minus 63 is a 5-bit chunk, lowest bits first; a chunk of 0x20 or
                // more means another chunk follows. The string must end on a complete latitude and
                // longitude pair, or the index runs past its end and throws.
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            // Zigzag sign decoding: an odd result is negative, so 3 gives -2 and 4 gives 2. Each
            // value is a delta added to the running latitude, and the longitude below works the
            // same way.
            val dlat = (if ((result and 1) != 0) (result shr 1).inv() else (result shr 1))
            lat += dlat
            shift = 0
            result = 0
            do {
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = (if ((result and 1) != 0) (result shr 1).inv() else (result shr 1))
            lng += dlng
            val p = LatLng(
                lat.toDouble() / 100000.0,
                lng.toDouble() / 100000.0
            )
            list.add(p)
        }
        return list
    }
}
