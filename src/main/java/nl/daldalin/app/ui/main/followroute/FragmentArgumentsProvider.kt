/*
 * Returns the fragment's arguments Bundle, throwing IllegalStateException instead of returning
 * null when none were set.
 */
package nl.daldalin.app.ui.main.followroute

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
