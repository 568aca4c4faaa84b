/*
 * Builds the premium-unlock button: the shared icon-and-text layout inflated into a FrameLayout.
 * Its label comes from android:text in android:textColor, which is white by default. It shows the
 * icon attribute, or the locked icon when that attribute is absent. On each size change
 * DrawableHelper rebuilds the background from the premium and premiumDimmed colors and a quarter
 * of the new height. Unlike the two icon buttons, this one does not touch the label's all-caps
 * setting, so the layout's own value stands.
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

class UnlockPremiumButton : FrameLayout {
    val binding: ViewIconOutlineButtonBinding
    /**
     * Only the constructor reads it; the background uses the fixed premium colors instead.
     */
    private val textColor: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        textColor = getTextColorFromAttributes(attrs)

        binding = ViewIconOutlineButtonBinding.inflate(LayoutInflater.from(context), this, true)

        binding.editText.setText(getTextFromAttributes(attrs))
        binding.editText.setTextColor(textColor)

        getIcon(attrs)
    }

    private fun getIcon(attributeSet: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.IconOutlineButton, 0, 0)
        try {
            // R.drawable.icon_locked is the fallback, so an image is set even when the icon
            // attribute is missing.
            val icon = typedArray.getResourceId(R.styleable.IconOutlineButton_icon, R.drawable.icon_locked)
            binding.imageView.setImageResource(icon)
        } finally {
            // Recycled in finally so the TypedArray is released even if setImageResource throws.
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Passes a quarter of the new height, so a 60 px tall button gives 15f.
        background = DrawableHelper.getButtonBackground(
            ContextCompat.getColor(context, R.color.premium),
            ContextCompat.getColor(context, R.color.premiumDimmed),
            h / 4f,
            context)
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence {
        val typedArray = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val text = typedArray.getText(0)
        typedArray.recycle()
        // Falls back to empty text when android:text is missing.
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
