/*
 * A horizontal row that inflates its own layout into itself, then fills the image and label once
 * in init from the android:src and android:text set on the tag in XML.
 */
package nl.daldalin.app.ui.controls.myroutes

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import nl.daldalin.app.databinding.ViewEmptyMyRouteRowBinding

class EmptyMyRouteRow @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    /**
     * With attachToParent true, the layout's views become children of this LinearLayout; this
     * initializer runs before init, so the binding is ready there.
     */
    val binding = ViewEmptyMyRouteRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.imageView.setImageDrawable(getSrcFromAttributes(attributeSet))
        binding.textView.text = getTextFromAttributes(attributeSet, "")
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?, defaultText: String): CharSequence {
        val attributes: TypedArray = context.obtainStyledAttributes(attributeSet,
            intArrayOf(android.R.attr.text))
        val textStr: CharSequence? = attributes.getText(0)
        attributes.recycle()
        // When the tag does not set android:text, getText returns null and the default text is
        // used.
        return textStr ?: defaultText
    }

    /**
     * With no android:src on the tag, getDrawable gives null, and init passes that on, leaving the
     * image view without a drawable.
     */
    private fun getSrcFromAttributes(attributeSet: AttributeSet?): Drawable? {
        val attributes: TypedArray = context.obtainStyledAttributes(attributeSet,
            intArrayOf(android.R.attr.src))
        val src: Drawable? = attributes.getDrawable(0)

        attributes.recycle()
        return src
    }


}
