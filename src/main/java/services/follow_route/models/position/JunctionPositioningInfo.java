/*
 * Pairs a current Location with optional previous and next Junctions. The constructor sets only
 * the location; the junctions stay null until assigned.
 */
package services.follow_route.models.position;

import android.location.Location;

import javax.annotation.Nullable;

import models.Junction;

public class JunctionPositioningInfo {
    public JunctionPositioningInfo(Location location){
        this.currentLocation = location;
    }

    public Location currentLocation;
    @Nullable
    public Junction previousJunction;
    @Nullable
    public Junction nextJunction;
}
