/*
 * Draws a round pin button: a primary-colour filled circle, an optional white ring, and a
 * white-tinted icon centred on top. Setting `playing` redraws the view and swaps the icon. The
 * same `draw` pass rebuilds and scales the icon bitmap each time.
 */
package nl.daldalin.app.ui.controls.location

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt
import lib.utils.BitmapUtil
import lib.utils.px
import nl.daldalin.app.R

class AudioPinButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : View(context, attributeSet, defStyle) {
    /**
     * Used only for the icon bitmap; its SRC_IN filter paints every opaque icon pixel white while
     * keeping the icon's alpha shape.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The setter calls invalidate so the next draw picks the matching icon.
     */
    var playing: Boolean = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Ring width in pixels, read on each draw; zero or less skips the ring. Changing it does not
     * invalidate, so it shows on the next redraw.
     */
    var strokeWidth: Float = 2.0f.px

    init {
        paint.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.WhiteColor), PorterDuff.Mode.SRC_IN)

        circlePaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        circlePaint.style = Paint.Style.FILL

        strokePaint.color = ContextCompat.getColor(context, R.color.WhiteColor)
        strokePaint.style = Paint.Style.STROKE

        // Keeps the view's own draw pass from being skipped so the circle and icon are painted.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Radius comes from height only, so a view wider than tall leaves empty sides and one
        // narrower than tall has the circle clipped at left and right.
        val radius = height.toFloat() / 2.0f

        if (!playing) {
            canvas.drawCircle(width.toFloat() / 2.0f, height.toFloat() / 2.0f, radius, circlePaint)
            if (strokeWidth > 0) {
                strokePaint.strokeWidth = strokeWidth
                // The stroke is centred on its path, so insetting by half the width keeps the ring
                // inside the fill: height 40 and stroke 2 give radius 19, and the ring spans 18 to
                // 20.
                canvas.drawCircle(width.toFloat() / 2.0f, height.toFloat() / 2.0f, radius - (strokeWidth / 2.0f), strokePaint)
            }

            // If the bitmap cannot be loaded, the circle stays drawn and the icon is skipped.
            val icon = BitmapUtil.getBitmap(context, R.drawable.icon_audio) ?: return
            // The icon takes 45% of the view width, rounded: width 40 gives 18.
            val newIconWidth = ((width.toFloat() * 0.45f).toFloat().roundToInt())
            // Height keeps the icon's aspect ratio and is truncated: an 18-wide target from a
            // 100x80 source gives 14.4, so 14.
            val newIconHeight = ((newIconWidth.toFloat() / icon.width.toFloat() * icon.height.toFloat()).toInt())
            val scaledIcon = Bitmap.createScaledBitmap(icon, newIconWidth, newIconHeight, false)

            // Centres the icon: in a 40x40 view an 18x14 icon is drawn at left 11, top 13.
            canvas.drawBitmap(scaledIcon, (width.toFloat() / 2.0f) - (newIconWidth.toFloat() / 2.0f), (height.toFloat() / 2.0f) - (newIconHeight.toFloat() / 2.0f), paint)
        } else {
            canvas.drawCircle(width.toFloat() / 2.0f, height.toFloat() / 2.0f, radius, circlePaint)
            if (strokeWidth > 0) {
                strokePaint.strokeWidth = strokeWidth
                canvas.drawCircle(width.toFloat() / 2.0f, height.toFloat() / 2.0f, radius - (strokeWidth / 2.0f), strokePaint)
            }

            // Same steps as the not-playing branch, using the other icon.
            val icon = BitmapUtil.getBitmap(context, R.drawable.icon_playpause) ?: return
            val newIconWidth = ((width.toFloat() * 0.45f).toFloat().roundToInt())
            val newIconHeight = ((newIconWidth.toFloat() / icon.width.toFloat() * icon.height.toFloat()).toInt())
            val scaledIcon = Bitmap.createScaledBitmap(icon, newIconWidth, newIconHeight, false)

            canvas.drawBitmap(scaledIcon, (width.toFloat() / 2.0f) - (newIconWidth.toFloat() / 2.0f), (height.toFloat() / 2.0f) - (newIconHeight.toFloat() / 2.0f), paint)
        }
    }
}
