/*
 * Shows a route description as HTML, either whole or, while collapsed, cut down to a preview.
 * Setting expanded and calling setDescription both re-render through updateState, so they can be
 * called in either order. A null description shows as empty.
 */
package nl.daldalin.app.ui.controls.routes

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import helpers.HtmlHelper

class RouteDescriptionTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attributeSet, defStyle) {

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
            // When collapsed, text of up to 300 characters shows whole. Longer text shows at most its
            // first 300 characters, never ending inside a tag or entity, followed by "...".
            if (descriptionText.length <= 300)
                HtmlHelper.SetHtmlText(this, descriptionText)
            else {
                val shortHtml = descriptionText.substring(0, safeCut(descriptionText, 300))
                HtmlHelper.SetHtmlText(this, "$shortHtml...")
            }
        }
    }

    /**
     * Moves the cut back so it never splits a tag or entity. With limit 300, a '<' at 296 and the
     * last '>' at 280, the cut becomes 296. An '&' after the last ';' counts as an entity start
     * only if no whitespace lies between it and the cut, so a lone ampersand in prose is kept.
     */
    private fun safeCut(text: String, limit: Int): Int {
        var cut = limit
        val tag = text.lastIndexOf('<', cut - 1)
        if (tag > text.lastIndexOf('>', cut - 1)) cut = tag
        val amp = text.lastIndexOf('&', cut - 1)
        if (amp > text.lastIndexOf(';', cut - 1) && text.substring(amp, cut).none { it.isWhitespace() }) cut = amp
        return cut
    }
}
