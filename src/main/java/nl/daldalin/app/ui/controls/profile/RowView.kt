/*
 * Shows one menu row, with an icon, a label and an optional accessory icon, taken from the
 * MenuItem passed to setup.
 */
package nl.daldalin.app.ui.controls.profile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewRowBinding

import objects.MenuItem

class RowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = ViewRowBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(item: MenuItem) {
        binding.iconImageView.setImageResource(item.icon)
        binding.labelTextView.setText(item.label)
        if (item.template) {
            // Template icons are both tinted and multiplied by colorPrimary; for other items the
            // icon's tint and filter are left as they are.
            binding.iconImageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
            binding.iconImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
        }
        // A null accessoireIcon leaves the accessory view untouched, so it keeps whatever image it
        // already had.
        item.accessoireIcon?.let {
            binding.accessoireImageView.setImageResource(it)
        }
    }

}
