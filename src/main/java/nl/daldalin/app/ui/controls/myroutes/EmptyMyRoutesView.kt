/*
 * A frame that only inflates its own layout into itself and exposes the binding, so callers reach
 * the inner views directly.
 */
package nl.daldalin.app.ui.controls.myroutes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import nl.daldalin.app.databinding.ViewEmptyMyRoutesViewBinding

class EmptyMyRoutesView@JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
): FrameLayout(context, attributeSet, defStyle) {
    val binding = ViewEmptyMyRoutesViewBinding.inflate(LayoutInflater.from(context), this, true)
}
