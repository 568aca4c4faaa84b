/*
 * A banner that draws a downloaded image clipped into a large oval reaching past its right edge,
 * then a white circle centred on its bottom edge. setImage loads the URL through Glide into a
 * target that stores the bitmap and requests a redraw. Each draw then scales the stored bitmap to
 * 1.1 times the view width and clips it with getBitmapShape.
 */
package nl.daldalin.app.ui.controls.followroute

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import lib.utils.getPx

import nl.daldalin.app.R

class RouteCompletedBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The bitmap is set by the Glide target when loading finishes and nulled when the request is
     * cleared; draw skips the image while it is null.
     */
    var bitmap:Bitmap? = null

    /**
     * Target of the most recent image request.
     */
    private var imageTarget: CustomTarget<Bitmap>? = null

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
        this.color = ContextCompat.getColor(context, R.color.WhiteColor)
    }

    init {
        // FrameLayout skips its own drawing by default, so without this the overridden draw would
        // not paint the image or the circle.
        this.setWillNotDraw(false)
    }

    /**
     * Get the width that the circle should be, 1.1x the width of this view
     */
    val targetWidth get() = width*1.1f

    /**
     * Set image and redraw
     */
    public fun setImage(url:String?){
        // invalidate canvas when url is null
        if(url == null) {
            this.invalidate()
            return
        }

        // Clearing the previous target first stops an older request from overwriting the bitmap
        // after a newer one has been started.
        imageTarget?.let { Glide.with(this).clear(it) }
        imageTarget = Glide.with(this)
            .asBitmap()
            .centerInside()
            .load(url)
            .into(object : CustomTarget<Bitmap>(){
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmap = resource
                    invalidate()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    bitmap = null
                }
            })
    }

    /**
     * Convert the squere image into the right shaped circular image
     */
    fun getBitmapShape(bitmap: Bitmap?): Bitmap? {
        if(bitmap == null) return null
        // Example: a view 200 px wide and 80 px tall gives a 220 x 80 output, and the oval spans x
        // from -20 to 220 and y from -80 to 80, so only its lower half falls inside the banner.
        val targetWidth = targetWidth.toInt()
        val viewHeight = height

        // Create new bitmap based on target width and height
        val output = Bitmap.createBitmap(targetWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // Define circular path based on width and height
        val path = Path().apply {
            addOval(
                (width-targetWidth).toFloat(), -viewHeight.toFloat(),
                targetWidth.toFloat(), viewHeight.toFloat(), Path.Direction.CCW
            )
        }

        canvas.clipPath(path)
        val source = Rect(0, 0, bitmap.width, bitmap.height)
        val destination = Rect(0, 0, targetWidth, viewHeight)
        // The whole source bitmap is stretched into targetWidth by the view height, so its aspect
        // ratio is kept only when the scaled height equals the view height.
        canvas.drawBitmap(bitmap, source, destination, null)

        return output
    }

    /**
     * Scales an image based on the view width
     */
    fun scaleBitmap(bitmap: Bitmap?): Bitmap? {
        if(bitmap == null) return null
        // Example: a 200 px view gives a targetWidth of 220, so a 100 x 50 bitmap gets a factor of
        // 2.2 and becomes 220 x 110.
        val scaleFactor = targetWidth / bitmap.width
        val targetHeight = bitmap.height * scaleFactor
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap, targetWidth.toInt(), targetHeight.toInt(), false
        )

        return scaledBitmap
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val scaledBitmap = scaleBitmap(bitmap)
        if(scaledBitmap != null) {
            getBitmapShape(scaledBitmap)?.let { circleBitmap ->
                canvas.drawBitmap(circleBitmap, 0f, 0f, null)
            }
        }

        // The circle is drawn after the image so it sits on top; it is centred on the bottom edge
        // with a radius of 52 converted by getPx, so only its upper half shows.
        canvas.drawCircle(width/2f, height.toFloat(), 52f.getPx.toFloat(), paint)
    }
}
