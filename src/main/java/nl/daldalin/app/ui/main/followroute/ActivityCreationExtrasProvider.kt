/*
 * Supplies ViewModel creation extras, using the given producer when one exists and otherwise the
 * host activity's defaults, which needs an attached fragment.
 */
package nl.daldalin.app.ui.main.followroute

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?:fragment.requireActivity().defaultViewModelCreationExtras
}
