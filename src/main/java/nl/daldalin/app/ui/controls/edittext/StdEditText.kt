/*
 * Generic text field that inflates its layout and copies the standard android:hint from XML into
 * the inner EditText. It forwards text and hint access to that field and redraws a height-based
 * border on this view after each size change.
 */
package nl.daldalin.app.ui.controls.edittext

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewEditTextBinding

class StdEditText : FrameLayout {


    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        val inflater = LayoutInflater.from(getContext());
        binding = ViewEditTextBinding.inflate(inflater, this, true);

        // The hint can only be applied after binding is inflated, because setHint writes to the
        // inner EditText.
        setHint(getHintFromAttributes(attributeSet));
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0);

    constructor(context: Context) : this(context, null);

    val binding: ViewEditTextBinding;

    fun getHint(): CharSequence = binding.editText.hint;

    public fun setHint(value: CharSequence) {
        binding.editText.setHint(value);
    }

    private fun getHintFromAttributes(attributeSet: AttributeSet?): CharSequence {
        // Only android:hint is requested, so index 0 of the result refers to it.
        val attributes = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.hint));
        // hintText: Contains the checked attribute value or null.
        val hintText: CharSequence? = attributes.getText(0);

        attributes.recycle();

        // A missing hint becomes an empty string, so setHint never receives null.
        return hintText ?: "";
    }

    fun getText(): Editable = binding.editText.text;

    fun setText(text: CharSequence) {
        binding.editText.setText(text);
    }

    fun setText(value: Editable) {
        binding.editText.setText(value);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The border is recomputed on every size change with h / 16, so a 40 px tall field passes
        // 2.5f.
        background = ViewHelper.GetBorder(
            ContextCompat.getColor(context, R.color.transparant),
            2,
            ContextCompat.getColor(context, R.color.gray40),
            (h / 16.0f).toFloat(),
            context
        )
    }

}
