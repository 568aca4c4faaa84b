package services.system.filecache

data class CachedResponse(val data: ByteArray, val timestamp: Long) {
    fun toByteArray(): ByteArray {
        // Serializes the object as "<timestamp>|<data>"
        return (timestamp.toString() + "|" + String(data)).toByteArray()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): CachedResponse {
            // Deserializes the "<timestamp>|<data>" format written by toByteArray
            val parts = String(byteArray).split("|", limit = 2)
            val timestamp = parts[0].toLong()
            val data = parts[1].toByteArray()
            return CachedResponse(data, timestamp)
        }
    }
}
