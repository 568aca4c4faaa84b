/*
 * Password field that inflates its layout and wires a button that switches the inner EditText
 * between masked and plain text. It reads a withIcon attribute and forwards text access to the
 * inner field. Each size change redraws the border on this view's own background.
 */
package nl.daldalin.app.ui.controls.edittext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import nl.daldalin.app.R
import nl.daldalin.app.databinding.PasswordEditTextLayoutBinding

class PasswordEditText : FrameLayout {

    var binding: PasswordEditTextLayoutBinding;

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        val inflater = LayoutInflater.from(getContext());
        binding = PasswordEditTextLayoutBinding.inflate(inflater, this, true);

        // The listener can only be attached after inflation, because it reaches the button through
        // binding. Each tap flips the current mode.
        binding.showHidedButton.setOnClickListener { togglePasswordVissibility(); };
        val a = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.PasswordEditText,
            0, 0
        )

        try {
            // If the attribute is missing, it defaults to true and the icon shows.
            val withIcon = a.getBoolean(R.styleable.PasswordEditText_withIcon, true)

            binding.imageView.visibility = if (withIcon) View.VISIBLE else View.GONE;
        } finally {
            a.recycle();
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0);

    constructor(context: Context) : this(context, null);

    fun getText(): Editable = binding.editTextField.text;

    fun setText(value: Editable) {
        binding.editTextField.setText(value);
    }

    private fun togglePasswordVissibility() {
        // The comparison is exact. Any other inputType, including the one the layout starts with,
        // switches to visible, so the first tap always reveals the text.
        if (binding.editTextField.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.editTextField.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            binding.showHidedButton.setImageResource(R.drawable.onboarding_create_account_password_invisible);
        } else {
            // Masked mode combines the text class with the password variation.
            binding.editTextField.inputType =
                (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT);
            binding.showHidedButton.setImageResource(R.drawable.onboarding_create_account_password_visible);
        }
    }

    /**
     * Returns the inner EditText itself, so callers can attach watchers or change its state
     * without going through this wrapper.
     */
    fun getEditText(): EditText {
        return binding.editTextField;
    }

    fun setText(resource: String?) {
        binding.editTextField.setText(resource);
    }

    /**
     * The Int overload takes a string resource id, not a number to display.
     */
    fun setText(resource: Int) {
        binding.editTextField.setText(resource);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Unlike EmailEditText, the border replaces this view's own background. The height-based
        // argument is h / 16, so a 48 px tall field passes 3.0f.
        background = ViewHelper.GetBorder(
            ContextCompat.getColor(context, R.color.transparant),
            2,
            ContextCompat.getColor(context, R.color.gray40),
            (h / 16.0f).toFloat(),
            context
        )
    }
}
