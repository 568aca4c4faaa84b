/*
 * Returns the hosting activity's default view-model factory, so a fragment can create view models
 * with the activity's defaults.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelProviderFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
