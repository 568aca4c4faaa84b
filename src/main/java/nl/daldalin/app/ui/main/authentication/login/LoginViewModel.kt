package nl.daldalin.app.ui.main.authentication.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import helpers.ValidationHelper

import javax.inject.Inject

import lib.handlers.ErrorService
import lib.handlers.LoadingHandler

import nl.daldalin.app.R

import services.api.Authentication.EmailLoginService
import services.api.Authentication.ForgotPasswordService

/**
 * Shared by the login and forgot-password screens (activity scoped), so the typed email carries
 * over between them.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    val loadingHandler: LoadingHandler,
    val errorService: ErrorService
) : ViewModel() {
    val email: MutableLiveData<String> = MutableLiveData()
    val password: MutableLiveData<String> = MutableLiveData()

    interface IResetPasswordCallback {
        fun showErrorOn(field: String, message: Int)
        fun showMessage(message: Int)
    }

    /**
     * A failed validation shows the error and never calls the callback. Otherwise the loading view
     * is shown, and the callback hides it on either outcome.
     */
    fun login(callback: EmailLoginService.ILoginCallback) {
        if (!validateLogin()) return

        loadingHandler.showLoadView(R.string.loading_login)

        EmailLoginService().login(email.value ?: "", password.value ?: "", callback)
    }

    /**
     * The password is checked before the email, so an empty form reports the missing password.
     */
    private fun validateLogin(): Boolean {
        if (password.value.isNullOrBlank()) {
            errorService.showValidationError(R.string.login_validation_missing_password)
            return false
        }
        if (email.value.isNullOrBlank()) {
            errorService.showValidationError(R.string.login_validation_missing_email)
            return false
        }
        return true
    }

    /**
     * Validation errors go to the email field. On success the callback gets the submitted message;
     * a failed request is shown through the error service.
     */
    fun resetPassword(callback: IResetPasswordCallback) {
        val address = email.value

        if (address.isNullOrBlank()) {
            callback.showErrorOn("email", R.string.login_validation_missing_email)
            return
        }
        if (ValidationHelper.isValidEmailAddress(address) != true) {
            callback.showErrorOn("email", R.string.register_validation_invalid_email)
            return
        }

        loadingHandler.showLoadView(R.string.forgot_password)

        ForgotPasswordService().ForgotPassword(address, object : ForgotPasswordService.IForgotPasswordCallback {
            override fun ForgotPasswordSubmitted() {
                loadingHandler.hideLoadView()
                callback.showMessage(R.string.forgot_password_submitted)
            }

            override fun ForgotPasswordFailed(exception: Exception) {
                loadingHandler.hideLoadView()
                errorService.showError(exception)
            }
        })
    }
}
