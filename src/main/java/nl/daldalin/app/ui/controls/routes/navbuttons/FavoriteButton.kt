/*
 * Image button tinted with the primary colour that shows a favourites icon, with no background and
 * centred scaling; callers switch between filled and outline icons through setState, while the
 * tint set at construction stays in place.
 */
package nl.daldalin.app.ui.controls.routes.navbuttons

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import nl.daldalin.app.R

class FavoriteButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageButton(context, attributeSet, defStyle)
{
    init
    {
        this.setImageResource(R.drawable.icon_favorites_large)
        setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        background = null
    }

    /**
     * Until the first call, the larger favourites icon from init is shown; the colour filter is
     * never reset, so both state icons keep the tint.
     */
    fun setState(state: Boolean)
    {
        if (state)
            setImageResource(R.drawable.icon_nav_favo_fill)
        else
            setImageResource(R.drawable.icon_nav_favo)
    }
}
