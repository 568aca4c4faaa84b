/*
 * Gives the shared icon-and-text layout an outlined look. The label, its color and the icon come
 * from XML attributes, as in the other buttons. On each size change the background becomes a
 * border from ViewHelper.GetBorder, drawn in the label color over a transparent fill. Because the
 * border reuses textColor, that field is read in the constructor before any layout pass can
 * trigger onSizeChanged. A missing icon attribute leaves the image empty.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewIconOutlineButtonBinding

class IconOutlineButton : FrameLayout {
    val binding: ViewIconOutlineButtonBinding
    /**
     * Read once at construction and used twice: for the label and for the border color in
     * onSizeChanged.
     */
    private val textColor: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        textColor = getTextColorFromAttributes(attrs)

        binding = ViewIconOutlineButtonBinding.inflate(LayoutInflater.from (context), this, true)
        binding.editText.isAllCaps = false
        binding.editText.setText(getTextFromAttributes(attrs))
        binding.editText.setTextColor(textColor)

        getIcon(attrs)
    }

    private fun getIcon(attributeSet: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.IconOutlineButton, 0, 0)

        try {
            // -1 is returned when the icon attribute is absent, which selects the branch that
            // clears the image.
            val icon = typedArray.getResourceId(R.styleable.IconOutlineButton_icon, -1)

            if (icon != -1)
                binding.imageView.setImageResource(icon)
            else
                binding.imageView.setImageDrawable(null)

        } finally {
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The numeric arguments 2 and 20f are constants, so the result does not depend on w or h;
        // only the colors come from state, with the border following textColor.
        background = ViewHelper.GetBorder(
            ContextCompat.getColor(context, R.color.transparant),
            2,
            textColor,
            20f,
            context)
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence {
        val typedArray = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val text = typedArray.getText(0)
        typedArray.recycle()
        return text ?: ""
    }

    private fun getTextColorFromAttributes(attributeSet: AttributeSet?): Int {
        val typedArray = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.textColor))
        // Defaults to colorPrimary, so with no android:textColor the label and the border share
        // that color.
        val color = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary))
        typedArray.recycle()
        return color
    }
}
