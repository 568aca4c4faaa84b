/*
 * Bundles a snapshot of where a location sits relative to a route. It holds junction info, the
 * surrounding legs and the nearest point on the route. Each part is optional and set through a
 * setter after the object is built with the location.
 */
package services.follow_route.models.position;

import android.location.Location;

import javax.annotation.Nullable;

import services.follow_route.models.LocationOnRouteInfo;

public class RoutePositioningInfo {
    public Location currentLocation;

    /**
     * True only when a nearest-point result exists and its minDinstance is below 25. For example,
     * 24.9 counts as on the route, while exactly 25 or a missing result does not.
     */
    public boolean isOnRoute(){
        if(pointOnRoute == null){
            return false;
        }else if(pointOnRoute.minDinstance < 25){
            return true;
        }else{
            return false;
        }
    }

    public RoutePositioningInfo(Location location){
        this.currentLocation = location;
    }

    @Nullable
    private JunctionPositioningInfo junctions;
    @Nullable
    private RouteLegPositionInfo routeLegs;
    @Nullable
    private LocationOnRouteInfo pointOnRoute;

    @Nullable
    public JunctionPositioningInfo getJunctions() {
        return junctions;
    }

    public void setJunctions(@Nullable JunctionPositioningInfo junctions) {
        this.junctions = junctions;
    }

    @Nullable
    public RouteLegPositionInfo getRouteLegs() {
        return routeLegs;
    }

    public void setRouteLegs(@Nullable RouteLegPositionInfo routeLegs) {
        this.routeLegs = routeLegs;
    }

    @Nullable
    public LocationOnRouteInfo getPointOnRoute() {
        return pointOnRoute;
    }

    public void setPointOnRoute(@Nullable LocationOnRouteInfo pointOnRoute) {
        this.pointOnRoute = pointOnRoute;
    }
}
