/*
 * Junction node read from JSON, with "_id" mapped to id, whose coordinate list, longitude first,
 * yields an Android Location for distance checks.
 */
package models;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import javax.annotation.Nullable;

import models.routestack.waypoints.RoutestackWaypointGeometry;

/**
 * Model for the junction nodes
 */
public class JunctionNode {

    @SerializedName("_id") public String id;
    public long nid;
    public String num; // like 25

    @Nullable
    public RoutestackWaypointGeometry geometry;

    public Date updated_at;

    @Nullable
    public Location getLocation() {
        // Returns null when geometry or its coordinates are missing; index 0 is read as longitude
        // and index 1 as latitude, so a list shorter than two throws.
        if (geometry != null) {
            if (geometry.coordinates != null) {
                Location temp = new Location("");
                temp.setLongitude(geometry.coordinates.get(0));
                temp.setLatitude(geometry.coordinates.get(1));
                return temp;
            }
        }
        return null;
    }

    public double distanceFrom(Location location) {
        // Returns 0 when either side has no location; otherwise the distance in meters from
        // Location.distanceTo.
        if (location != null && getLocation() != null) {
            return getLocation().distanceTo(location);
        } else {
            return 0;
        }
    }

    public String getIdentifier() {
        // Identifier is the numeric nid as text, e.g. nid 25 gives "25", not the _id string.
        return String.valueOf(nid);
    }
}
