/*
 * Draws a circular progress ring and centres a text label with the percentage inside it. The ring
 * is a full pale track with a coloured arc on top that starts at twelve o'clock. setProgress
 * stores the fraction, repaints the ring and rewrites the label. The ring thickness and the label
 * size are both derived from the view's width.
 */
package nl.daldalin.app.ui.controls.profile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import helpers.FontHelper

import kotlin.math.round
import kotlin.math.roundToInt

import nl.daldalin.app.R

class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val circlePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.blue20)
        style = Paint.Style.STROKE
    }
    private val progressPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.premium)
        style = Paint.Style.STROKE
    }
    private val label = TextView(context).apply {
        typeface = FontHelper.getLight()
        textAlignment = TEXT_ALIGNMENT_CENTER
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }
    /**
     * A fraction where 1 is a full ring; the starting value 0.3 shows 30% until setProgress is
     * called.
     */
    private var progress = 0.3f

    init {
        setWillNotDraw(false)
        setClipChildren(false)
        updateLabel()
        addView(label, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
        updateLabel()
    }

    private fun updateLabel() {
        // The fraction becomes a whole percent, so 0.456 gives 45.6, which rounds to 46, and the
        // text "46%" fills the string resource's argument.
        label.setText(resources.getString(R.string.percentage_complete, "${round(progress * 100f).roundToInt()}%"))
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The text size tracks the width: 9% of a 200px wide view is 18px.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09f)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // For a 120px wide view the stroke is 20px and the track radius is 40px. The arc's bounds
        // run from 20 to 100, which is also a radius of 40, so the arc lies on the track. A
        // progress of 0.3 sweeps 108 degrees clockwise from the top.
        val margin = width / 6f
        circlePaint.strokeWidth = margin
        progressPaint.strokeWidth = margin
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - margin, circlePaint)
        canvas.drawArc(0f + margin, 0f + margin, width - margin, height - margin, -90f, progress * 360f, false, progressPaint)
    }
}
