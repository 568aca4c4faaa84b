/*
 * Holds the registration form as LiveData fields, checks it and sends it to the email registration
 * service. register runs validate first. If validation passes, it shows a loading view, builds a
 * request model from the current field values and passes the caller's callback straight to the
 * service. Nothing in this view model hides the loading view again. Debug builds prefill the form
 * fields.
 */
package nl.daldalin.app.ui.main.authentication.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import helpers.ValidationHelper

import javax.inject.Inject

import lib.handlers.ErrorService
import lib.handlers.LoadingHandler

import models.User

import nl.daldalin.app.BuildConfig
import nl.daldalin.app.R

import services.api.Authentication.EmailRegistrationModel
import services.api.Authentication.EmailRegistrationService

class RegisterViewModel @Inject constructor(
    val loadingHandler: LoadingHandler,
    val errorService: ErrorService
) :
    ViewModel() {
    var user: User? = null
    val firstName: MutableLiveData<String> = MutableLiveData()
    val surName: MutableLiveData<String> = MutableLiveData()
    val email: MutableLiveData<String> = MutableLiveData()
    val password: MutableLiveData<String> = MutableLiveData()
    val reapeatPassword: MutableLiveData<String> = MutableLiveData()
    val terms: MutableLiveData<Boolean> = MutableLiveData()
    val newsletter: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // Terms start as accepted and the newsletter as declined, so both Boolean fields hold a
        // value before anything reads them.
        terms.value = true
        newsletter.value = false

        // sandbox only
        if (BuildConfig.DEBUG) {
            password.value = "<TEST_PASSWORD>"
            reapeatPassword.value = "<TEST_PASSWORD>"
            firstName.value = "Schaap"
            surName.value = "Koe"
            email.value = "sandbox1@mail.example"
        }
    }

    private fun getViewModel(): EmailRegistrationModel {
        return EmailRegistrationModel().apply {
            firstName = this@RegisterViewModel.firstName.value
            surName = this@RegisterViewModel.surName.value
            password = this@RegisterViewModel.password.value
            email = this@RegisterViewModel.email.value
            // Only newsletter gets a fallback. The string fields go into the request as null if
            // they were never set.
            newsletter = this@RegisterViewModel.newsletter.value ?: false
        }
    }

    fun register(callback: EmailRegistrationService.IRegisterCallback) {
        // When validation fails, validate has already shown the error, so returning here skips
        // both the loading view and the request.
        if (!validate()) return

        loadingHandler.showLoadView(R.string.loading_registering)

        EmailRegistrationService().Register(getViewModel(), callback)
    }

    private fun validate(): Boolean {
        // check of het gevulde wachtword en herhaalwachtwoord hetzelfde zijn
        if (!password.value.equals(reapeatPassword.value)) {
            errorService.showValidationError(R.string.register_validation_repeated_password)
            return false
        }

        // check het emailadres geldig is
        if (!ValidationHelper.isValidEmailAddress(email.value)) {
            errorService.showValidationError(R.string.register_validation_invalid_email)
            return  false
        }

        // check of de wachtwoordvaliditeit geldig is
        var passwordValidationResult = ValidationHelper.validatePassword(password.value)
        // The checks stop at the first failure, so only one error is shown at a time. For example,
        // mismatched passwords are reported even when the email is also invalid.
        if (passwordValidationResult != ValidationHelper.PasswordValidationResult.Success) {
            var errorMessage = ValidationHelper.getPasswordValidationResultErrorMessage(passwordValidationResult)
            errorService.showValidationError(errorMessage)
            return false
        }

        return true
    }
}
