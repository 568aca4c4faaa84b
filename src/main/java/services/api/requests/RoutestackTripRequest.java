/*
 * Builds a bicycle trip request body and turns it into a JSONObject through Gson. setFrom appends
 * a point to waypoints and setTo appends one to additional_waypoints, each with coordinates
 * ordered longitude then latitude. toJson serializes the public fields, so their names or
 * @SerializedName values become the JSON keys.
 */
package services.api.requests;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import models.routestack.waypoints.RoutestackWaypointGeometry;
import models.routestack.waypoints.RoutestackWaypoints;

import org.json.JSONException;
import org.json.JSONObject;

import services.api.requests.costing.CostingObject;

public class RoutestackTripRequest {
    public String costing = "bicycle";
    public CostingObject costing_object = new CostingObject();
    public ArrayList<RoutestackWaypoints> waypoints = new ArrayList<>();
    @SerializedName("additional_waypoints") public ArrayList<RoutestackWaypoints> additionalWaypoints = new ArrayList<>();

    public RoutestackTripRequest() {}

    /**
     * Each call appends another waypoint; calling it twice gives two entries rather than replacing
     * the first.
     */
    public void setFrom(Location location)
    {
        RoutestackWaypoints geo = new RoutestackWaypoints();
        geo.type = "string";
        geo.geometry = new RoutestackWaypointGeometry();
        geo.geometry.type = "string";
        // Longitude comes first: a Location at latitude 52.1, longitude 5.1 yields [5.1, 52.1].
        geo.geometry.coordinates = new ArrayList<>(
                Arrays.asList(
                        location.getLongitude(),
                        location.getLatitude()
                )
        );
        this.waypoints.add(geo);
    }

    /**
     * Fills the additional_waypoints list, not waypoints, with the same point layout as setFrom.
     */
    public void setTo(Location location)
    {
        RoutestackWaypoints geo = new RoutestackWaypoints();
        geo.type = "string";
        geo.geometry = new RoutestackWaypointGeometry();
        geo.geometry.type = "string";
        geo.geometry.coordinates = new ArrayList<>(
                Arrays.asList(
                        location.getLongitude(),
                        location.getLatitude()
                )
        );
        this.additionalWaypoints.add(geo);
    }

    public JSONObject toJson() throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(gson.toJson(this));
        return jsonObject;
    }

}
