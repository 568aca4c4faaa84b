/*
 * A selectable row that shows a SheetOption's icon and label. Its bordered background is rebuilt
 * whenever the selection or the size changes. The premiumDimmed colour marks the selected state
 * and gray20 the unselected one. Callers use setup once and then toggle isSelected.
 */
package nl.daldalin.app.ui.controls.sheets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import lib.utils.getPx

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewSelectSheetOptionBinding

class SelectSheetOptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding = ViewSelectSheetOptionBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var option: SheetOption? = null

    fun setup(option: SheetOption) {
        this.option = option

        binding.iconImageView.setImageResource(option.icon)
        // label is an Int, so this is the string resource overload of setText.
        binding.labelTextView.setText(option.label)
    }

    /**
     * Rebuilding here as well gives the row a background on its first layout, before any selection
     * change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        updateState()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        updateState()
    }

    private fun updateState() {
        // The border width of 2 is converted to pixels by getPx.
        background = ViewHelper.GetBorder(
            ContextCompat.getColor(
                context, if (isSelected) R.color.premiumDimmed else R.color.gray20
            ), 0,
            ContextCompat.getColor(context, R.color.transparant), 2f.getPx(), context
        )
    }

    // TODO: Implement animations
}
