/*
 * Shows the profile's subscription screen. It inflates the layout, then observes the
 * activity-scoped view model so that the header, the selling-point rows and the delete button
 * follow its LiveData. The manage button opens a bottom sheet. The delete button asks for
 * confirmation before it calls the view model, and logs out through the injected auth handler once
 * deletion succeeds.
 */
package nl.daldalin.app.ui.main.profile.subscriptions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import helpers.AlertHelper
import javax.inject.Inject
import lib.handlers.RequireAuthHandler
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentManageSubscriptionsBinding
import nl.daldalin.app.ui.main.upsell.UpsellRow

@AndroidEntryPoint
class ManageSubscriptionsFragment() : Hilt_ManageSubscriptionsFragment() {
    /**
     * Scoped to the activity, so the state survives view recreation, and other fragments of the
     * same activity that request this type share this instance.
     */
    val viewmodel: ManageSubscriptionsViewModel by activityViewModels()

    @Inject
    lateinit var authHandler: RequireAuthHandler
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: FragmentManageSubscriptionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentManageSubscriptionsBinding.inflate(inflater, container, false)

        binding.actionBar.setTitle(getString(R.string.tab_profile))

        // Observers use the view lifecycle, so they detach when the view is destroyed even if the
        // fragment instance stays alive.
        viewmodel.usps.observe(viewLifecycleOwner) { _id ->
            drawUsps(_id)
        }

        binding.premiumInfoLayout.premiumLayoutSubtitleTextView.setText(
            R.string.manager_subscriptions_premium_info_subtitle)

        viewmodel.user.observe(viewLifecycleOwner) { user ->
            binding.profileHeaderview.setup(user)
        }

        // Each emission sets both the button and the info text. False disables deletion and shows
        // the explanation, and true reverses both.
        viewmodel.canDelete.observe(viewLifecycleOwner) { canDelete ->
            if (!canDelete) {
                binding.deleteAccountButton.isEnabled = false
                binding.textViewDeleteInfo.visibility = View.VISIBLE
            } else {
                binding.deleteAccountButton.isEnabled = true
                binding.textViewDeleteInfo.visibility = View.GONE
            }
        }

        binding.manageSubscriptionsButton.setOnClickListener {
            val bottomSheet = ManageSubscriptionBottomSheet()
            bottomSheet.show(parentFragmentManager, "start_message")
        }

        binding.deleteAccountButton.setOnClickListener {
            deleteAccount()
        }

        return binding.root
    }

    private fun deleteAccount() {
        // The cancel handler does nothing. Only the confirm button starts deletion, and logout
        // runs only if the view model invokes its success callback.
        AlertHelper.showAlert(
            this.context,
            requireContext().getString(R.string.delete_account),
            requireContext().getString(R.string.delete_account_dialog_text),
            requireContext().getString(R.string.cancel), { _: DialogInterface?, _: Int -> },
            requireContext().getString(R.string.delete_account), { _: DialogInterface?, _: Int ->
                viewmodel.deleteAccount {
                    authHandler.logout(null)
                }
            })
    }

    private fun drawUsps(ids: List<Int>?) {
        // Clearing first keeps repeated emissions from stacking duplicate rows. A null list leaves
        // the container empty, and each id is read as a string resource.
        binding.uspContainer.removeAllViews()
        ids?.forEach { id ->
            val row = UpsellRow(requireContext())
            row.text = getString(id)
            binding.uspContainer.addView(row)
        }
    }
}
