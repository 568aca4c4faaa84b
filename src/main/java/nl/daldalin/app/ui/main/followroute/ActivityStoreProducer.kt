/*
 * Hands out the host activity's ViewModelStore, so ViewModels kept there are scoped to the
 * activity.
 */
package nl.daldalin.app.ui.main.followroute

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
