package lib.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.core.content.ContextCompat

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Bitmaps from drawable resources, and scaling for drawing them in custom views. The map-marker
 * bitmaps live in utils.BitmapUtil.
 */
class BitmapUtil {
    companion object {
        /**
         * Size used for a drawable without an intrinsic size, such as a plain shape.
         */
        private const val DEFAULT_SIZE = 96

        /**
         * The drawable drawn into a new bitmap at its intrinsic size; works for vector and bitmap
         * drawables alike. Null when the resource cannot be loaded.
         */
        fun getBitmap(context: Context, drawableRes: Int): Bitmap? {
            val drawable = try {
                ContextCompat.getDrawable(context, drawableRes)
            } catch (e: Exception) {
                null
            } ?: return null

            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else DEFAULT_SIZE
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else DEFAULT_SIZE

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * Scales the bitmap, keeping its aspect ratio, so that it just covers width x height.
         * With no size yet (0) the bitmap is returned as it is.
         */
        fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap {
            if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return bitmap

            val scale = max(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
            val newWidth = max(1, (bitmap.width * scale).roundToInt())
            val newHeight = max(1, (bitmap.height * scale).roundToInt())
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        }

        /**
         * The largest square in the middle of the bitmap.
         */
        fun centerCropSquare(bitmap: Bitmap): Bitmap {
            val size = min(bitmap.width, bitmap.height)
            if (size <= 0) return bitmap

            val x = (bitmap.width - size) / 2
            val y = (bitmap.height - size) / 2
            return Bitmap.createBitmap(bitmap, x, y, size, size)
        }
    }
}
