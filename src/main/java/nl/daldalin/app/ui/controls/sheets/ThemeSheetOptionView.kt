package nl.daldalin.app.ui.controls.sheets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import helpers.ViewHelper

import lib.taxonomies.Theme

import nl.daldalin.app.R

/**
 * A theme tile: icon above a label, on a background that marks it selected. Shows either a sheet
 * option or a theme from the team taxonomy.
 */
class ThemeSheetOptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconImageView: ImageView
    private val labelTextView: TextView

    /**
     * The option shown, or null when the tile shows a taxonomy theme.
     */
    var option: SheetOption? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.view_theme_sheet_option, this, true)
        iconImageView = findViewById<ImageView>(R.id.iconImageView)!!
        labelTextView = findViewById<TextView>(R.id.labelTextView)!!
        updateState()
    }

    fun setup(option: SheetOption) {
        this.option = option

        iconImageView.visibility = View.VISIBLE
        iconImageView.setImageResource(option.icon)
        // The label is a string resource id.
        labelTextView.setText(option.label)
    }

    /**
     * Taxonomy themes carry no icon, so only the label is shown.
     */
    fun setup(theme: Theme) {
        this.option = null

        iconImageView.visibility = View.GONE
        labelTextView.text = theme.label
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateState()
    }

    private fun updateState() {
        // Same look as SelectSheetOptionView: premiumDimmed fill when selected, gray20 otherwise.
        background = ViewHelper.GetBorder(
            ContextCompat.getColor(
                context, if (isSelected) R.color.premiumDimmed else R.color.gray20
            ), 0,
            ContextCompat.getColor(context, R.color.transparant), 8f, context
        )
    }
}
