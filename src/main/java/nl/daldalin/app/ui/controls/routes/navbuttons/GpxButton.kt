/*
 * Borderless, clickable text label reading GPX in the primary colour, built as a text view rather
 * than a button so it carries no default button styling.
 */
package nl.daldalin.app.ui.controls.routes.navbuttons

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import lib.utils.getPx
import nl.daldalin.app.R

class GpxButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attributeSet, defStyle)
{
    init
    {
        text = "GPX"
        // Zero minimums let the view shrink to just its text plus the small horizontal padding set
        // at the end of init.
        minHeight = 0
        minWidth = 0
        textSize = 16.0F
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        background = null
        gravity = Gravity.CENTER
        setTextAlignment(TEXT_ALIGNMENT_CENTER)
        isClickable = true
        setPadding(5.getPx, 0, 5.getPx, 0)
    }
}
