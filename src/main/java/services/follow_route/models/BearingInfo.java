/*
 * Holds a map point, an integer index and a float bearing, all set by the constructor and left
 * public.
 */
package services.follow_route.models;

import lib.maps.LatLng;

public class BearingInfo {
    public BearingInfo(LatLng point, int index, float bearing){
        this.point = point;
        this.index = index;
        this.bearing = bearing;
    }
    public LatLng point;
    public int index;
    public float bearing;
}
