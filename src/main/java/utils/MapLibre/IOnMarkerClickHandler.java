/*
 * Single callback taking a marker identifier string and returning a boolean.
 */
package utils.MapLibre;

public interface IOnMarkerClickHandler {
    boolean onMarkerClick(String markerId);
}
