package lib.utils

class ThreadSpawner {

	companion object {
		private var _instance: ThreadSpawner? = null

		/**
		 * Created on first access.
		 */
		public val instance: ThreadSpawner
			get () {
				if (_instance == null)
					_instance = ThreadSpawner()
				return _instance!!
			}
	}

	@Volatile
	private var stopping = false

	private val threads: ArrayList<Thread> = ArrayList()

	public fun spawnThread(count:Int = 1) {

		// Earlier threads are interrupted on stop, so resetting the flag does not keep them running.
		stopping = false

		for (i in 0 until count) {
			var t = Thread {
				try {
					while (!stopping) {
						println("Thread is alive "+threads.size)
						Thread.sleep(1000)
					}
				} catch (e: InterruptedException) {
					println("Thread interrupted")
				}
			}

			t.start()

			threads.add(t)
		}
	}

	fun stopAllThread() {
		// Threads are also interrupted, so each stops without waiting for its next flag check.
		stopping = true
		threads.forEach { it.interrupt() }
		threads.clear()
	}

}
