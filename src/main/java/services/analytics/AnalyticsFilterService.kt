/*
 * Suppresses repeat analytics events within a one-minute window. shouldFireEvent only checks and
 * records nothing, so callers check first and call trackEvent after firing, or duplicates are
 * never caught. The history lives in the companion object and is shared by every instance.
 */
package services.analytics

import android.os.Bundle
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.collections.ArrayDeque

class AnalyticsFilterService {
    private val duplicateWindowMillis = TimeUnit.MINUTES.toMillis(1)

    companion object {
        private val _history = ArrayDeque<TrackedEvent>(20)
        // Single calls such as add and removeIf lock on the list, but iteration does not, hence
        // the synchronized block around any.
        private val trackedEvents = Collections.synchronizedList(_history)
    }

    fun trackEvent(event: String, bundle: Bundle) {
        val currentTimeMillis = System.currentTimeMillis()
        val trackedEvent = createTrackedEvent(event, bundle)
        trackedEvents.add(trackedEvent)
        // Strict greater-than: an entry from 0 ms survives a call at 60000 ms and is dropped at
        // 60001 ms.
        trackedEvents.removeIf { currentTimeMillis - it.timestamp > duplicateWindowMillis }
    }

    // Returns false if an identical event was tracked within the duplicate window
    fun shouldFireEvent(event: String, bundle: Bundle): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        trackedEvents.removeIf { currentTimeMillis - it.timestamp > duplicateWindowMillis }
        val trackedEvent = createTrackedEvent(event, bundle)
        // Fields are compared one by one because data-class equality would include the timestamp
        // and make every event look new; e.g. "share" tracked at 0 s gives false at 30 s and true
        // at 61 s.
        return synchronized(trackedEvents) { !trackedEvents.any {
            it.event == trackedEvent.event &&
                    it.category == trackedEvent.category &&
                    it.label == trackedEvent.label &&
                    it.name == trackedEvent.name &&
                    it.value == trackedEvent.value
        } }
    }

    private fun createTrackedEvent(event: String, bundle: Bundle): TrackedEvent {
        val currentTimeMillis = System.currentTimeMillis()
        return TrackedEvent(
            event,
            bundle.getString("category"),
            bundle.getString("label"),
            bundle.getString("name"),
            bundle.getString("value"),
            currentTimeMillis
        )
    }

    data class TrackedEvent(val event: String, val category: String?, val label: String?, val name: String?, val value: String?, val timestamp: Long)
}
