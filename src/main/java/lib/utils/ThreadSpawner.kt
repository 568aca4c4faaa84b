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

	private var stopping = false

	private val threads: ArrayList<Thread> = ArrayList()

	public fun spawnThread(count:Int = 1) {

		// Resetting the flag also keeps earlier threads running if they have not yet seen it set.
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
		// Threads check the flag once per second, so each stops within about a second.
		stopping = true
	}

}
