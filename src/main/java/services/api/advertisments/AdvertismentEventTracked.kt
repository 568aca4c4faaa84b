/*
 * Applies the same one-minute duplicate filter to advertisement events, keyed on event name and
 * integer id. shouldFireEvent checks without recording and trackEvent records, and the
 * companion-object list is shared across instances.
 */
package services.api.advertisments

import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.collections.ArrayDeque

class AdvertismentEventTracked {
    private val duplicateWindowMillis = TimeUnit.MINUTES.toMillis(1)

    companion object {
        private val _history = ArrayDeque<TrackedEvent>(20)
        private val trackedEvents = Collections.synchronizedList(_history)
    }

    fun trackEvent(event: String, id: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        val trackedEvent = createTrackedEvent(event, id)
        trackedEvents.add(trackedEvent)
        trackedEvents.removeIf { currentTimeMillis - it.timestamp > duplicateWindowMillis }
    }

    // Returns false if an identical event was tracked within the duplicate window
    fun shouldFireEvent(event: String, id: Int): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        trackedEvents.removeIf { currentTimeMillis - it.timestamp > duplicateWindowMillis }
        val trackedEvent = createTrackedEvent(event, id)
        // Timestamp is left out of the match, so ("click", 7) tracked at 0 s blocks another
        // ("click", 7) until it is pruned after 60 s, while ("click", 8) fires at once.
        return synchronized(trackedEvents) { !trackedEvents.any {
            it.event == trackedEvent.event &&
                    it.id == trackedEvent.id
        } }
    }

    private fun createTrackedEvent(event: String, id: Int): TrackedEvent {
        val currentTimeMillis = System.currentTimeMillis()
        return TrackedEvent(
            event,
            id,
            currentTimeMillis
        )
    }

    data class TrackedEvent(val event: String, val id: Int, val timestamp: Long)
}
