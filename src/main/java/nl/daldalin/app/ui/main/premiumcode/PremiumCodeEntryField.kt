package nl.daldalin.app.ui.main.premiumcode

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * Single-line field for a voucher code. Input is kept in capitals without spaces, and every change
 * is reported to the listener with the whole current code.
 */
class PremiumCodeEntryField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface IOnChangeListener {
        fun onChange(value: String)
    }

    private var listener: IOnChangeListener? = null

    init {
        // A text input type without the multi-line flag also makes the field single-line.
        inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        filters = arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter { source, start, end, _, _, _ ->
            // Drops spaces typed or pasted into the code; null keeps the input as it is.
            val text = source.subSequence(start, end)
            if (text.any { it.isWhitespace() }) text.filterNot { it.isWhitespace() } else null
        })

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                listener?.onChange(s?.toString() ?: "")
            }
        })
    }

    fun setListener(listener: IOnChangeListener) {
        this.listener = listener
    }
}
