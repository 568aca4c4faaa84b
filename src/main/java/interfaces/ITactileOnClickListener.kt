/*
 * Abstract click listener whose onClick logs a message and then vibrates using the clicked view's
 * context.
 */
package interfaces

import android.content.Context
import android.view.View
import lib.helpers.VibrationHelper
import utils.MyLogger

/**
 * Intercepts onClick events and adds haptic feedback
 */
abstract class ITactileOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MyLogger.instance.log(this, "FOO?")
        // Vibration is skipped when the view or its context is null.
        v?.context?.let { VibrationHelper.vibrate(it) }
    }
}
