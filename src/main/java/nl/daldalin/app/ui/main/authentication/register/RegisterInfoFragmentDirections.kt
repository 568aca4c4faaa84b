/*
 * Exposes one navigation action, from the register info screen to the register screen, through a
 * companion factory.
 */
package nl.daldalin.app.ui.main.authentication.register

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import nl.daldalin.app.R

class RegisterInfoFragmentDirections private constructor() {
    companion object {
        fun actionRegisterInfoFragmentToRegisterFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_registerInfoFragment_to_registerFragment)
    }
}
