/*
 * Draws a round premium badge: a filled circle, an optional inset ring, and a premium icon tinted
 * to one color, scaled to 80% of the view width and centered. The invert attribute is read once at
 * construction and picks the colors for the fill, ring and icon. After that, strokeWidth and the
 * view size decide what draw produces.
 */
package nl.daldalin.app.ui.controls.views.pins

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

import nl.daldalin.app.R

class PremiumPinView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    /**
     * The SRC_IN filter repaints every non-transparent icon pixel in one color and keeps its
     * alpha; the init block always replaces this filter.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.WhiteColor),
            PorterDuff.Mode.SRC_IN
        )
    }
    private val circlePaint:Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint:Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Ring thickness in pixels; zero or less draws no ring, and assigning it does not redraw the
     * view by itself.
     */
    var strokeWidth:Float = 0f

    init {
        context.theme.obtainStyledAttributes(attributeSet,
            R.styleable.PremiumPinView,
            0, 0).apply {

            try {
                val invert = getBoolean(R.styleable.PremiumPinView_invert,false)

                if(!invert)
                {
                    circlePaint.color = ContextCompat.getColor(context, R.color.colorContrast)
                    strokePaint.color = ContextCompat.getColor(context, R.color.WhiteColor)
                    paint.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.WhiteColor),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                else{
                    strokePaint.color = ContextCompat.getColor(context, R.color.colorContrast)
                    circlePaint.color = ContextCompat.getColor(context, R.color.WhiteColor)
                    paint.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.colorContrast),
                        PorterDuff.Mode.SRC_IN
                    )
                }


                invalidate()
            } finally {
                recycle()
            }
        }

        circlePaint.style = Paint.Style.FILL
        strokePaint.style = Paint.Style.STROKE


        // Clears the will-not-draw flag so the framework calls draw for this view.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

         canvas.drawCircle(width/2f,height/2f,height/2f,circlePaint)

        if(strokeWidth > 0) {
            strokePaint.strokeWidth = strokeWidth;
            // A stroke is centered on its path, so shrinking the radius by half the stroke keeps
            // the ring inside the circle: a 4 px stroke in a 100 px view sits at radius 48 and
            // spans 46 to 50.
            canvas.drawCircle(width / 2f, height / 2f, (height / 2f) - (strokeWidth/2f), strokePaint)
        }

        val context:Context = getContext();

        // When no bitmap is returned the icon is skipped and only the circles are drawn.
        BitmapUtil.getBitmap(context,R.drawable.icon_premium_nobackground)?.apply {

            // Scale the icon to 80% of the view width, keeping its aspect ratio
            val sizeW = (this@PremiumPinView.width * 0.80f).roundToInt();

                // Height follows the width's scale factor: a 100x100 view gives sizeW 80, and a
                // 40x20 icon then gives percentage 2.0, sizeH 40, drawn at (10, 30).
                val cutPoint = sizeW.toFloat();
                val percentage = cutPoint / this.width;
                val sizeH: Int = (this.height * percentage).toInt();

                var drawBitmap = Bitmap.createScaledBitmap(this, sizeW, sizeH, false);

                canvas.drawBitmap(
                    drawBitmap,
                    (this@PremiumPinView.width/2f)-((sizeW.toFloat()/2f)),
                    (this@PremiumPinView.height/2f)-(sizeH.toFloat()/2f),
                    paint
                )
        }
    }
}
