/*
 * Round toggle-style image button drawn by hand. When not selected it shows a white disc with a
 * primary-coloured ring. When selected it shows a PoiColor disc with a checkmark bitmap scaled to
 * 55% of the width and centred. setSelected forces a redraw so the drawing follows the state.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import lib.utils.BitmapUtil
import lib.utils.getPx
import nl.daldalin.app.R

class CheckButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageButton(
  context,
  attrs,
  defStyleAttr
) {
  /**
   * Serves both as the unselected fill and as the paint for the bitmap; the SRC_IN filter tints
   * the icon white.
   */
  private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    colorFilter = PorterDuffColorFilter(
      ContextCompat.getColor(context, R.color.WhiteColor),
      PorterDuff.Mode.SRC_IN
    )

    color = ContextCompat.getColor(context, R.color.WhiteColor)
  }

  private val selectedPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    color = ContextCompat.getColor(context, R.color.PoiColor)
  }

  private val strokepaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    // The stroke width is 1.5 converted by getPx, and the ring's radius is reduced by it in draw.
    strokeWidth = 1.5f.getPx()
    color = ContextCompat.getColor(context, R.color.colorPrimary)
  }

  private var bitmap: Bitmap?

  init {
    setWillNotDraw(false)

    // The icon is loaded once here; if BitmapUtil returns null, the selected state draws only the
    // filled disc.
    bitmap = BitmapUtil.getBitmap(context, R.drawable.icon_mijnroutes_filter_completed)
  }

  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)

    // Without invalidate, the disc colour and icon would stay as they were until some other
    // redraw.
    invalidate()
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    // The radius comes from the width only; for example, w=48 and h=60 give a circle of radius 24
    // centred at (24, 30).
    canvas.drawCircle(
      width / 2f, height / 2f,
      width / 2f,
      if (isSelected) selectedPaint else paint
    )

    if (isSelected) {
      bitmap?.let { bitmap ->
        val width = Math.round(width * 0.55f)
        // Keeps the aspect ratio: w=48 gives round(26.4)=26, and a 100x80 icon gives
        // 26/100*80=20.8, which truncates to 20.
        val height = (width / bitmap.width.toFloat() * bitmap.height).toInt()

        // A new scaled bitmap is created on every draw while the button is selected.
        val resized = Bitmap.createScaledBitmap(bitmap, width, height, false)

        canvas.drawBitmap(
          resized,
          this.width / 2f - resized.width / 2f,
          this.height / 2f - resized.height / 2f,
          paint
        )
      }
    } else {
      // The stroke width shrinks the radius. For example, w=48 and s=3 give
      // centre 24 and radius 21.
      canvas.drawCircle(
        this.width / 2f,
        this.height / 2f,
        this.width / 2f - strokepaint.strokeWidth,
        strokepaint
      )
    }
  }
}
