/*
 * Shows where the user's active subscription is managed and opens that place when asked. The sheet
 * shares an activity-scoped view model, re-chooses its explanation text each time the active
 * purchase changes, and on the manage button asks the view model for the source again to pick a
 * destination. Sources other than Apple or Android get the third text and web page.
 */
package nl.daldalin.app.ui.main.profile.subscriptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.daldalin.app.R
import nl.daldalin.app.databinding.SheetManageSubscriptionsBinding

class ManageSubscriptionBottomSheet: BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so this sheet sees the same purchase state its other screens
     * loaded.
     */
    val viewmodel: ManageSubscriptionsViewModel by activityViewModels()
    lateinit var binding: SheetManageSubscriptionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SheetManageSubscriptionsBinding.inflate(inflater, container, false)
        // The emitted value is ignored; the source is re-read from the view model instead.
        viewmodel.activePurchase.observe(viewLifecycleOwner) {
            val textId = when (viewmodel.getActiveSubsciptionSource()) {
                ManageSubscriptionsViewModel.SubscriptionSourcePlatform.APPLE -> R.string.manager_subscriptions_apple_text
                ManageSubscriptionsViewModel.SubscriptionSourcePlatform.ANDROID -> R.string.manager_subscriptions_android_text
                else -> R.string.manager_subscriptions_mollie_text
            }
            binding.textTextView.setText(textId)
        }

        binding.saveButton.setOnClickListener { manageButtonClicked() }
        binding.closeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    private fun manageButtonClicked() {
        val url = when (viewmodel.getActiveSubsciptionSource()) {
            ManageSubscriptionsViewModel.SubscriptionSourcePlatform.APPLE -> "https://apps.apple.com/account/subscriptions"
            ManageSubscriptionsViewModel.SubscriptionSourcePlatform.ANDROID -> "https://play.google.com/store/account/subscriptions"
            else -> "https://subscriptions.example"

        }
        // ACTION_VIEW lets the system choose which installed app handles the address.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
