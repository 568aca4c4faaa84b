/*
 * Borderless image button that shows the share icon tinted with the primary colour, centred
 * without upscaling inside equal padding on all four sides.
 */
package nl.daldalin.app.ui.controls.routes.navbuttons

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import lib.utils.getPx
import nl.daldalin.app.R

@Suppress("PrivatePropertyName")
class ShareButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageButton(context, attributeSet, defStyle)
{
    /**
     * Padding used on every side in init; this works because property initialisers and init blocks
     * run in declaration order, so the value exists before init reads it.
     */
    private val padding = 4.getPx
    init
    {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageResource(R.drawable.icon_share)
        setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        background = null
        setPadding(padding, padding, padding, padding)
    }
}
