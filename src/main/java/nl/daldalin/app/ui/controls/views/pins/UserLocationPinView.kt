/*
 * Draws a user location marker: a gray triangle pointing up from the top edge, rotated about the
 * view center by a stored heading, with a gray dot and white ring drawn over it. setRotation is
 * overridden to keep the angle for drawing, so only the triangle turns while the dot stays fixed.
 * Each onDraw builds new paints and a full-size offscreen bitmap for the triangle.
 */
package nl.daldalin.app.ui.controls.views.pins

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import nl.daldalin.app.R

import utils.MyLogger

class UserLocationPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    var iconDrawable = R.drawable.location_base_icon

    private var rotation = 0f;

    var directArrowDrawable = R.drawable.location_heading
    private val iconTint = resources.getColor(R.color.WhiteColor)

    init {
        setupPaints()
    }

    /**
     * Unlike View.setRotation, the view's own transform is left untouched; the angle in degrees
     * only rotates the drawn triangle.
     */
    override fun setRotation(rotation: Float) {
        this.rotation = rotation

        invalidate();
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        invalidate();
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The arrow goes first so the center dot and ring are painted over its base.
        drawArrow(canvas)
        drawCenter(canvas);

    }

    private fun drawCenter(canvas:Canvas)
    {
        var insideCenterPin = Paint().apply {
            color = ContextCompat.getColor(context, R.color.darkGrayColor)
            style = Paint.Style.FILL
        }

        var outsideCenterPin = Paint().apply {
            color = ContextCompat.getColor(context, R.color.WhiteColor)
            style = Paint.Style.STROKE
            // The ring is 10% of the height thick and straddles the 0.55 radius, so in a 100 px
            // view it spans radius 22.5 to 32.5.
            strokeWidth = height * 0.10f;
        }

        canvas.drawCircle(width / 2f, height / 2f, (height / 2f) * 0.55f, insideCenterPin);
        canvas.drawCircle(width / 2f, height / 2f, (height / 2f) * 0.55f, outsideCenterPin);
    }

    private fun drawArrow(canvas: Canvas) {

        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        var canvasBitmap = Canvas(bitmap);

        var trianglePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.darkGrayColor)
            style = Paint.Style.FILL
        }

        var trianglePath = Path();

        // Set the three points of the triangle
        var trianglePoint1X = width / 2f
        var trianglePoint1Y = 0f


        // height / 4 and its half use integer division before the 1.5 factor: in a 100x100 view,
        // 25 / 2 = 12, times 1.5 is 18.0. This gives the points (50, 0), (32, 25) and (68, 25),
        // and the ring's outer edge at y 17.5 covers the lower part of this triangle.
        var trianglePoint2X = (width / 2) - ((height / 4) / 2 * 1.5)
        var trianglePoint2Y = (height / 4).toFloat();

        var trianglePoint3X = (width / 2) + ((height / 4) / 2 * 1.5)
        var trianglePoint3Y = (height / 4).toFloat();


        trianglePath.moveTo(trianglePoint1X.toFloat(), trianglePoint1Y)
        trianglePath.lineTo(trianglePoint2X.toFloat(), trianglePoint2Y);
        trianglePath.lineTo(trianglePoint3X.toFloat(), trianglePoint3Y);
        trianglePath.close()

        canvasBitmap.drawPath(trianglePath, trianglePaint);

        try {

            val matrix = Matrix()

            // The bitmap has the view's size, so its center is the view center and the arrow
            // swings around the dot.
            matrix.setRotate(rotation, bitmap.width / 2f, bitmap.height / 2f)

            canvas.drawBitmap(bitmap, matrix, null);

        } catch (e: Exception) {
            MyLogger.instance.log(this, e);
        }
    }

    private fun drawIconInCenter(canvas: Canvas, icon: Int, iconTinted: Boolean) {

        var bitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, icon),
            width,
            height,
            false
        )

        if (bitmap != null) {

            // Only this branch applies the heading rotation; otherwise the bitmap, stretched to
            // the view size, is drawn unrotated at the top-left corner.
            if (iconTinted) {

                try {
                    val matrix = Matrix()

                    matrix.setRotate(rotation, bitmap.width / 2f, bitmap.height / 2f)

                    canvas.drawBitmap(bitmap, matrix, null);

                } catch (e: Exception) {
                    MyLogger.instance.log(this, e);
                }

            } else {

                canvas.drawBitmap(bitmap, 0f, 0f, null)

            }
        }

    }

    private fun setupPaints() {

    }

    private class arrowView(context: Context) : View(context) {


    }


}
