/*
 * A FrameLayout row for the action sheet that inflates its icon-and-label layout into itself when
 * constructed. setupItem then fills the image and the text. ActionSheetDialog creates one per
 * option and attaches the click listener.
 */
package nl.daldalin.app.ui.controls.sheets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import nl.daldalin.app.databinding.ViewActionSheetOptionBinding

class ActionSheetOption @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private lateinit var binding: ViewActionSheetOptionBinding

    init {
        init(attributeSet)
    }

    fun init(attributeSet: AttributeSet?) {
        // attachToRoot is true, so the inflated children become children of this FrameLayout.
        binding = ViewActionSheetOptionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setupItem(icon: Int, label: String){
        binding.imageView.setImageResource(icon)
        binding.label.text = label
    }
}
