package nl.daldalin.app.ui.main.authentication.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import models.User

import nl.daldalin.app.ui.main.authentication.AuthenticationActivity

/**
 * Opens AuthenticationActivity with the target under "target". The result is the logged in user,
 * which the auth fragments return as the "user" extra with RESULT_OK; anything else gives null.
 */
class OnAuthResultContract : ActivityResultContract<AuthenticationActivity.AuthTarget, User?>() {
    override fun createIntent(context: Context, input: AuthenticationActivity.AuthTarget): Intent {
        val intent = Intent(context, AuthenticationActivity::class.java)
        intent.putExtra("target", input)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): User? {
        if (resultCode != Activity.RESULT_OK) return null
        @Suppress("DEPRECATION")
        return intent?.getParcelableExtra<User>("user")
    }
}
