/*
 * Hosts the authentication navigation graph and answers RequireAuthHandler requests by launching
 * the authentication flow through OnAuthResultContract. handleAuth, handleLogin and handleRegister
 * each store the caller's ILoginSucceeded, then launch with WELCOME, LOGIN or REGISTER. The result
 * callback calls loginSucceeded or loginSkipped on whichever listener was stored last. On
 * creation, a "target" extra of LOGIN or REGISTER moves the graph to the matching fragment.
 */
package nl.daldalin.app.ui.main.authentication

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import helpers.interfaces.ICallback
import javax.inject.Inject
import lib.handlers.RequireAuthHandler
import lib.utils.NavigationUtil
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ActivityAuthBinding
import nl.daldalin.app.ui.main.authentication.contracts.OnAuthResultContract
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded

@AndroidEntryPoint
class AuthenticationActivity : Hilt_AuthenticationActivity(), RequireAuthHandler.IRequireAuthHandlerListener {

    enum class AuthTarget{
        WELCOME,
        LOGIN,
        REGISTER,
    }

    /**
     * Set in onCreate and cleared in onDestroy. Reading binding outside that span throws a
     * NullPointerException.
     */
    var _binding: ActivityAuthBinding? = null
    val binding get() = _binding!!

    @Inject lateinit var navigationUtil: NavigationUtil
    @Inject lateinit var authHandler: RequireAuthHandler
    /**
     * Only one listener is held at a time. A new request replaces the earlier listener even if
     * that earlier request's result has not yet arrived.
     */
    private var loginListener: ILoginSucceeded? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires. A non-null result counts as a login; a null result
     * counts as skipped.
     */
    val authResult: ActivityResultLauncher<AuthTarget> = registerForActivityResult(OnAuthResultContract()){
        if(it != null) {
            loginListener?.loginSucceeded(it)
        } else {
            loginListener?.loginSkipped()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        navigationUtil.rootNavigationResource = R.id.authentication_navigation

        val target = intent.extras?.get("target")
        // WELCOME, a missing extra or any other value matches no branch and leaves the graph at
        // its start destination.
        when (target) {
            AuthTarget.LOGIN -> goToLogin()
            AuthTarget.REGISTER -> goToRegister()
        }

        // Routes RequireAuthHandler requests to handleAuth, handleLogin and handleRegister in this
        // activity.
        authHandler.listener = this
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    fun getNavController (): NavController {
        return this.findNavController(R.id.nav_host_fragment_content_main)
    }

    private fun goToLogin(){
        getNavController().navigateUp()
       // Calls navigateUp first, then opens loginFragment through NavigationUtil. goToRegister
       // follows the same sequence with a different destination.
       navigationUtil.navigateToFragment(R.id.loginFragment, getNavController(), true)
    }

    private fun goToRegister(){
        getNavController().navigateUp()
        navigationUtil.navigateToFragment(R.id.registerInfoFragment, getNavController(), true)
    }

    override fun handleAuth(listener: ILoginSucceeded) {
        this.loginListener = listener
        authResult.launch(AuthTarget.WELCOME)
    }
    override fun handleRegister(listener: ILoginSucceeded) {
        this.loginListener = listener
        authResult.launch(AuthTarget.REGISTER)
    }

    override fun handleLogin(listener: ILoginSucceeded) {
        this.loginListener = listener
        authResult.launch(AuthTarget.LOGIN)
    }

    override fun logout(callback: ICallback?) {
    }
}
