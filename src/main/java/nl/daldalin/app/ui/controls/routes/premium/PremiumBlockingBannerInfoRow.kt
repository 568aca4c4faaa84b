/*
 * Frame layout that inflates a one-line row layout into itself and lets its owner set the row
 * text; the blocking overlay builds its list from these rows.
 */
package nl.daldalin.app.ui.controls.routes.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import nl.daldalin.app.databinding.ViewPremiumBlockingBannerInfoRowBinding

class PremiumBlockingBannerInfoRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle)
{

    /**
     * Attached to this view during inflation, so the text view exists as soon as construction
     * ends.
     */
    private var binding = ViewPremiumBlockingBannerInfoRowBinding.inflate(LayoutInflater.from(context), this, true)
    fun setText(item: String)
    {
        binding.textView.text = item
    }
}
