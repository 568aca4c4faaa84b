/*
 * Draws a round avatar: a filled background circle with a bitmap clipped to a circle on top. The
 * bitmap starts as a bundled placeholder icon. It is replaced either directly or by a Glide load
 * from a URL. loadedImage tells draw whether to paint the bitmap edge to edge or as a smaller
 * centred icon. On each draw the current bitmap is resized and cropped through BitmapUtil, then
 * getRoundedShape masks it to a circle.
 */
package nl.daldalin.app.ui.controls.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.math.min
import kotlin.math.roundToInt

import lib.utils.BitmapUtil

import nl.daldalin.app.R

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var bitmap: Bitmap? = null
    /**
     * This is false while the placeholder is shown, and it is set to true by both paths that
     * supply a real image.
     */
    var loadedImage = false
    private var imageTarget: CustomTarget<Bitmap>? = null

    init {
        setWillNotDraw(false)
        bitmap = BitmapUtil.getBitmap(context, R.drawable.icon_menu_account_active)
    }

    fun setImage(resource: Bitmap?) {
        // A null bitmap is ignored, so the current image and loadedImage stay as they are.
        if (resource == null) return
        loadedImage = true
        bitmap = resource
        invalidate()
    }

    fun setImage(url: String?) {
        // A null url keeps the current bitmap, unless it came from a load that is now released,
        // but clears loadedImage, so it is redrawn at placeholder size.
        imageTarget?.let { Glide.with(this).clear(it) }
        imageTarget = null
        if (url == null) {
            invalidate()
            loadedImage = false
        } else {
            imageTarget = Glide.with(this).asBitmap().centerInside().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // After Glide releases the bitmap, draw shows only the background circle until
                    // a new image arrives.
                    bitmap = null
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    loadedImage = true
                    bitmap = resource
                    invalidate()
                }
            })
        }
    }

    val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimaryLight)
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The background circle fills the view's width, so it stays visible around a placeholder
        // icon.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, bgPaint)
        val bitmap = scaleBitmap(this.bitmap)
        bitmap?.let {
            getRoundedShape(it)?.let { bitmap ->
                if (loadedImage) {
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                } else {
                    // The placeholder icon is drawn at 70% size, centred in the circle
                    canvas.drawBitmap(bitmap, height * 0.15f, height * 0.15f, null)
                }
            }
        }
    }

    fun scaleBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val resizedBitmap = BitmapUtil.resize(bitmap, width, height)
        return BitmapUtil.centerCropSquare(resizedBitmap)
    }

    fun getRoundedShape(scaleBitmapImage: Bitmap): Bitmap? {
        // Both sides come from the view's height. Inside these initialisers the local height is
        // not yet in scope, so height refers to the view property. In a 100px tall view a loaded
        // image gives 100x100 and the placeholder gives 70x70, drawn at offset 15, so 15 + 70 + 15
        // = 100.
        val width = if (loadedImage) height else (height * 0.7f).roundToInt()
        val height = if (loadedImage) height else (height * 0.7f).roundToInt()
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val path = Path().apply {
            addCircle((width - 1) / 2f, (height - 1) / 2f, min(width, height) / 2f, Path.Direction.CCW)
        }
        // The whole source bitmap is stretched into the output square, and only the pixels inside
        // this circle keep their colour; the rest stay transparent.
        canvas.clipPath(path)
        canvas.drawBitmap(scaleBitmapImage, Rect(0, 0, scaleBitmapImage.width, scaleBitmapImage.height), Rect(0, 0, width, height), null)
        return output
    }
}
