/*
 * Kinds of geofence a GeoFenceableInfo can carry; DEFAULT unless set.
 */
package lib.geofencing;

public enum GeofenceType {
    DEFAULT,
    APPROACHABLE,
}
