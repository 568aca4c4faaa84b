/*
 * Records the timestamps of one type of geofence event and counts how many fall within 30 seconds
 * of now.
 */
package lib.geofencing.repeattrigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Event {
    public Event(String type) {
        this.type = type;
    }

    public static final Long MAX_INTERVAL_IN_MS = 30000L;
    public List<Long> timestamps = new ArrayList<>();
    public String type;


    public void addTimestamp(Long timestamp) {
        this.timestamps.add(timestamp);
    }

    public Long getLastTimestamp() {
        if (timestamps.size() == 0) return -1L;
        // Sorts the stored list newest-first in place, so reading the newest value reorders
        // timestamps; an empty list yields -1.
        Collections.sort(timestamps, Collections.reverseOrder());

        return timestamps.get(0);
    }

    public int getCount() {

        int amount = 0;
        for (Long timestamp : timestamps) {
            // The absolute difference also counts timestamps ahead of now; for example, entries at
            // now-10s and now-40s give a count of 1.
            if (Math.abs(System.currentTimeMillis() - timestamp) < MAX_INTERVAL_IN_MS) {
                amount++;
            }
        }

        return amount;
    }
}
