/*
 * Shows the app name, version name and Android release in one line of text, built once when the
 * view is constructed.
 */
package nl.daldalin.app.ui.controls.more

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import nl.daldalin.app.R

class AppVersionTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(
        context,
        attrs,
        defStyleAttr
    ) {
        text = buildText()
    }

    private fun buildText(): String {
        val androidVersionText = Build.VERSION.RELEASE
        try {
            // The version name comes from this app's own package info.
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            return context.getString(
                R.string.more_version,
                context.getString(R.string.app_name),
                versionName,
                context.getString(R.string.more_android_version),
                androidVersionText
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package cannot be found, the stack trace is printed and the text ends up
            // empty.
            e.printStackTrace()
        }

        return ""
    }

}
