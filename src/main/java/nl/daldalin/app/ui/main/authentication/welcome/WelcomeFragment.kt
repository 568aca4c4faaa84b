/*
 * Shows the welcome screen and routes its three buttons: the new-user and route-code buttons
 * navigate inside a lambda handed to showOnboardingIfRequired, while the account button goes to
 * the login destination directly. Each handler first passes its own event name to GA and vibrates
 * the device. The binding exists only between onCreateView and onDestroyView.
 */
package nl.daldalin.app.ui.main.authentication.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.NavHostFragment
import lib.helpers.VibrationHelper
import nl.daldalin.app.R
import nl.daldalin.app.databinding.WelcomeFragmentBinding
import nl.daldalin.app.ui.main.base.BaseFragment
import utils.EdgeFixer

class WelcomeFragment : BaseFragment() {

    var _binding: WelcomeFragmentBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView sets _binding or after
     * onDestroyView clears it.
     */
    val binding get() = _binding!!

    var mViewModel: WelcomeViewModel? = null
    var showSkipButton = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = WelcomeFragmentBinding.inflate(inflater, container, false)

        binding.buttonNew.setOnClickListener { newButtonPressed() }
        binding.buttonAccount.setOnClickListener { accountButtonPressed() }
        binding.buttonCode.setOnClickListener { codeButtonPressed() }

        // The listener returns whatever EdgeFixer.fixSystemBarInset returns, so that call decides
        // which insets reach child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.containerView) { view, insets ->
            EdgeFixer.fixSystemBarInset(view, insets)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a fragment kept alive, for example on the back stack, does not hold its
        // destroyed view hierarchy.
        _binding = null
    }

    private fun newButtonPressed() {
        GA.logEvent("new_user_button_pressed")
        VibrationHelper.vibrate(requireContext())

        // Navigation is deferred into this lambda, so showOnboardingIfRequired decides whether and
        // when it runs.
        showOnboardingIfRequired {
            navigationUtil.navigateToFragment(
                R.id.registerInfoFragment, NavHostFragment.findNavController(this)
            )
        }
    }

    private fun accountButtonPressed() {
        GA.logEvent("existing_user_button_pressed")
        VibrationHelper.vibrate(requireContext())

        navigationUtil.navigateToFragment(R.id.loginFragment, NavHostFragment.findNavController(this))
    }

    private fun codeButtonPressed() {
        GA.logEvent("route_code_button_pressed")
        VibrationHelper.vibrate(requireContext())

        showOnboardingIfRequired {
            navigationUtil.navigateToFragment(
                R.id.code_navigation, NavHostFragment.findNavController(this)
            )
        }
    }
}
