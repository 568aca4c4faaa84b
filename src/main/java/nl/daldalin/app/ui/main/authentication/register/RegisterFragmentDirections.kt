/*
 * Builds the navigation action from the registration screen to the completion screen, carrying an
 * optional User under the key "user". The private constructor leaves the companion factory as the
 * only way to get the action.
 */
package nl.daldalin.app.ui.main.authentication.register

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import models.User
import nl.daldalin.app.R

class RegisterFragmentDirections private constructor() {
    private data class ActionRegisterFragmentToRegisterCompleteFragment(val user: User? = null) : NavDirections {
        override val actionId: Int = R.id.action_registerFragment_to_registerCompleteFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a User implementing both goes in as Parcelable.
                // If it implements neither, the bundle stays empty. A null user is stored as null.
                if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
                    result.putParcelable("user", this.user as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
                    result.putSerializable("user", this.user as Serializable?)
                }
                return result
            }
    }

    companion object {
        fun actionRegisterFragmentToRegisterCompleteFragment(user: User? = null): NavDirections = ActionRegisterFragmentToRegisterCompleteFragment(user)
    }
}
