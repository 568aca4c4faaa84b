package lib.geofencing.repeattrigger

import java.util.concurrent.ConcurrentHashMap

object RepeatEventCatcher {

    // Store the last processed timestamp for each event
    private val eventTimestamps: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    // Maximum age of entries before cleanup (1 hour in milliseconds)
    private const val MAX_ENTRY_AGE_MS = 60 * 60 * 1000L

    /**
     * Remove entries older than MAX_ENTRY_AGE_MS
     */
    private fun cleanupOldEntries(currentTime: Long) {
        val iterator = eventTimestamps.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val age = currentTime - entry.value
            if (age > MAX_ENTRY_AGE_MS) {
                // The two-argument remove deletes only if the timestamp still equals the one read,
                // so an entry refreshed concurrently after the iterator saw it survives.
                eventTimestamps.remove(entry.key, entry.value)
            }
        }
    }

    /**
     * Always allows the event; the cooldown is not applied.
     */
    fun shouldProcessEvent(
        key: String,
        cooldownMs: Long
    ): Boolean {

        return true;
    }


}
