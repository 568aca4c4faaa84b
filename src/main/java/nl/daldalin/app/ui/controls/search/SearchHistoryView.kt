/*
 * Shows a clickable row with an icon and a label, both read from XML attributes while the view is
 * built, and redraws its outlined background whenever its size changes. The label can be replaced
 * later through the text property, which reads and writes the inflated label view directly.
 */
package nl.daldalin.app.ui.controls.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.DrawableHelper

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewSearchHistoryBinding

class SearchHistoryView : FrameLayout {

    /**
     * Initialized before the constructor body runs, so the attribute helpers called there can
     * already write to the label and icon views.
     */
    val binding = ViewSearchHistoryBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

        binding.labelTextView.text = getTextFromAttributes(attrs)
        isClickable = true
        getIcon(attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on each size change because the last argument scales with the height, e.g. a
        // height of 64 px gives 4f.
        background = DrawableHelper.getButtonBackground(ContextCompat.getColor(context, R.color.transparant),
                ContextCompat.getColor(context, R.color.gray40),
                h / 16f, context)
    }

    private fun getIcon(attributeSet: AttributeSet?) {
        val attrs = context.theme.obtainStyledAttributes(attributeSet, R.styleable.IconOutlineButton, 0, 0)

        try {
            // Falls back to the search-history icon when the layout sets no icon attribute.
            val icon = attrs.getResourceId(R.styleable.IconOutlineButton_icon, R.drawable.icon_search_history)
            binding.iconImageView.setImageResource(icon)
        } finally {
            attrs.recycle()
        }
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence? {
        val array = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val text = array.getText(0)
        array.recycle()
        return text
    }

    var text: CharSequence
        get() = binding.labelTextView.text
        set(value) {
            binding.labelTextView.text = value
        }
}
