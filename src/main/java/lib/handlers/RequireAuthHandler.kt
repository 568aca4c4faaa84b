package lib.handlers

import android.content.Intent
import helpers.interfaces.ICallback
import javax.inject.Inject
import models.User
import nl.daldalin.app.MyApplication
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded
import services.api.User.UserService

// Handler for checking the authentication state of the user
// If the user is not authenticated it will show the authentication procedure
class RequireAuthHandler @Inject constructor(val loadingHandler: LoadingHandler) {
    // MARK: - Variables
    var listener:IRequireAuthHandlerListener? = null
    /**
     * UserService is built directly, not injected, so each RequireAuthHandler owns its own
     * instance.
     */
    private val userService = UserService()

    companion object {
        // Broadcast action sent after a successful login or register, or after a logged-in check.
        // Receivers should re-read the user state.
        val USER_STATE_DID_CHANGE = "nl.daldalin.app.user_state_changed"
    }

    // MARK: - Methods
    // trigger the function when you need to check is the user is authenticated
    // and when the user is not autheticated it will show the authentication procedure
    fun ensureUserIsAuthenticated(callback: IUserIsLoggedIn) {
        // A logged-in user gets the broadcast and the callback right away. Anyone else goes
        // through the listener's auth flow.
        if (userService.loggedIn()) {
            val user = userService.user;
            if (user != null && user.subscription_valid_until == null) {
                notifyLoggedInStateMightHaveChanged()
                callback.loggedIn()
            } else {
                notifyLoggedInStateMightHaveChanged()
                callback.loggedIn()
            }
        } else {
            showAuthProcedure(callback)
        }
    }

    private fun showAuthProcedure(callback: IUserIsLoggedIn) {
        // Hidden first so the load view is not left showing during the auth flow.
        loadingHandler.hideLoadView()
        // With no listener attached, nothing is shown and the callback never fires. The same holds
        // when login is skipped.
        listener?.handleAuth(object : ILoginSucceeded {
            override fun loginSucceeded(user: User) {
                notifyLoggedInStateMightHaveChanged()
                callback.loggedIn()
            }

            override fun loginSkipped() {
                //do nothing
            }
        })
    }

    // trigger the register procedure when you don't need to check if you are authenticaded
    fun showRegisterProcedure(callback:IUserIsLoggedIn?) {
        // Here the callback may be null, but the state broadcast is still sent on success.
        listener?.handleRegister(object : ILoginSucceeded {
            override fun loginSucceeded(user: User) {
                notifyLoggedInStateMightHaveChanged()
                callback?.loggedIn()
            }

            override fun loginSkipped() {
                //do nothing
            }
        })
    }

    // trigger the login procedure when you don't need to check if you are authenticaded
    fun showLoginProcedure(callback:IUserIsLoggedIn?) {
        listener?.handleLogin(object : ILoginSucceeded {
            override fun loginSucceeded(user: User) {
                notifyLoggedInStateMightHaveChanged()
                callback?.loggedIn()
            }

            override fun loginSkipped() {
                //do nothing
            }
        })
    }

    private fun notifyLoggedInStateMightHaveChanged() {
        val intent = Intent()
        intent.action = USER_STATE_DID_CHANGE
        // Sent with no extras through the application instance, so receivers must register for
        // USER_STATE_DID_CHANGE.
        MyApplication.instance.sendBroadcast(intent)
    }

    fun logout(callback: ICallback?) {
        // Logout is fully delegated. With no listener, the callback is never invoked.
        listener?.logout(callback)
    }

    // MARK: - Delegates and Protocols
    interface IUserIsLoggedIn {
        fun loggedIn()
        fun userIsAlreadyPremium()
    }

    interface IRequireAuthHandlerListener {
        fun handleAuth(listener: ILoginSucceeded)
        fun handleRegister(listener: ILoginSucceeded)
        fun handleLogin(listener: ILoginSucceeded)
        fun logout(callback: ICallback? = null)
    }
}
