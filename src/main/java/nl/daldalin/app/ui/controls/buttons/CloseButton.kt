/*
 * Round close button drawn by hand: a filled disc with a close icon scaled to 55% of the width and
 * centred. The darkMode XML attribute is read once at construction. When it is set, the disc is
 * dark gray and the icon is tinted white; otherwise the disc is white and the icon keeps its own
 * colours.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import lib.utils.BitmapUtil
import nl.daldalin.app.R

class CloseButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(
  context,
  attrs,
  defStyleAttr
) {
  private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = ContextCompat.getColor(context, R.color.WhiteColor)
  }

  /**
   * Has no colour filter unless setupTheme applies the dark-mode tint.
   */
  private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

  private var bitmap: Bitmap?

  init {
    bitmap = BitmapUtil.getBitmap(context, R.drawable.icon_close)

    // FrameLayout is a ViewGroup and skips its own drawing by default; without this, the circle
    // and icon would never appear.
    setWillNotDraw(false)

    // Read only here, so changing the theme later does not restyle the button.
    var darkMode = getDarkModeFromAttributes(attrs)

    setupTheme(darkMode)
  }

  private fun setupTheme(darkMode: Boolean) {
    if (darkMode) {
      paint.color = ContextCompat.getColor(context, R.color.darkGrayColor)
      bitmapPaint.colorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.WhiteColor),
        PorterDuff.Mode.SRC_IN
      )
    }
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    val view = this
    canvas.drawCircle(view.width / 2f, view.height / 2f, view.width / 2f, paint)

    bitmap?.let { bitmap ->
      val width = Math.round(view.width * 0.55f)
      val widthF = width.toFloat()
      // Scaling example: width 40 gives round(22.0)=22, and a 24x24 icon gives height 22.
      val height = (widthF / bitmap.width.toFloat() * bitmap.height).toInt()

      val resized = Bitmap.createScaledBitmap(bitmap, width, height, false)

      canvas.drawBitmap(
        resized,
        view.width / 2f - widthF / 2f,
        view.height / 2f - height / 2f,
        bitmapPaint
      )
    }
  }

  private fun getDarkModeFromAttributes(attributeSet: AttributeSet?): kotlin.Boolean {
    // No default style attribute or resource is passed, so only the XML attributes and theme
    // supply darkMode.
    val a = context.theme.obtainStyledAttributes(
      attributeSet,
      R.styleable.CloseButton,
      0, 0
    )

    // The finally block recycles the TypedArray even if reading the attribute throws.
    return try {
      a.getBoolean(R.styleable.CloseButton_darkMode, false)
    } finally {
      a.recycle()
    }
  }
}
