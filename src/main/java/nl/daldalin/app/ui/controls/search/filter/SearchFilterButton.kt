/*
 * Shows a filter toggle whose icon, label and label color switch between an active and an inactive
 * look. It keeps no state of its own, so its look changes only when a caller calls updateState.
 */
package nl.daldalin.app.ui.controls.search.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewSearchFilterButtonBinding

class SearchFilterButton : FrameLayout {

    val binding = ViewSearchFilterButtonBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    /**
     * True shows the close label in the primary color; false shows the filter label in the normal
     * text color.
     */
    fun updateState(state: Boolean) {
        binding.iconImageView.setImageResource(if (state) R.drawable.icon_routefilter_active else R.drawable.icon_routefilter_inactive)
        binding.labelTextView.text = context.getString(if (state) R.string.filter_close_button_label else R.string.filter_button_label)
        binding.labelTextView.setTextColor(ContextCompat.getColor(context, if (state) R.color.colorPrimary else R.color.TextColor))
    }
}
