package models.interfaces;

import android.location.Location;

/**
 * Interface for all objects that requires geofence tracking
 */
public interface GeoFencable {
    String getIdentifier();
    Location getLocation();
    /**
     * JunctionNode returns meters, and 0 when either location is unknown.
     */
    double distanceFrom(Location location);
}
