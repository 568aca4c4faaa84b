/*
 * Shows a password-reset request screen backed by a LoginViewModel scoped to the activity, so its
 * email value is shared with other fragments of that activity. Submit copies the typed email into
 * the ViewModel and calls resetPassword with a callback. The callback either puts an error on the
 * email field or shows a success message. An observer mirrors the shared email back into the
 * field. The binding is valid only between onCreateView and onDestroyView.
 */
package nl.daldalin.app.ui.main.authentication.resetpassword

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.daldalin.app.databinding.FragmentForgotpasswordBinding
import nl.daldalin.app.ui.main.authentication.login.LoginViewModel
import nl.daldalin.app.ui.main.base.BaseFragment
import utils.EdgeFixer

class ForgotPasswordFragment : BaseFragment() {

    private var _binding: FragmentForgotpasswordBinding? = null
    /**
     * Throws if read while _binding is null, i.e. before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentForgotpasswordBinding.inflate(inflater, container, false)

        binding.btnSubmit.setOnClickListener {
            // Setting the shared email also fires the observer registered below, which writes the
            // same text back into the field.
            viewModel.email.value = binding.etUsername.getText().toString()
            hideKeyboard()
            binding.etUsername.setError(null)

            // Each callback launches on Dispatchers.Main, so view updates run on the main thread
            // whichever thread resetPassword calls them from.
            viewModel.resetPassword(object : LoginViewModel.IResetPasswordCallback {
                override fun showErrorOn(field: String, message: Int) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.etUsername.setError(getString(message))
                    }
                }

                override fun showMessage(message: Int) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.successMessageTextView.setText(getString(message))
                        binding.successMessageTextView.visibility = View.VISIBLE
                        binding.btnSkip.visibility = View.GONE
                        // Disabling submit after success keeps the request from being sent again
                        // from this screen.
                        binding.btnSubmit.isEnabled = false
                    }
                }
            })
        }

        binding.closeButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.buttonLogin.setOnClickListener {
            findNavController().navigateUp()
        }

        // Skip finishes the whole activity with RESULT_OK instead of navigating back within it.
        binding.btnSkip.setOnClickListener {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        // Fills the field from the shared email, such as one typed earlier in the same activity.
        viewModel.email.observe(viewLifecycleOwner) { newText ->
            binding.etUsername.setText(newText)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.topRightContainer) { v, windowInsets ->
            EdgeFixer.fixStatusBarInset(v, windowInsets)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { v, windowInsets ->
            EdgeFixer.fixSystemBarInset(v, windowInsets)
        }


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }
}
