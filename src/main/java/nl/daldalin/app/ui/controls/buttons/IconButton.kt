/*
 * Wraps the shared icon-and-text layout in a FrameLayout and fills it from XML attributes at
 * construction: the label from android:text, its color from android:textColor, and the image from
 * the icon attribute of the IconOutlineButton styleable. The two shorter constructors chain to the
 * three-argument one, which does all setup. The binding must exist before the text, color and icon
 * are applied. The background depends on the measured height, so it is rebuilt by DrawableHelper
 * on every size change instead of at construction.
 */
package nl.daldalin.app.ui.controls.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.DrawableHelper

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewIconOutlineButtonBinding

class IconButton : FrameLayout {
    /**
     * Public so callers can reach the inflated label and image views after construction.
     */
    val binding: ViewIconOutlineButtonBinding
    private val textColor: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textColor = getTextColorFromAttributes(attrs)

        // attachToRoot is true, so the inflated layout becomes this view's child; the editText and
        // imageView used below come from it.
        binding = ViewIconOutlineButtonBinding.inflate(LayoutInflater.from (context), this, true)
        binding.editText.isAllCaps = false
        binding.editText.setText(getTextFromAttributes(attrs))
        binding.editText.setTextColor(textColor)

        getIcon(attrs)
    }

    private fun getIcon(attributeSet: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.IconOutlineButton, 0, 0)
        try {
            val icon = typedArray.getResourceId(R.styleable.IconOutlineButton_icon, -1)
            binding.imageView.setImageResource(icon)
        } finally {
            // Recycled in finally so the TypedArray is released even if setting the image throws.
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Passes half the new height, so a 100 px tall button gives 50f. This is recomputed on
        // each size change, so it follows the current height.
        background = DrawableHelper.getButtonBackground(
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.premium),
            h / 2f,
            context
        )
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence {
        val typedArray = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val text = typedArray.getText(0)
        typedArray.recycle()
        // getText returns null when android:text is absent, and that becomes empty text.
        return text ?: ""
    }

    private fun getTextColorFromAttributes(attributeSet: AttributeSet?): Int {
        val typedArray = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.textColor))
        // White is used when android:textColor is not set.
        val color = typedArray.getColor(0, ContextCompat.getColor(context, R.color.WhiteColor))
        typedArray.recycle()
        return color
    }
}
