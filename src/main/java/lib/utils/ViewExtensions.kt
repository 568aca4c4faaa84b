@file:JvmName("ViewExtensions")

package lib.utils

import android.view.View

/**
 * Fades the view in (made VISIBLE first) or out (GONE once the fade has finished). A fade still
 * running is cancelled, so the last call wins. Hiding a view that is not visible does nothing.
 */
fun View.animateVisibility(show: Boolean, duration: Long = 300) {
    animate().cancel()

    if (show) {
        if (visibility != View.VISIBLE) {
            alpha = 0f
            visibility = View.VISIBLE
        }
        animate().alpha(1f).setDuration(duration)
    } else {
        if (visibility != View.VISIBLE) return

        animate().alpha(0f).setDuration(duration).withEndAction {
            visibility = View.GONE
            alpha = 1f
        }
    }
}
