/*
 * Holds a region identifier paired with an event string, with no behavior.
 */
package services.system.location

class GeofenceEvent(val regionId: String, val event: String)
