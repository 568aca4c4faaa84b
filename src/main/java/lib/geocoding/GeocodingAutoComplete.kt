/*
 * Holds one place suggestion, with its display label and coordinates.
 */
package lib.geocoding

class GeocodingAutoComplete(val label: String, val lat: Double, val lon: Double)
