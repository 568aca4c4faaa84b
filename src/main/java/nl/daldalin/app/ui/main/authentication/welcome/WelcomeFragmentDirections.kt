/*
 * Builds NavDirections for the three actions leaving the welcome screen; the private constructor
 * leaves the companion factories as the only entry point. The login and register-info actions
 * carry one Boolean, skippable, defaulting to true and stored in the arguments Bundle under the
 * key "skippable", while the code-navigation action carries no arguments.
 */
package nl.daldalin.app.ui.main.authentication.welcome

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.daldalin.app.R

class WelcomeFragmentDirections private constructor() {
  private data class ActionWelcomeFragmentToLoginFragment(
    val skippable: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_welcomeFragment_to_loginFragment

    /**
     * A fresh Bundle is built on every read, so changing a returned Bundle does not affect later
     * reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("skippable", this.skippable)
        return result
      }
  }

  private data class ActionWelcomeFragmentToRegisterInfoFragment(
    val skippable: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_welcomeFragment_to_registerInfoFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("skippable", this.skippable)
        return result
      }
  }

  companion object {
    fun actionWelcomeFragmentToLoginFragment(skippable: Boolean = true): NavDirections =
        ActionWelcomeFragmentToLoginFragment(skippable)

    fun actionWelcomeFragmentToRegisterInfoFragment(skippable: Boolean = true): NavDirections =
        ActionWelcomeFragmentToRegisterInfoFragment(skippable)

    fun actionWelcomeFragmentToCodeNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_code_navigation)
  }
}
