/*
 * Draws a round marker for one route list item. A junction gets an outlined white circle with its
 * number in the centre; any other item gets a filled circle with a tinted, scaled icon. Assigning
 * item picks the bitmap and requests a redraw, and draw reads item again to choose colours on
 * every frame.
 */
package nl.daldalin.app.ui.controls.views.pins

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.FontHelper

import lib.utils.BitmapUtil

import models.routestack.RoutestackLocation

import nl.daldalin.app.R
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment.ListItem
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment.ListItemType

class FollowRouteListPinView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {
    val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.junctionColor)
    }
    val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.BlackColor), PorterDuff.Mode.SRC_IN)
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
        isFilterBitmap = true
    }

    companion object {
        /**
         * Shared by all instances and loaded by the first one constructed. It is used as the
         * starting bitmap and for items with no object or several.
         */
        var defaultBitmap: Bitmap? = null
    }

    var bitmap: Bitmap? = null

    /**
     * Assigning reselects the bitmap and redraws. Colours are not stored but recomputed from item
     * in draw.
     */
    var item: ListItem? = null
        set(value) {
            field = value
            setBitmap(value)
            invalidate()
        }

    private fun setBitmap(value: ListItem?) {

        // With several objects, the generic icon stands for the group. An empty list, or one
        // holding no RoutestackLocation, leaves the previous bitmap in place.
        if (value == null || value.objects.count() > 1) {
            bitmap = defaultBitmap
        } else {

            val listItemObjects = value.objects.map { it as? RoutestackLocation }

            val objects = listItemObjects.filterNotNull()
            val item = objects.firstOrNull()

            item?.let {
                bitmap = BitmapUtil.getBitmap(context, it.locationType.getDrawable())
            }

        }
    }

    init {
        // FrameLayout skips its own drawing by default; this lets the overridden draw paint the
        // marker.
        setWillNotDraw(false)
        if (defaultBitmap == null) {
            defaultBitmap = BitmapUtil.getBitmap(context, R.drawable.icon_routenav_other_poi)
        }
        bitmap = defaultBitmap
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // For example, a height of 40 px gives a 4 px stroke.
        strokePaint.strokeWidth = height * 0.1f
    }

    private fun setupColors() {
        // Junctions get a white fill, other items premiumDimmed when active and gray60 otherwise.
        // The outline and number use junctionColor when active. The icon is tinted black when
        // active and white otherwise; SRC_IN keeps the icon's shape and replaces its colour.
        circlePaint.color = ContextCompat.getColor(context, if (item?.type == ListItemType.JUNCTION) R.color.WhiteColor else if (item?.active == true) R.color.premiumDimmed else R.color.gray60)
        strokePaint.color = ContextCompat.getColor(context, if (item?.active == true) R.color.junctionColor else R.color.gray60)
        iconPaint.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, if (item?.active == true) R.color.BlackColor else R.color.WhiteColor), PorterDuff.Mode.SRC_IN)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Drawing after super.draw puts the circle over any children. The background circle is
        // drawn even with no item.
        setupColors()

        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint)

        if (item != null) {

            if (item!!.type == ListItemType.JUNCTION) {
                // The radius is inset by half the stroke because the stroke is centred on the
                // path. Width 40 with a 4 px stroke gives radius 18, with the outer edge at 20.
                canvas?.drawCircle(width / 2f, height / 2f, (width / 2f) - (strokePaint.strokeWidth / 2), strokePaint)
                item?.let {
                    it.num?.let {
                        drawTextInCenter(canvas, it)
                    }
                }
            } else {
                getScaledBitmap(bitmap)?.let {
                    canvas?.drawBitmap(
                            it,
                            (width / 2f) - (it.width / 2f),
                            (height / 2f) - (it.height / 2f),
                            iconPaint
                    )
                }
            }
        }
    }

    private fun getScaledBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }

        //scaled bitmap on 70% of our circle width
        val scaledWidth = width * 0.7f
        // Height keeps the aspect ratio: a 64x48 bitmap in a 40 px view becomes 28x21. A new
        // bitmap is created on each draw.
        val scaledHeight = bitmap.height * (scaledWidth / bitmap.width)

        return Bitmap.createScaledBitmap(
                bitmap,
                scaledWidth.toInt(),
                scaledHeight.toInt(),
                true
        )
    }

    private fun drawTextInCenter(canvas: Canvas?, text: String) {
        val canvasPaint = Paint()
        canvasPaint.color = strokePaint.color
        canvasPaint.style = Paint.Style.FILL
        canvasPaint.isAntiAlias = true
        canvasPaint.textSize = height * 0.45f
        canvasPaint.textAlign = Paint.Align.CENTER



        canvasPaint.typeface = FontHelper.getRegular()
        // The baseline is the centre shifted by half of ascent plus descent, and ascent is
        // negative. At height 40 with ascent -17 and descent 4, it is 20 + 6.5, truncated to 26.
        canvas?.drawText(
                text,
                (canvas.width / 2).toFloat(),
                ((canvas.height / 2) - ((canvasPaint.descent() + canvasPaint.ascent()) / 2)).toInt().toFloat(),
                canvasPaint
        )
    }

}
