/*
 * Shows a message with a search field and button when no routes are found. Tapping the button
 * passes the field's current text to handler, if one is set. show and hide toggle state, whose
 * setter updates the view's visibility.
 */
package nl.daldalin.app.ui.controls.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import nl.daldalin.app.databinding.NoRoutesLayoutBinding

class NoRoutesFoundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface INoRoutesFoundHandler {
        fun performSearch(query: String)
    }

    val binding: NoRoutesLayoutBinding = NoRoutesLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    // Renamed getter so it does not clash with View.getHandler()
    @get:JvmName("getHandler_2")
    var handler: INoRoutesFoundHandler? = null

    init {
        binding.SearchBtn.setOnClickListener {
            handler?.performSearch(binding.SearchTextField.text.toString())
        }
    }

    var state = false
        set(value) {
            field = value
            updateUi()
        }

    /**
     * The intro label is made visible on every state change, whether the view is shown or hidden.
     */
    private fun updateUi() {
        binding.IntroLabel.visibility = View.VISIBLE
        visibility = if (state) View.VISIBLE else View.GONE
    }

    fun show() {
        state = true
    }

    fun hide() {
        state = false
    }
}
