/*
 * Shows a title text with an optional more indicator, both set from layout attributes. The
 * constructor reads android:text and a hasMore attribute, which defaults to true. The hasMore
 * setter keeps the indicator's visibility in step with the value.
 */
package nl.daldalin.app.ui.controls.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewDiscoverTitleBinding

class DiscoverTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewDiscoverTitleBinding = ViewDiscoverTitleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The initial true does not run the setter. init assigns the value again so the indicator
     * matches the attribute.
     */
    var hasMore = true
        set(value) {
            field = value
            binding.moreTextView.visibility = if (field) View.VISIBLE else View.GONE
        }

    init {
        binding.titleTextView.text = getTextFromAttributes(attrs)
        hasMore = getHasMoreFromAttributes(attrs)
    }

    var text: CharSequence?
        get() = binding.titleTextView.text
        set(value) { binding.titleTextView.text = value }

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence? {
        val a = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val cs = a.getText(0)
        a.recycle()
        return cs
    }

    private fun getHasMoreFromAttributes(attributeSet: AttributeSet?): Boolean {
        // Read through the theme so styled values apply. A missing attribute gives true.
        val a = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.DiscoverTitleView,
            0, 0
        )
        val hasMore: Boolean = a.getBoolean(R.styleable.DiscoverTitleView_hasMore, true)
        a.recycle()
        return hasMore
    }
}
