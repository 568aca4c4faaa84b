/*
 * Holds a region's latitude and longitude extents: northeast minus southwest corner values.
 */
package helpers.followroute;

public class LatLngSpan {
    public Double latitudeDelta;
    public Double longitudeDelta;

    public LatLngSpan(Double latDelta, Double lonDelta) {
        latitudeDelta = latDelta;
        longitudeDelta = lonDelta;
    }
}
