/*
 * Pairs a geofencable object with its region id and a GeofenceType. The two-argument constructor
 * leaves the type at DEFAULT, while the three-argument one sets it.
 */
package lib.geofencing;

import models.interfaces.GeoFencable;

public class GeoFenceableInfo {

    public GeofenceType type = GeofenceType.DEFAULT;
    public GeoFencable geofenceable;
    public String regionId;

    public GeoFenceableInfo(GeoFencable geofenceable, String regionId) {
        this.geofenceable = geofenceable;
        this.regionId = regionId;
    }

    public GeoFenceableInfo(GeoFencable geofenceable, String regionId, GeofenceType type) {
        this.geofenceable = geofenceable;
        this.regionId = regionId;
        this.type = type;
    }
}
