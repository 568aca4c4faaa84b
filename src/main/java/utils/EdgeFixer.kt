package utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat

import nl.daldalin.app.R

/**
 * Holds the last known status bar height. It stays 0 until one of the update methods runs.
 */
object EdgeFixer {

    private var _statusBarHeight: Int = 0
    /**
     * Fetch the status bar height (the height of the area where notification, battery percentage etc. is shown
     * @return the status bar height in pixels (px)
     */
    val statusBarHeight: Int
        get() = _statusBarHeight

    /**
     * Update the status bar height value stored in memory based on the bar Insets
     * To use, place the WindowInsets in the "insets" variable. For example:
     * <pre>ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
     * EdgeFixer.updateStatusBarHeightFromInsets(insets)
     * }</pre>
     * @param insets the window insets to read the status bar height from
     */
    fun updateStatusBarHeightFromInsets(insets: WindowInsetsCompat) {
        // Top edge of the status bar inset, in px. It is 0 while no status bar is shown.
        _statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
    }

    /**
     * Update the status bar height based on the resources inside the project instead of from the Insets
     * @param context the context used to read the resources
     */
    fun setDefaultStatusBarHeightFromResources(context: Context) {
        _statusBarHeight =
            context.resources.getDimensionPixelSize(R.dimen.statusBarHeight)
    }

    /**
     * Fix the top inset padding of a view
     * @param view the View to fix the padding for
     * @param windowInsets WindowInsets, usually obtained from ViewCompat.setOnApplyWindowInsetsListener(...)
     * @return new WindowInsetsCompat.CONSUMED
     */
    fun fixStatusBarInset(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Reads the system gesture insets, not the status bar insets. Only the top padding is
        // replaced; the other three sides are kept.
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())

        // Set the view's top padding to the top system gesture inset
        view.setPadding(view.paddingLeft, insets.top, view.paddingRight, view.paddingBottom)

        // CONSUMED stops the insets from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Requires the view's layout params to be MarginLayoutParams; any other type makes the cast
     * throw. The top margin is left untouched.
     */
    fun fixSystemBarInset(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Set the system bar insets as a margin to the view. This sets only the
        // bottom, left, and right dimensions.
        val mlpCurrentHome = view.layoutParams as ViewGroup.MarginLayoutParams
        val mlpHome = mlpCurrentHome as ViewGroup.MarginLayoutParams

        mlpHome.leftMargin = insets.left
        mlpHome.bottomMargin = insets.bottom
        mlpHome.rightMargin = insets.right
        // Assigning layoutParams again makes the view apply the new margins.
        view.layoutParams = mlpHome

        // Return CONSUMED so the window insets don't keep passing
        // down to descendant views.
        return WindowInsetsCompat.CONSUMED
    }
}
