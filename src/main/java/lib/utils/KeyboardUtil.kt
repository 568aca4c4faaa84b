package lib.utils

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager

import javax.inject.Inject

/**
 * Hides the soft keyboard of the activity it was built for.
 */
class KeyboardUtil @Inject constructor(private val context: Context) {
    /**
     * windowToken is the token of any view in the window that holds the keyboard's focus.
     */
    fun hide(windowToken: IBinder?) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
