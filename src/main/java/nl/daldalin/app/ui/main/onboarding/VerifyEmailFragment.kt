package nl.daldalin.app.ui.main.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import helpers.AndroidHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.utils.animateVisibility
import nl.daldalin.app.MyApplication
import nl.daldalin.app.databinding.FragmentVerifyEmailBinding
import nl.daldalin.app.ui.activities.SplashActivity
import nl.daldalin.app.ui.main.onboarding.interfaces.IVerifyEmailViewModel
import services.api.SupportService
import services.api.User.UserService

@AndroidEntryPoint
class VerifyEmailFragment : Hilt_VerifyEmailFragment(), IVerifyEmailViewModel {
    /**
     * Shared with the activity, so the view model and its polling state outlive this fragment's
     * view.
     */
    val viewmodel: VerifyEmailViewModel by activityViewModels()

    var _binding: FragmentVerifyEmailBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    val binding get() = _binding!!

    /**
     * Registered only between onStart and onStop, so link-click broadcasts arriving while the
     * dialog is stopped are not seen; each received one re-checks verification.
     */
    private val verifyEmailBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewmodel.checkUserVerification()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            nl.daldalin.app.R.style.AppTheme_PopupOverlay
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVerifyEmailBinding.inflate(inflater, container, false)
        binding.buttonSendEmail.visibility = View.GONE
        binding.resentEmailLabel.visibility = View.GONE
        // This runs on every view creation, so a recreated view (for example after rotation) sends
        // another email.
        viewmodel.sendEmail()
        viewmodel.startPolling()
        viewmodel.verifyDelegate = this

        // if the user still has not verified their email after 16s, show a resend and support link
        viewLifecycleOwner.lifecycleScope.launch {
            // 15 * 1000 + 1000 = 16000 ms. The job is cancelled with the view, so nothing shows if
            // the dialog closes sooner.
            delay(15 * 1000 + 1000)
            _binding?.buttonSendEmail?.animateVisibility(true)
            _binding?.resentEmailLabel?.animateVisibility(true)
        }

        // if the user still has not verified their email after 46s, show a logout
        viewLifecycleOwner.lifecycleScope.launch {
            // 45 * 1000 + 1000 = 46000 ms, 30 s after the resend button appears.
            delay(45 * 1000 + 1000)
            _binding?.buttonLogout?.animateVisibility(true)
        }

        // once emailVerified turns true, userDidVerifyEmail is called
        viewmodel.emailVerified.observe(viewLifecycleOwner, {
            // Only a true value pops; false updates are ignored.
            if (it)
                userDidVerifyEmail()
        })
        // resend the email button
        binding.buttonSendEmail.setOnClickListener {
            viewmodel.sendEmail()
        }

        // logout button
        binding.buttonLogout.setOnClickListener {
            (UserService()).logOut()
            val intent = Intent(context, SplashActivity::class.java)
            requireContext().startActivity(intent)
            // Finishing this activity keeps Back from returning to the logged-out screen.
            requireActivity().finish()
        }

        // contact support button
        binding.resentEmailLabel.setOnClickListener {
            val supportUrl = (SupportService(context)).getSupportUrl(context)
            AndroidHelper.openUrlInBrowser(context, supportUrl)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // we call here the poll function when there is a resume
        viewmodel.startPolling()
    }

    /**
     * when the user has verified their email, pop the view backstack.
     */
    override fun userDidVerifyEmail() {
        // only pop while the view is resumed
        viewLifecycleOwner.lifecycleScope.launch {
            // If emailVerified turns true while the dialog is paused, the pop waits until the view
            // is resumed again; the job ends when the view is destroyed.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * when the user has requested a new email, this is a notification that the email was send (and where
     * the email was sent to).
     */
    override fun didSendEmailTo(email: String) {
        // informs the user that there are sent an email
        lifecycleScope.launch(Dispatchers.Main) {
            // Runs in the fragment's scope, not the view's; requireContext throws if the fragment
            // is already detached.
            Toast.makeText(
                requireContext(),
                getString(nl.daldalin.app.R.string.email_verstuurd_naar, email),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // tell the viewmodel that the verfiyemail fragment is (un)showing
        VerifyEmailViewModel.isShowing = true
        // register the polling, so the emailverification will be await
        viewmodel.startPolling()
        // set the fragment to fullscreen (for all devices)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // to receive the link click, we are registering the broadcastreceiver that will catch that
        // call when using the LocalBroadcastManager
        LocalBroadcastManager.getInstance(MyApplication.appContext).registerReceiver(
            verifyEmailBroadcastReceiver, IntentFilter(VerifyEmailViewModel.LINK_CLICK_INTENT_FILTER)
        )
    }

    override fun onStop() {
        super.onStop()
        // Cleared on every stop, so isShowing stays true only while the dialog is started.
        VerifyEmailViewModel.isShowing = false
        LocalBroadcastManager.getInstance(MyApplication.appContext)
            .unregisterReceiver(verifyEmailBroadcastReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // shutdown the polling
        viewmodel.shutdown()

        // release the binding
        _binding = null
    }
}
