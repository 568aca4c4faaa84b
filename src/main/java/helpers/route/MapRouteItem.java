/*
 * Pairs a route with a map position and produces the symbol data that identifies the route's map
 * annotation.
 */
package helpers.route;

import com.google.gson.JsonElement;

import lib.maps.LatLng;

import models.route.Route;

import utils.MapLibre.AnnotationIdentifierUtil;

public class MapRouteItem {
    public Route route;
    public LatLng location;

    public MapRouteItem(Route route, LatLng location) {
        this.route = route;
        this.location = location;
    }

    public JsonElement getSymbolData(){
        return AnnotationIdentifierUtil.getIdentifierData(getIdentifier());
    }

    private String getIdentifier(){
        // The identifier is the route id with a "route_" prefix, e.g. id "42" gives "route_42";
        // route must be non-null here.
        return "route_" + this.route.id;
    }
}
