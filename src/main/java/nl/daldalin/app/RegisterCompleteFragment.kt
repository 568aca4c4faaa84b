/*
 * Ends the registration flow. It takes the registered user from the navigation arguments into the
 * view model shared with the activity, unless that model already holds one. The button and the
 * nav-bar back action both call finish(). When no listener is set, finish() hands the user back to
 * the calling activity as an OK result and closes it; otherwise it notifies the listener.
 */
package nl.daldalin.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import nl.daldalin.app.databinding.FragmentRegisterCompleteBinding
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded
import nl.daldalin.app.ui.main.authentication.register.RegisterViewModel

@AndroidEntryPoint
class RegisterCompleteFragment @Inject constructor() : Hilt_RegisterCompleteFragment() {

    /**
     * Scoped to the activity, so the user set on earlier registration screens is still present
     * here.
     */
    val viewModel: RegisterViewModel by activityViewModels()
    val args: RegisterCompleteFragmentArgs by navArgs()

    private var _binding: FragmentRegisterCompleteBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!

    private var didRegisterListener: ILoginSucceeded? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterCompleteBinding.inflate(inflater, container, false)

        // A user already held by the view model takes precedence over the one in the arguments.
        if(viewModel.user == null) {
            viewModel.user = args.user
        }

        binding.btnRegister.setOnClickListener {
            this.finish()
        }

        return binding.root
    }

    override fun onNavBarBackPressed() {
        // Back from the nav bar completes registration the same way as the button.
        this.finish()
    }

    fun finish() {
        when(didRegisterListener) {
            null -> {
                // The caller reads the user back under the "user" extra.
                val intent = Intent().apply {
                    putExtra("user", viewModel.user)
                }
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
            else -> { didRegisterListener?.loginSucceeded(viewModel.user) }
        }
    }
}
