/*
 * Inflates its layout into itself and adds no logic; the map views make it clickable and place it
 * on top to absorb touches while locked.
 */
package nl.daldalin.app.ui.controls.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import nl.daldalin.app.databinding.ViewMapBlockingOverlayBinding

class MapViewBlockingOverlay : FrameLayout {
    val binding = ViewMapBlockingOverlayBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attributeSet,
        defStyle
    )
}
