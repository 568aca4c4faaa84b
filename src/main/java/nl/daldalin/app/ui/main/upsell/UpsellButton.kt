/*
 * Custom button that inflates its layout into itself, fills its texts from UpsellButtonData and
 * redraws its container border to show selection. The border uses the view's height, so it is
 * rebuilt both in setSelected and in onSizeChanged; the banner border is set only on size changes.
 */
package nl.daldalin.app.ui.main.upsell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import helpers.ViewHelper
import lib.utils.getPx
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewUpsellButtonBinding

class UpsellButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    val binding = ViewUpsellButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Children are not clipped to this frame's bounds, so they may draw past its edges.
        clipChildren = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateState()
    } 

    private fun updateState() {
        val transparant = ContextCompat.getColor(context, R.color.transparant)
        val selected = if(isSelected) {
            ContextCompat.getColor(context, R.color.colorPrimaryLight)
        } else {
            transparant
        }
        // The fill is colorPrimaryLight when selected and transparant otherwise. The last numeric
        // argument is a quarter of the height: a 48 px tall view gives 12f, and a view before its
        // first layout gives 0f, which onSizeChanged then replaces.
        binding.buttonContainer.background = ViewHelper.GetBorder(selected, getPx(1.5f).toInt(), ContextCompat.getColor(context, R.color.colorPrimary), height / 4f, context)
    }

    fun setup(button: UpsellViewModel.UpsellButtonData) {
        binding.titleTextView.text = button.title
        binding.subtitleTextView.text = button.subTitle
        binding.bannerTextView.text = button.banner
        // A null banner hides the whole container rather than showing empty text.
        binding.bannerContainer.visibility = if(button.banner != null) View.VISIBLE else View.GONE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateState()
        binding.bannerContainer.background = ViewHelper.GetBorder(ContextCompat.getColor(context, R.color.premium), getPx(0), ContextCompat.getColor(context, R.color.transparant), height / 4f, context)
    }
}
