package lib.utils

import java.util.concurrent.Semaphore
import utils.ConverterUtil
import utils.MyLogger
import utils.SemaphoreRunner

class RefreshRateDetector {

	var events = ArrayDeque<Long>(10)
	/**
	 * Guards adding and clearing events.
	 */
	var semaphore: Semaphore = SemaphoreRunner.getInstance().getForKey("refresh_rate_detector")

	fun getRefreshTime(): Long? {
		// At least two timestamps are needed to measure any distance.
		if (events.size < 2) return null
		try {
			// Works on a copy of the events.
			semaphore.acquire()
			val events = try { ArrayList<Long>(this.events) } finally { semaphore.release() }
			val first = events.first()
			val others = events.subList(1, events.size)

			// Each mapped element yields its distance to the first event divided by the
			// number of steps between them; these per-step distances are then averaged
			val res = others.mapIndexed { i, it -> (it - first) / (i + 1) }

			return ConverterUtil.calculateAverageLong(res)

		} catch (e: Exception) {
			MyLogger.instance.log(this, e)
		}

		return null
	}

	fun addEvent() {
		semaphore.acquire()
		events.add(System.currentTimeMillis())

		// Keeps only the ten newest timestamps.
		if (events.size > 10)
			events.removeFirst()

		semaphore.release()
	}

	fun reset() {
		semaphore.acquire()
		events.clear()
		semaphore.release()
	}
}
