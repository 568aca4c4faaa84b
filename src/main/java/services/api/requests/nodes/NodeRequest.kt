/*
 * Holds the parameters of a node lookup (a box, a distance, an `around` point and a polygon) and
 * turns them into a JSONObject through Gson. `fromLocation` fills both geometries from one Android
 * location, with longitude first and latitude second.
 */
package services.api.requests.nodes

import android.location.Location

import com.google.gson.Gson

import java.util.ArrayList
import java.util.Arrays

import models.routestack.RoutestackGeometry
import models.routestack.waypoints.RoutestackWaypointGeometry

import org.json.JSONObject

class NodeRequest {

    var box = intArrayOf(0)
    var distance = 10000

    var around = RoutestackWaypointGeometry()
    var polygon = RoutestackGeometry()


    /**
     * Gson writes out the properties under their field names, and JSONObject parses that string
     * again, so the JSON keys are `box`, `distance`, `around` and `polygon`.
     */
    fun toJson() = JSONObject(Gson().toJson(this))

    companion object {

        fun fromLocation(location: Location): NodeRequest {
            val mapRequest = NodeRequest()
            mapRequest.around.type = "string"
            mapRequest.around.coordinates = ArrayList(
                    Arrays.asList(
                            location.longitude, location.latitude
                    )
            )

            mapRequest.polygon.type = "string"
            // The polygon is a single-point list nested one level deeper than `around`, using the
            // same longitude-then-latitude order.
            mapRequest.polygon.coordinates = arrayListOf(arrayListOf(location.longitude, location.latitude))

            return mapRequest
        }
    }
}
