/*
 * Shows the email registration form and keeps its five text fields in a view model shared with the
 * hosting activity. Values flow both ways: observers copy the view model's LiveData into the edit
 * texts whenever the view is created, and the register button copies the edit texts back before
 * calling register. The fragment passes itself as the registration callback. Success and failure
 * results are posted to the main looper before any UI work, and success ends with two navigations
 * from an alert's button.
 */
package nl.daldalin.app.ui.main.authentication.register

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import config.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import helpers.AlertHelper
import models.User
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentRegisterBinding
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded
import services.AnalyticsService
import services.api.Authentication.EmailRegistrationService

@AndroidEntryPoint
class RegisterFragment(private val didRegisterListener: ILoginSucceeded? = null) :
    Hilt_RegisterFragment(),
    EmailRegistrationService.IRegisterCallback {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRegisterBinding

    /**
     * Scoped to the activity, so typed values and the registered user outlive this fragment's view
     * and refill the fields when it is recreated.
     */
    val viewModel: RegisterViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegisterBinding.inflate(inflater, container, false)
        binding.actionBar.setTitle(getString(R.string.login_register))
        binding.tvAgreementLink.setOnClickListener {
            openPrivacyStatement()
        }

        binding.btnRegister.setOnClickListener {
            registerButtonClicked()
        }

        // Each observer fires with the current value as soon as the view lifecycle starts,
        // restoring the form.
        viewModel.email.observe(viewLifecycleOwner) {
            binding.etEmail.setText(it!!)
        }

        viewModel.firstName.observe(viewLifecycleOwner) {
            binding.etFirstname.setText(it!!)
        }

        viewModel.surName.observe(viewLifecycleOwner) {
            binding.etSurname.setText(it!!)
        }

        viewModel.password.observe(viewLifecycleOwner) {
            binding.etPassword.setText(it)
        }

        viewModel.reapeatPassword.observe(viewLifecycleOwner) {
            binding.etRepeatPassword.setText(it)
        }

        return binding.root
    }

    private fun registerButtonClicked() {
        hideKeyboard()

        // All five fields are written before register so it reads the current input rather than
        // stale LiveData values.
        viewModel.password.value = binding.etPassword.getText().toString()
        viewModel.email.value = binding.etEmail.getText().toString()
        viewModel.reapeatPassword.value = binding.etRepeatPassword.getText().toString()
        viewModel.firstName.value = binding.etFirstname.getText().toString()
        viewModel.surName.value = binding.etSurname.getText().toString()
        // Passing this routes the outcome back through registrationSucceeded or
        // registrationFailed.
        viewModel.register(this)
    }

    private fun openPrivacyStatement() {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPrivacyStatementUrl(context)))
        )
    }

    /**
     * Keeps the user on the shared view model before any UI work.
     */
    override fun registrationSucceeded(user: User) {
        GA.logEvent("register_email_success")
        viewModel.user = user

        // Posting makes the loading view, alert and navigation run on the main thread, whatever
        // thread the callback arrives on.
        Handler(Looper.getMainLooper()).post {
            hideLoadingView()
            AlertHelper.showAlert(
                context,
                R.string.register_succeeded_title,
                R.string.register_succeeded_msg
            ) { _, _ ->
                navigationUtil.navigateToFragment(
                    R.id.registerCompleteFragment,
                    findNavController(),
                    false,
                    bundleOf(Pair("user", user)),
                    false
                )
                // Runs right after the completion-screen navigation, with no bundle and the last
                // flag true.
                navigationUtil.navigateToFragment(
                    R.id.verifyEmailFragment2,
                    findNavController(),
                    false,
                    null,
                    true
                )
            }
        }
    }

    /**
     * With errorHandler null, the safe call skips error handling, so only the loading view is
     * hidden.
     */
    override fun registrationFailed(exception: Exception) {
        Handler(Looper.getMainLooper()).post {
            hideLoadingView()
            errorHandler?.handleError(exception)
        }
    }
}
