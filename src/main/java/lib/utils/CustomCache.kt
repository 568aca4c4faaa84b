package lib.utils

/**
 * Small in-memory cache that keeps at most maxSize entries. When full, the entry used least
 * recently is dropped. Safe to use from several threads.
 */
class CustomCache<K, V>(private val maxSize: Int = 100) {
    private val entries = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            return size > maxSize
        }
    }

    @Synchronized
    fun containsKey(key: K): Boolean = entries.containsKey(key)

    @Synchronized
    fun get(key: K): V? = entries[key]

    @Synchronized
    fun put(key: K, value: V) {
        entries[key] = value
    }
}
