/*
 * Runs the login screen. The login button copies the typed email and password into an
 * activity-scoped view model and calls its login with this fragment as the callback. The success
 * and failure callbacks post their UI work to the main thread. The skippable navigation argument,
 * read in onCreate before the view exists, decides whether the skip button or the action bar is
 * shown. A global layout listener hides the bottom container while the keyboard is open, and
 * onDestroyView removes it and clears the binding. After a login succeeds, pending in-app
 * purchases are handled on a background thread.
 */
package nl.daldalin.app.ui.main.authentication.login

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import config.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import lib.helpers.VibrationHelper
import lib.utils.getPx
import models.Purchase
import models.User
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentLoginBinding
import services.Iap.IAPService
import services.api.Authentication.EmailLoginService
import services.api.User.UserService
import utils.EdgeFixer
import utils.MyLogger

/**
 * When listener is null, skip and login results are delivered by setting the activity result and
 * finishing the activity instead.
 */
@AndroidEntryPoint
class LoginFragment(
    private var listener: ILoginSucceeded? = null,
    var showSkipButton: Boolean = false
) : Hilt_LoginFragment(), ILoginSucceeded, EmailLoginService.ILoginCallback {

    val viewModel: LoginViewModel by activityViewModels()

    val args: LoginFragmentArgs by navArgs()

    var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that may run late
     * must check _binding first.
     */
    val binding get() = _binding!!

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    interface ILoginListener {
        fun userDidLogin(user: User)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites any constructor value, so the navigation argument alone decides the skip
        // behaviour.
        showSkipButton = args.skippable
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)


        binding.apply {
            btnLogin.setOnClickListener { loginButtonClicked() }
            btnForgotPassword.setOnClickListener { forgotPasswordButtonClicked() }
            butotnRegister.setOnClickListener { goToRegister() }
            btnSkip.setOnClickListener { skipButtonClicked() }

            // The skip button and the action bar are never both visible.
            btnSkip.visibility = if (showSkipButton) View.VISIBLE else View.GONE
            actionBar.visibility = if (showSkipButton) View.GONE else View.VISIBLE
            textViewInfo.text = getString(R.string.login_view_text, getString(R.string.app_name))

            // Because the view model is shared at activity level, these observers refill the
            // fields with earlier input when the view is recreated.
            viewModel.email.observe(viewLifecycleOwner) {
                binding.emailInput.binding.etUsername.setText(it)
            }

            viewModel.password.observe(viewLifecycleOwner) {
               binding.etPassword.binding.editTextField.setText(it)
            }
        }



        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutBottomContainer) { view: View, compat: WindowInsetsCompat ->
            EdgeFixer.fixSystemBarInset(
                view,
                compat
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before the binding is nulled, because the root view is only
        // reachable through the binding.
        _binding?.root?.viewTreeObserver?.let { if (it.isAlive) it.removeOnGlobalLayoutListener(keyboardListener) }
        keyboardListener = null
        _binding = null
    }

    private fun goToRegister() {
        VibrationHelper.vibrate(requireContext())
        navigationUtil.navigateToFragment(
            R.id.registerInfoFragment,
            findNavController()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavTitle(R.string.login)
        setKeyboardListner()

    }

    private fun setKeyboardListner() {
        keyboardListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes can still arrive during teardown, and reading binding then would
                // throw.
                if (_binding == null) return // dont do anything if the ui has been destroyed

                val r = Rect()

                binding.root.getWindowVisibleDisplayFrame(r)

                // Example: with a 2000 px root view and a visible frame 1200 px tall, heightDiff
                // is 800, which is above the threshold, so the keyboard counts as open.
                val heightDiff = binding.root.rootView.height - (r.bottom - r.top)

                // 100 is passed through getPx so the threshold tracks screen density rather than
                // raw pixels.
                val threshold = 100.getPx()

                val isOpened = heightDiff > threshold

                binding.layoutBottomContainer.visibility = if (isOpened) View.GONE else View.VISIBLE
            }
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    override fun onResume() {
        super.onResume()
        // Back is blocked only when skipping is offered.
        if (showSkipButton) {
            disableBackButton()
        }
    }

    private fun disableBackButton() {
        val view: View? = view
        // Returning true consumes the back key, while every other key returns false and passes
        // through.
        view?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

    }

    private fun skipButtonClicked() {
        // The skip is recorded before onboarding runs, so it is stored even if onboarding never
        // calls back.
        UserService().setSkippedLogin(true)
        VibrationHelper.vibrate(requireContext())
        showOnboardingIfRequired {
            listener?.let {
                it.loginSkipped()
            } ?: run {
                requireActivity().setResult(RESULT_OK)
                requireActivity().finish()
            }
        }
    }

    private fun forgotPasswordButtonClicked() {
        VibrationHelper.vibrate(requireContext())

        navigationUtil.navigateToFragment(
            R.id.forgotPasswordFragment,
            findNavController(),
            bundle = bundleOf("username" to binding.emailInput.binding.etUsername.text.toString())
        )
    }

    private fun returnWithUser(user: User) {
        // Possible pending purchases
        Thread {
            updatePurchases()
        }.start()


        hideLoadingView()
        // The listener is told first, and the activity result is set only inside the onboarding
        // callback.
        listener?.loginSucceeded(user)

        showOnboardingIfRequired {
            val intent = Intent()
            intent.putExtra("user", user)
            requireActivity().setResult(
                RESULT_OK,
                intent
            )
            requireActivity().finish()
        }
    }

    private fun updatePurchases() {
        val iapService = IAPService(context)
        iapService.setCallback(object : IAPService.IOnPurchaseFlowListener {
            override fun purchaseFlowPurchase(purchase: Purchase) {
                MyLogger.instance.log(this, "purchaseFlowPurchase")
            }


            override fun purchaseFlowUserCanceled() {
                MyLogger.instance.log(this, "purchaseFlowUserCanceled");
            }

            override fun purchaseFlowError(error: String) {
                MyLogger.instance.log(this, "purchaseFlowError: $error")
            }
        });

        // Once pending purchases are handled the user is refreshed, and both outcomes of that
        // refresh are ignored.
        iapService.handlePendingPurchases {
            UserService().updateUser(object : UserService.IGetUser {
                override fun failedGettingUser(ex: Exception) {}

                override fun userRetrieved(user: User) {}
            })
        }
    }

    private fun showAgreement(agreedToLicense: View.OnClickListener) {
        // Calls the handler at once with a null view, so callers must not rely on the view
        // argument.
        agreedToLicense.onClick(null)
    }

    private fun openPrivacyStatement() {
        startActivity(
            Intent(
                "android.intent.action.VIEW",
                Uri.parse(
                    AppConfig.getPrivacyStatementUrl(
                        context
                    )
                )
            )
        )
    }

    private fun loginButtonClicked() {
        VibrationHelper.vibrate(requireContext())


        // Stores the current field text in the view model before login starts.
        viewModel.email.value = binding.emailInput.binding.etUsername.text.toString()
        viewModel.password.value = binding.etPassword.binding.editTextField.text.toString()

        viewModel.login(this)
    }

    override fun loginSkipped() {
    }

    override fun loginSucceeded(user: User) {
        MyLogger.instance.log(this, "Got a user: " + user.email)
        // Posting to the main looper keeps the view and activity work on the UI thread whatever
        // thread the callback comes from.
        Handler(Looper.getMainLooper()).post {
            returnWithUser(user)
            getParentContainer()?.lockOrientation()
        }
    }

    override fun loginFailed(exception: Exception) {
        // Hides the loading view and passes the exception to errorHandler, which is skipped when
        // errorHandler is null.
        Handler(Looper.getMainLooper()).post {
            hideLoadingView()
            errorHandler?.handleError(exception)
            getParentContainer()?.lockOrientation()
        }
    }

}
