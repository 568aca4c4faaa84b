/*
 * Shows one facility as an icon next to its text, with the text's first letter in upper case.
 */
package nl.daldalin.app.ui.controls.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import lib.locations.LocationFacility
import lib.utils.ucFirst
import nl.daldalin.app.databinding.ViewFacilitiesItemBinding

class FacilitiesItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    val binding: ViewFacilitiesItemBinding = ViewFacilitiesItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Fills the inflated layout from the facility's icon resource and text.
     */
    fun setup(item: LocationFacility) {
        binding.imageView.setImageResource(item.icon)
        binding.textView.text = item.text.ucFirst
    }
}
