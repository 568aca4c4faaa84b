/*
 * Danger-coloured button that builds its rounded background in code. Its corner radius is a
 * quarter of its height, so the background is rebuilt on every size change. It is also rebuilt
 * whenever enabled changes, switching between a filled red style with white text and a
 * gray-bordered, transparent style with gray text.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import helpers.DrawableHelper
import helpers.ViewHelper
import nl.daldalin.app.R

class DangerButton : AppCompatButton {
  /**
   * Every constructor runs init, so the minimum height is 0 and all caps is off however the button
   * is inflated.
   */
  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    init()
  }

  private var backgroundColor: Int = ContextCompat.getColor(context, R.color.dangerColor)


  private fun init() {
    minHeight = 0
    minimumHeight = 0
    isAllCaps = false
  }

  /**
   * Stores the fill for the new state before rebuilding, because updateBackground reads
   * backgroundColor.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    backgroundColor = if (enabled) {
      ContextCompat.getColor(context, R.color.dangerColor)
    } else {
      ContextCompat.getColor(context, R.color.transparant)
    }
    updateBackground()
  }

  /**
   * The corner radius depends on height, so the background has to be rebuilt once the size is
   * known; height 48 gives radius 12.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    updateBackground()
  }


  private fun updateBackground() {
    if (isEnabled) {
      background = DrawableHelper.getButtonBackground(
        backgroundColor,
        ContextCompat.getColor(context, R.color.colorContrast),
        height / 4.0f, context
      )

      setTextColor(ContextCompat.getColor(context, R.color.WhiteColor))
    } else {

      // Disabled style: a transparent fill with a gray60 border of width 2 and the same
      // quarter-height radius.
      background =
        ViewHelper.GetBorder(
          backgroundColor,
          2,
          ContextCompat.getColor(context, R.color.gray60),
          height / 4.0f,
          context
        )
      setTextColor(ContextCompat.getColor(context, R.color.gray60))
    }
  }
}
