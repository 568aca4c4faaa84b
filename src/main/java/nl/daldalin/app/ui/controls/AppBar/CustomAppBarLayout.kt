/*
 * App bar that applies a status-bar inset fix through EdgeFixer and always uses the light primary
 * colour as its background.
 */
package nl.daldalin.app.ui.controls.AppBar

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import nl.daldalin.app.R
import utils.EdgeFixer

class CustomAppBarLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppBarLayout(
  context,
  attrs,
  defStyleAttr
) {

  init {
    // During init the view has no parent, so rootView is this view itself and the listener is
    // attached to the app bar.
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
      EdgeFixer.fixStatusBarInset(view, insets)
    }

    setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
  }
}
