/*
 * Debounces geofence events. For each geofenceable id it keeps at most one Event per type, and
 * shouldHandleGeofenceEvent first drops stale Events, then records the current time. It returns
 * true once the Event holds three timestamps within 30 seconds, and removeEvent discards one
 * type's history. The outer map is concurrent, but the lists inside are plain lists.
 */
package lib.geofencing.repeattrigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import utils.MyLogger;

public class RepeatTriggerManager {
    public static final int TRIGGER_AFTER_EVENTS = 3;
    private final Map<String, List<Event>> events = new ConcurrentHashMap<>();

    public RepeatTriggerManager() {

    }

    /**
     * @return true if function should be executed
     */
    public boolean shouldHandleGeofenceEvent(String geofenceableId, String type) {
        // Cleanup runs before the add, so an Event idle for over 30 seconds is replaced by a fresh
        // one. For example, calls at 0s, 5s and 10s return false, false, true, and later calls
        // keep returning true while three timestamps stay inside the window.
        this.cleanup();
        this.addEvent(geofenceableId, type);
        Event event = this.getEventFor(geofenceableId, type);

        if (event == null) return false;

        // The count includes the timestamp just added.
        if (event.getCount() >= TRIGGER_AFTER_EVENTS) {
            return true;
        }

        return false;
    }

    private Event getEventFor(String geofenceableId, String type) {
        List<Event> allEventHistory = this.events.get(geofenceableId);
        if (allEventHistory == null) return null;
        return allEventHistory.stream().filter((Event event) -> event.type.equals(type)).findFirst().orElse(null);
    }

    private void addEvent(String geofenceableId, String type) {
        // Creates the empty history on an id's first event.
        this.events.computeIfAbsent(geofenceableId, k -> new ArrayList<>());
        List<Event> allEventHistory = this.events.get(geofenceableId);

        Event event = allEventHistory.stream().filter((Event _event) -> _event.type.equals(type)).findFirst().orElse(null);
        if (event == null) {
            event = new Event(type);
            allEventHistory.add(event);
        }

        event.addTimestamp(System.currentTimeMillis());
        MyLogger.instance.log(this, "-Climbing- repeat trigger handler for event " + geofenceableId + " with Type: " + type + " count: " + event.getCount());

    }


    public void removeEvent(String geofenceableId, String type) {
        // Replaces the id's list with a filtered copy; an unknown id is left absent.
        this.events.computeIfPresent(geofenceableId, (key, value) -> value.stream()
                .filter((Event event) -> !event.type.equals(type))
                .collect(Collectors.toList()));
    }

    private void cleanup() {
        long systemTime = System.currentTimeMillis();

        // Removes a whole Event once its newest timestamp is over 30 seconds from now. Older
        // timestamps inside a live Event remain but are ignored by getCount, and emptied lists
        // stay in the map.
        this.events.forEach((key, value) -> value.removeIf((Event event) -> Math.abs((event.getLastTimestamp() - systemTime)) > Event.MAX_INTERVAL_IN_MS));
    }


}
