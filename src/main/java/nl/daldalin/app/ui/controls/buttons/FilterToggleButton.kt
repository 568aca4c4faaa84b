/*
 * Pill-style filter button whose look follows its selected and enabled state. Selecting fills it
 * with the primary colour and white text; deselecting shows a dark gray border and dark gray text.
 * Changing enabled, selection or size each rebuild the background through updateBackground.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import helpers.DrawableHelper
import helpers.ViewHelper
import lib.utils.getPx
import nl.daldalin.app.R

class FilterToggleButton @JvmOverloads constructor(
  context: Context,
  attr: AttributeSet? = null,
  defStyle: Int = -1
) :
  AppCompatButton(context, attr, defStyle) {

  /**
   * Selected fill, and the border colour and text colour when unselected.
   */
  private var selectedColor: Int = ContextCompat.getColor(context, R.color.colorPrimary)
  private var unselectedColor: Int = ContextCompat.getColor(context, R.color.darkGrayColor)

  init {
    init()
  }

  private fun init() {
    minHeight = 0
    minimumHeight = 0
    isAllCaps = false
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // Disabled buttons are dimmed to 80% opacity on top of the background change.
    if (enabled) {
      alpha = 1.0f
    } else {
      alpha = 0.8f
    }
    updateBackground()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    updateBackground()
    updateBackground()
  }

  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    updateBackground()
  }

  /**
   * Internal, so other code in the module can force a restyle after changing state directly.
   */
  internal fun updateBackground() {
    if (isSelected) {
      background = DrawableHelper.getButtonBackground(
        selectedColor,
        selectedColor,
        1f.getPx(),
        context
      )
      setTextColor(ContextCompat.getColor(context, R.color.WhiteColor))
    } else {
      background =
        ViewHelper.GetBorder(
          ContextCompat.getColor(context, if (isEnabled) R.color.transparant else R.color.gray40),
          2,
          unselectedColor,
          1f.getPx(),
          context
        )
      setTextColor(unselectedColor)
    }
  }
}
