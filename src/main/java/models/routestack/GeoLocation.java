/*
 * Latitude and longitude held as strings, with three optional Double values alongside.
 */
package models.routestack;

public class GeoLocation {
    public String lat;
    public String lng;
    public Double lng_rad;
    public Double lat_cos;
    public Double lat_sin;
}
