/*
 * Classifies a URL as an image, video or unknown carousel item. It first compares the lowercased
 * path extension against two fixed lists. If neither list matches, it opens an HTTP connection and
 * checks the Content-Type prefix. That fallback does blocking network I/O on the calling thread.
 */
package lib.carousel

import android.webkit.MimeTypeMap
import models.CarouselItem.CarouselItemType
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

object UrlFileExtensionDetector {

    fun determineFileType(urlString: String): CarouselItemType {
        // An invalid string makes the URL constructor throw, and nothing here catches it.
        val url = URL(urlString)
        val extension = MimeTypeMap.getFileExtensionFromUrl(url.toString()).lowercase(Locale.ROOT)

        val imageExtensions =
                listOf("jpg", "jpeg", "png", "gif", "bmp", "tiff", "heic", "heif")
        val videoExtensions =
                listOf("mp4", "mov", "avi", "mkv", "flv", "wmv", "m4v", "3gp", "3g2")

        return when {
            extension in imageExtensions -> CarouselItemType.image
            extension in videoExtensions -> CarouselItemType.video
            else -> {
                val mimeType = getMimeTypeFromUrl(url)
                when {
                    // A Content-Type such as "image/png; charset=x" matches on its prefix, while a
                    // null type falls through to unkown.
                    mimeType?.startsWith("image") == true -> CarouselItemType.image
                    mimeType?.startsWith("video") == true -> CarouselItemType.video
                    else -> CarouselItemType.unkown
                }
            }
        }
    }

    private fun getMimeTypeFromUrl(url: URL): String? {
        var type: String? = null
        try {
            // A non-HTTP URL such as file: fails this cast, and the catch below then turns it into
            // a null type.
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.connect()
                type = connection.contentType
            } finally {
                // This runs whether or not connect succeeds, so the connection is released before
                // any error is handled.
                connection.disconnect()
            }
        } catch (e: Exception) {
            // All failures are swallowed here, so the caller only ever sees null and the unkown
            // type.
            e.printStackTrace()
        }
        return type
    }
}
