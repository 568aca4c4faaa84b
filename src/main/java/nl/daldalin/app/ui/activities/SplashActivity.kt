/*
 * Chooses the first screen on launch: the tab bar when the user is logged in or has skipped login,
 * otherwise the authentication flow, which leads to the tab bar when it returns.
 */
package nl.daldalin.app.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity
import nl.daldalin.app.ui.main.authentication.contracts.OnAuthResultContract
import nl.daldalin.app.ui.main.tabbar.TabbarActivity
import services.api.User.UserService

class SplashActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val userService = UserService()

    if (userService.loggedIn() || userService.hasSkippedLogin()) {
      startApp()
    } else {
      startAuth()
    }
  }

  private fun startApp() {
    startActivity(Intent(this, TabbarActivity::class.java))
    // Finishing the splash removes it from the back stack, so Back from the tab bar does not
    // return here.
    finish()
  }

  /**
   * Registered as a property initializer, so it exists before the activity starts, which
   * registerForActivityResult requires.
   */
  val authResult: ActivityResultLauncher<AuthenticationActivity.AuthTarget> =
    registerForActivityResult(OnAuthResultContract()) { user ->
      startActivity(Intent(this, TabbarActivity::class.java))
      // The returned user is ignored, so the tab bar opens for whatever result the auth flow
      // delivers.
      finish()
    }

  private fun startAuth() {
    authResult.launch(AuthenticationActivity.AuthTarget.WELCOME)
  }
}
