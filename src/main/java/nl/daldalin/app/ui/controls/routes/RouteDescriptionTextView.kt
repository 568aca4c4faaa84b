package nl.daldalin.app.ui.controls.routes

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import helpers.HtmlHelper

class RouteDescriptionTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attributeSet, defStyle) {

    /**
     * Changing this re-renders the text at once.
     */
    var expanded = false
        set(value) {
            field = value
            updateState()
        }

    private var descriptionText :String = ""


    fun setDescription(string: String?) {
        descriptionText = string ?: ""
        updateState()
    }

    private fun updateState() {

        if (expanded)
            HtmlHelper.SetHtmlText(this, descriptionText)
        else {
            // When collapsed, text of up to 300 characters shows whole. Longer text shows its
            // first 300 characters followed by "...".
            if (descriptionText.length <= 300)
                HtmlHelper.SetHtmlText(this, descriptionText)
            else {
                val shortHtml = descriptionText.substring(0, 300)
                HtmlHelper.SetHtmlText(this, "$shortHtml...")
            }
        }
    }
}
