/*
 * Compound view that inflates its layout into itself and exposes its text view's contents as a
 * String property.
 */
package nl.daldalin.app.ui.main.upsell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import nl.daldalin.app.databinding.ViewUpsellRowBinding

class UpsellRow @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    val binding = ViewUpsellRowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * There is no backing field, so reads return the text view's current text, including text set
     * directly on binding.textView.
     */
    var text: String
        set(value) {
            binding.textView.text = value
        }
        get() = binding.textView.text.toString()

}
