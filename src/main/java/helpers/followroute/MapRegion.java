/*
 * Captures a map's visible bounds and zoom from either a Mapbox or a Google map, and derives the
 * center, span, edge coordinates and corner-to-corner spread from them. Each constructor fills
 * only one of the two bounds fields; every getter checks libreBounds first and otherwise uses the
 * Google bounds. contains compares the edges derived from center and span.
 */
package helpers.followroute;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import lib.maps.LatLng;

import utils.GeoUtils;

public class MapRegion {
    public LatLng getCenter() {
        if(libreBounds != null)
            return new LatLng(libreBounds.getCenter());

        return new LatLng(bounds.getCenter());
    }
    /**
     * Each edge is the center plus or minus half the span: a center latitude of 52.0 with a span
     * of 0.4 gives edges of 51.8 and 52.2.
     */
    public double getMaxLongitude() {
        return getCenter().getLongitude() + getSpan().longitudeDelta / 2;
    }

    public double getMinLongitude() {
        return getCenter().getLongitude() - getSpan().longitudeDelta / 2;
    }
    public double getMaxLatitude() {
        return getCenter().getLatitude() + getSpan().latitudeDelta / 2;
    }

    public double getMinLatitude() {
        return getCenter().getLatitude() - getSpan().latitudeDelta / 2;
    }

    public LatLngSpan getSpan() {
        if(libreBounds != null)
            return new LatLngSpan(libreBounds.getNorthEast().getLatitude() - libreBounds.getSouthWest().getLatitude(),
                    libreBounds.getNorthEast().getLongitude() - libreBounds.getSouthWest().getLongitude());

        return new LatLngSpan(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
    }
    /**
     * Distance between the northeast and southwest corners, as GeoUtils computes it.
     */
    public double getSpread() {
        if(libreBounds != null)
            return GeoUtils.distanceBetween(new LatLng(libreBounds.getNorthEast()), new LatLng(libreBounds.getSouthWest()));

        return GeoUtils.distanceBetween(new LatLng(bounds.northeast), new LatLng(bounds.southwest));
    }
    public LatLngBounds bounds;
    public com.mapbox.mapboxsdk.geometry.LatLngBounds libreBounds;
    public Double zoom;

    public MapRegion(MapboxMap map) {
        libreBounds = map.getProjection().getVisibleRegion().latLngBounds;
        zoom = map.getCameraPosition().zoom;
    }

    public MapRegion(GoogleMap map) {
        bounds = map.getProjection().getVisibleRegion().latLngBounds;
        zoom = (double) map.getCameraPosition().zoom;
    }

    /**
     * True when this region's edges enclose or equal the other's on all four sides, so a region
     * contains itself.
     */
    public Boolean contains(MapRegion region) {
        return getMaxLongitude() >= region.getMaxLongitude() && getMinLongitude() <= region.getMinLongitude() &&
               getMaxLatitude() >= region.getMaxLatitude() && getMinLatitude() <= region.getMinLatitude();
    }
}
