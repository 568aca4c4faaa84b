/*
 * Email input that inflates its own layout, shows or hides a leading icon from a styled attribute,
 * and forwards text access to the inner field. It also shows or hides an error label and rebuilds
 * its border drawable from the new height whenever the view is resized.
 */
package nl.daldalin.app.ui.controls.edittext

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewEmailEditTextBinding

class EmailEditText : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        val inflater = LayoutInflater.from(getContext());
        binding = ViewEmailEditTextBinding.inflate(inflater, this, true);

        // Reads the withIcon flag from the PasswordEditText styleable. If XML leaves it out, it
        // falls back to true, so the icon shows by default.
        val a = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.PasswordEditText,
            0, 0
        )

        try {
            val withIcon = a.getBoolean(R.styleable.PasswordEditText_withIcon, true)

            binding.imageView.visibility = if (withIcon) View.VISIBLE else View.GONE;
        } finally {
            // Recycling in finally releases the TypedArray even when reading the attribute throws.
            a.recycle();
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0);

    constructor(context: Context) : this(context, null);

    val binding: ViewEmailEditTextBinding;

    fun getText(): Editable = binding.etUsername.text;

    fun setText(text: CharSequence) {
        binding.etUsername.setText(text);
    }

    fun setText(value: Editable) {
        binding.etUsername.setText(value);
    }

    fun setError(text: CharSequence?) {
        // Null and empty text both count as length 0 and hide the label, while any non-empty text
        // such as "Required" shows it.
        if (text?.length?:0 > 0) {
            binding.errorTextView.visibility = View.VISIBLE;
        } else {
            binding.errorTextView.visibility = View.GONE;
        }

        binding.errorTextView.text = text;
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The border is rebuilt from the new height, with h / 16 as the last numeric argument, so
        // a 64 px tall view passes 4.0f. It is set on backgroundLayout, not on this view.
        binding.backgroundLayout.background = ViewHelper.GetBorder(
            ContextCompat.getColor(context, R.color.transparant),
            2,
            ContextCompat.getColor(context, R.color.gray40),
            (h / 16.0f).toFloat(),
            context
        )
    }
}
