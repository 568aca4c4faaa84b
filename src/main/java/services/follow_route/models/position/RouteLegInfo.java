/*
 * Wraps a route leg in an ExpandedRouteLeg. When built with a location, it also records
 * straight-line distances in meters from that location to the leg's start and end points. The
 * RouteLeg constructor leaves both distances null.
 */
package services.follow_route.models.position;

import android.location.Location;

import javax.annotation.Nullable;

import models.route.plan.RouteLeg;

import utils.classes.ExpandedRouteLeg;

public class RouteLegInfo {
    public RouteLegInfo(RouteLeg leg){
        this.routeLeg = new ExpandedRouteLeg(leg);
    }

    public RouteLegInfo(ExpandedRouteLeg leg, Location location){
        routeLeg = leg;
        setDistances(location);
    }

    /**
     * A null location, or a leg endpoint without a location, leaves the matching distance null
     * rather than zero, so readers must check before unboxing.
     */
    private void setDistances(Location location){
        if(location != null){
            Location from = this.routeLeg.routeLeg.from.getLocation();
            Location to = routeLeg.routeLeg.to.getLocation();
            if(from != null) {
                distanceToStart = from.distanceTo(location);
            }
            if(to != null){
                distanceToEnd = to.distanceTo(location);
            }
        }
    }


    public ExpandedRouteLeg routeLeg;
    @Nullable
    public Float distanceToStart;
    @Nullable
    public Float distanceToEnd;
}
