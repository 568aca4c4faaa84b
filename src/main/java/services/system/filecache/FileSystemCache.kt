/*
 * Stores byte payloads as files named by key under an APICache folder in the app cache directory,
 * each prefixed with its write time through CachedResponse. Reads return an entry only if it is
 * younger than seven days and delete it otherwise. deleteInvalidCache sweeps all top-level files
 * the same way, and clearCache removes the whole folder.
 */
package services.system.filecache

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import nl.daldalin.app.MyApplication

class FileSystemCache {
    private val cacheDirectoryName = "APICache"
    /**
     * Seven days is 604,800,000 ms, so an entry written at time t is valid until t plus that,
     * exclusive.
     */
    private val cacheDuration = TimeUnit.DAYS.toMillis(7)

    private val context: Context
        get() = MyApplication.Companion.appContext

    fun cacheResponse(data: ByteArray, key: String) {
        val cached = CachedResponse(data, System.currentTimeMillis())
        val cacheFile = getCacheFile(key)
        try {
            // This is needed on the first write, since the folder may not exist yet; only
            // IOException is caught.
            cacheFile.parentFile?.mkdirs()
            cacheFile.writeBytes(cached.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getCachedResponse(key: String): CachedResponse? {
        val cacheFile = getCacheFile(key)
        if (cacheFile.exists()) {
            try {
                val cached = CachedResponse.fromByteArray(cacheFile.readBytes())
                if (isCacheValid(cached.timestamp)) {
                    return cached
                } else {
                    // Cache is not valid anymore, remove it
                    cacheFile.delete()
                }
            } catch (e: Exception) {
                // Unreadable or malformed files are only logged and kept, and the caller gets
                // null.
                e.printStackTrace()
            }
        }
        return null
    }

    private fun isCacheValid(timestamp: Long): Boolean {
        return System.currentTimeMillis() - timestamp < cacheDuration
    }

    private fun getCacheFile(key: String): File {
        val file = File(context.cacheDir, cacheDirectoryName)
        return File(file, key)
    }

    fun clearCache() {
        val file = File(context.cacheDir, cacheDirectoryName)
        if (file.exists()) {
            file.deleteRecursively()
        }
    }

    fun deleteInvalidCache() {
        val file = File(context.cacheDir, cacheDirectoryName)
        if (file.exists()) {
            // listFiles returns null if the folder cannot be listed; subfolders fail readBytes and
            // the catch skips them.
            val files = file.listFiles()
            files?.forEach {
                try {
                    val cached = CachedResponse.fromByteArray(it.readBytes())
                    if (!isCacheValid(cached.timestamp)) {
                        it.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
