/*
 * Returns the hosting activity's view-model store, so view models obtained through it outlive the
 * fragment and are shared.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
