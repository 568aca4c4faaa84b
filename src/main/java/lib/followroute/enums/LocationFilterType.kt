/*
 * Names the four kinds of location a filter can select.
 */
package lib.followroute.enums

enum class LocationFilterType {
    LOCATIONS,
    REPAIR,
    PARKING,
    RENTAL
}
