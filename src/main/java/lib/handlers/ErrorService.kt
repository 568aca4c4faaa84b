package lib.handlers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * There is one shared instance, so the handler set last receives errors from every caller. With no
 * handler, errors and alerts are dropped silently.
 */
@Singleton
class ErrorService @Inject constructor() {
    var handler:ErrorServiceHandler? = null

    fun showError(exception: Exception) { handler?.showError(exception) }

    /**
     * A null callback means nothing runs after the alert. When it runs is up to the handler.
     */
    fun showAlert(title: String, message: String, callback: (()->Unit)? = null) { handler?.showAlert(title, message, callback) }

    fun showAlert(title: Int, message: String, callback: (()->Unit)? = null) { handler?.showAlert(title, message, callback) }

    fun showAlert(title: Int, message: Int, callback: (()->Unit)? = null) { handler?.showAlert(title, message, callback) }

    fun showValidationError(resource: Int) { handler?.showValidationError(resource) }

    fun showValidationError(resource: String) { handler?.showValidationError(resource) }

    interface ErrorServiceHandler {
        fun showError(exception: Exception)

        // Alert with an error title and message
        fun showAlert(title: String, message: String, callback: (()->Unit)?)

        // Alert with an error title and message
        fun showAlert(title: Int, message: String, callback: (()->Unit)?)

        // Alert with an error title and message
        fun showAlert(title: Int, message: Int, callback: (()->Unit)?)

        // Alert with an error title and message by a resource id
        fun showValidationError(resource: Int)

        // Alert with an error message
        fun showValidationError(resource: String)
    }
}
