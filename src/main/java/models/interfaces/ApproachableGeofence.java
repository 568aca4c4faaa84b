/*
 * Geofence that also has an approach fence with its own radius and identifier.
 */
package models.interfaces;

public interface ApproachableGeofence extends GeoFencable {
    float getApproachFenceRadius();
    String getApproachIdentifier();
}
