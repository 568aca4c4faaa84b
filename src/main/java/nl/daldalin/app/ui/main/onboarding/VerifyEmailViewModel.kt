/*
 * Runs the email-verification step of onboarding. It asks the user service to send a verification
 * mail and reports the address back through an optional delegate. It also polls the server until
 * the user shows up as verified. Between startPolling and stop or shutdown, the scheduler calls
 * checkUserVerification again and again, and each call sets emailVerified to true once a
 * verification timestamp appears. Failures from either request are passed to the injected error
 * service.
 */
package nl.daldalin.app.ui.main.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import lib.classes.CallbackHandler
import lib.handlers.ErrorService

import models.User

import nl.daldalin.app.ui.main.onboarding.interfaces.IVerifyEmailViewModel

import services.api.User.UserService

import utils.Scheduler

class VerifyEmailViewModel @Inject constructor(
    val errorService: ErrorService,
) : ViewModel() {

    companion object {
        const val INTENT_FILTER = "nl.daldalin.verify_email_broadcast"
        const val LINK_CLICK_INTENT_FILTER = "nl.daldalin.click_email_verify_link_broadcast"
        /**
         * Lives on the class rather than on each instance, and Java sees it as a plain static
         * field, so all callers share one flag.
         */
        @JvmField
        var isShowing = false
    }

    val userService = UserService()
    val scheduler = Scheduler()
    /**
     * Starts false and is only ever set to true here; postValue lets the network callback publish
     * it from whatever thread it runs on.
     */
    val emailVerified = MutableLiveData(false)
    var verifyDelegate: IVerifyEmailViewModel? = null

    fun sendEmail() {
        userService.sendVerifyEmail(object : CallbackHandler<Boolean> {
            override fun onResult(results: Boolean) {
                // The delegate hears of success only when the service holds a user with an email;
                // a null user, email or delegate makes the success silent.
                userService.user?.email?.let { email ->
                    verifyDelegate?.didSendEmailTo(email)
                }
            }

            override fun onError(ex: Exception) {
                errorService.showError(ex)
            }
        })
    }

    fun startPolling() {
        scheduler.startTask(8) {
            checkUserVerification()
        }
    }

    fun stop() {
        scheduler.stopTask()
    }

    fun shutdown() {
        scheduler.shutdown()
    }

    fun checkUserVerification() {
        userService.updateUser(object : UserService.IGetUser {
            override fun failedGettingUser(ex: Exception?) {
                errorService.showError(ex!!)
            }

            override fun userRetrieved(user: User?) {
                // Any non-null verification timestamp counts as verified; a null user or a null
                // timestamp leaves the value as it was.
                if (user?.emailVerifiedAt != null) {
                    emailVerified.postValue(true)
                }
            }

        });
    }
}
