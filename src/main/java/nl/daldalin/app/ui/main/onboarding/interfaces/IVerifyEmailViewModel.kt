/*
 * Callbacks through which VerifyEmailViewModel reports email sending and verification.
 */
package nl.daldalin.app.ui.main.onboarding.interfaces

interface IVerifyEmailViewModel {
    fun didSendEmailTo(email: String)
    fun userDidVerifyEmail()
}
