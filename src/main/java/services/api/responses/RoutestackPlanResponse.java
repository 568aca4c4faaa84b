/*
 * Holds a route plan reply, with the plan, its geometry and the waypoints, all filled in one Gson
 * step from JSON whose keys match the field names.
 */
package services.api.responses;

import com.google.gson.Gson;

import models.route.plan.RoutePlan;
import models.routestack.RoutestackGeometry;
import models.routestack.waypoints.RoutestackWaypoints;

public class RoutestackPlanResponse {
    public RoutePlan plan;
    public RoutestackGeometry geometry;
    public RoutestackWaypoints waypoints[];

    public static RoutestackPlanResponse fromJson(String json) {
        RoutestackPlanResponse d = new Gson().fromJson(json, RoutestackPlanResponse.class);
        return d;
    }
}
