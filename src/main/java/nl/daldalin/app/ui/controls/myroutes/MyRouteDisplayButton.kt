/*
 * A button with an icon and a label that switches between a filled primary-colour look and an
 * outlined text-colour look through its state property. Icon and text are read from android:src
 * and android:text at construction. Each state change and each size change rebuilds the background
 * and recolours text and icon; widthNeeded is never read here and is filled in by the owner.
 */
package nl.daldalin.app.ui.controls.myroutes

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.DrawableHelper
import helpers.ViewHelper

import lib.utils.getPx

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewMyRouteDisplayButtonBinding

class MyRouteDisplayButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private val binding = ViewMyRouteDisplayButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Corner radius shared by both background shapes.
     */
    private val cornerRadius = getPx(2).toFloat()

    init {
        // Clears the ViewGroup default that skips this view's own drawing.
        setWillNotDraw(false)
        // Set only when android:src is present; otherwise the image from the inflated layout
        // stays.
        getSrcFromAttributes(attributeSet)?.let {
            binding.imageView.setImageDrawable(it)
        }
        binding.textView.text = getTextFromAttributes(attributeSet, "")
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?, defaultText: String): CharSequence {
        val attributes: TypedArray = context.obtainStyledAttributes(
            attributeSet,
            intArrayOf(android.R.attr.text)
        )
        val textStr: CharSequence? = attributes.getText(0)
        attributes.recycle()
        // Without android:text, the default text is used.
        return textStr ?: defaultText
    }

    var widthNeeded = 0

    private fun getSrcFromAttributes(attributeSet: AttributeSet?): Drawable? {
        val attributes: TypedArray = context.obtainStyledAttributes(
            attributeSet,
            intArrayOf(android.R.attr.src)
        )
        val src: Drawable? = attributes.getDrawable(0)

        attributes.recycle()
        return src
    }

    /**
     * Every assignment, even of the same value, restyles the view at once; true selects the filled
     * look.
     */
    var state: Boolean = false
        get() = field
        set(value) {
            field = value
            updateState()
        }

    /**
     * True gives a primary fill with white text and a white SRC_IN icon tint; false gives a
     * transparent fill with a border of width 2 in the text colour, which also tints text and
     * icon.
     */
    private fun updateState() {
        if (state) {
            val stateColor = ContextCompat.getColor(context, R.color.colorPrimary)
            background = DrawableHelper.getButtonBackground(stateColor, stateColor, cornerRadius, context)
            binding.textView.setTextColor(ContextCompat.getColor(context, R.color.WhiteColor))
            binding.imageView.setColorFilter(ContextCompat.getColor(context, R.color.WhiteColor), PorterDuff.Mode.SRC_IN)

        } else {
            binding.textView.setTextColor(ContextCompat.getColor(context, R.color.TextColor))
            binding.imageView.setColorFilter(ContextCompat.getColor(context, R.color.TextColor), PorterDuff.Mode.SRC_IN)
            val borderColor = ContextCompat.getColor(context, R.color.TextColor)
            val backgroundColor = ContextCompat.getColor(context, R.color.transparant)
            background = ViewHelper.GetBorder(backgroundColor, 2, borderColor, cornerRadius, context)

        }
    }

    /**
     * Reapplies the current look for the new size; state itself is unchanged.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateState()
    }
}
