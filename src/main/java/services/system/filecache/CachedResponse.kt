/*
 * Pairs cached bytes with their save time and serializes both into one byte array.
 */
package services.system.filecache

data class CachedResponse(val data: ByteArray, val timestamp: Long) {
    fun toByteArray(): ByteArray {
        // Serializes the object as "<timestamp>|<data>"
        return (timestamp.toString() + "|").toByteArray() + data
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): CachedResponse {
            // Deserializes the "<timestamp>|<data>" format written by toByteArray
            val separator = byteArray.indexOf('|'.code.toByte())
            val timestamp = String(byteArray, 0, separator).toLong()
            val data = byteArray.copyOfRange(separator + 1, byteArray.size)
            return CachedResponse(data, timestamp)
        }
    }
}
