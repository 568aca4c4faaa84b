/*
 * Provides a labelled text field that is configured once from its XML attributes: label, hint,
 * line limit, enabled state and icon. setText records the starting value as initialValue. When the
 * field loses focus, listener.onChange fires only if the text differs from that value. Pressing
 * Done clears focus, which runs the same check, and hides the keyboard.
 */
package nl.daldalin.app.ui.controls.profile.preferences

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewProfileInputBinding

class ProfileInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * FrameLayout; it is declared before init so that the init block can use it.
     */
    val binding = ViewProfileInputBinding.inflate(LayoutInflater.from(context), this, true)

    interface IOnChangeListener {
        fun onFocus(v: View?, focus: Boolean)
        fun onChange(v: View?, value: String)
    }

    var listener: IOnChangeListener? = null
    val text: Editable
        get() = binding.editText.text

    fun setText(text: String?) {
        initialValue = text
        binding.editText.setText(text)
    }

    /**
     * Starts empty, so a field that was never given a value and is left blank reports no change.
     * It is not updated after onChange, so every later blur with the same edited text reports the
     * change again.
     */
    var initialValue: String? = ""

    init {
        binding.labelTextView.text = getTextFromAttributes(attrs)
        binding.editText.hint = getHintFromAttributes(attrs)
        val mMaxLines = getLinesFromAttributes(attrs)
        // A value of 0 means no limit. A missing attribute reads as 1, which also switches the
        // field to single-line text input; maxLines 3 keeps the layout's input type.
        binding.editText.maxLines = if (mMaxLines == 0) Integer.MAX_VALUE else mMaxLines
        if (mMaxLines != 0 && mMaxLines <= 1) {
            binding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
        }
        binding.editText.background = null
        val enabled = getEnabledFromAttributes(attrs)
        binding.editText.isEnabled = enabled
        binding.editText.isClickable = enabled
        binding.editText.isFocusable = enabled
        if (!enabled) {
            // Removing the movement method and the key listener stops a disabled field from taking
            // typed input or moving its cursor.
            binding.editText.movementMethod = null
            binding.editText.keyListener = null
        }
        val mIcon = getIconFromAttributes(attrs)
        // -1 is the default from getIconFromAttributes and means no icon attribute was given.
        if (mIcon != - 1) {
            binding.iconImageView.setImageResource(mIcon)
            binding.iconImageView.visibility = VISIBLE
        }

        binding.editText.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // onFocus receives this whole view, while onChange receives v, which is the
                // EditText itself.
                listener?.onFocus(this@ProfileInputView, hasFocus)
                if( !hasFocus ) {
                    if( binding.editText.text.toString() != initialValue )
                        listener?.onChange(v, binding.editText.text.toString())
                }
            }
        }

        binding.editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus triggers the focus listener above, so Done commits a change
                // through onChange; returning true consumes the action, and any other action
                // returns false for default handling.
                binding.editText.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.editText.windowToken, 0)
                true
            } else
                false
        }
    }

    private fun getTextFromAttributes( attrs: AttributeSet?):CharSequence {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        val text = a.getText(0)
        // Each helper reads its value before recycling the TypedArray, because the array must not
        // be used after recycle.
        a.recycle()
        return text
    }
    private fun getHintFromAttributes( attrs: AttributeSet?):CharSequence {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        val text = a.getText(0)
        a.recycle()
        // Without android:hint, the label text is the hint.
        return text ?: getTextFromAttributes(attrs)
    }

    private fun getLinesFromAttributes( attrs: AttributeSet?):Int {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines))
        val lines = a.getInt(0, 1)
        a.recycle()
        return lines
    }

    private fun getEnabledFromAttributes( attrs: AttributeSet?):Boolean {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.enabled))
        val enabled = a.getBoolean(0, true)
        a.recycle()
        return enabled
    }

    private fun getIconFromAttributes( attrs: AttributeSet?):Int {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.IconOutlineButton, 0, 0)
        val iconIdentifier = a.getResourceId(R.styleable.IconOutlineButton_icon, -1)
        a.recycle()
        return iconIdentifier
    }
}
