/*
 * Fills the profile header from a User, switching between a guest layout and a user layout. The
 * user layout has an avatar, a name, a premium badge and an account-type line that includes a
 * year. Taps on the avatar are passed to the handler's requestNewImage. A new avatar bitmap can be
 * pushed in through setAvatar.
 */
package nl.daldalin.app.ui.controls.profile

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import helpers.LanguageHelper

import java.text.SimpleDateFormat

import models.User

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewProfileAccountBinding

class ProfileHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    interface IEditHandler {
        fun requestNewImage()
    }

    val binding = ViewProfileAccountBinding.inflate(LayoutInflater.from(context), this, true)

    // View already declares getHandler(), so the getter gets its own JVM name
    @get:JvmName("getHandler_2")
    var handler: IEditHandler? = null

    init {
        binding.infoTextView.setText(context.getString(R.string.account_view_register_info, context.getString(R.string.app_name)))
        binding.avatarView.setOnClickListener {
            handler?.requestNewImage()
        }
    }

    fun setup(user: User? = null) {
        // A null user shows only the guest layout and skips all the user fields, which keep
        // whatever they showed before.
        binding.userLayout.visibility = if (user == null) GONE else View.VISIBLE
        binding.guestLayout.visibility = if (user == null) View.VISIBLE else GONE
        if (user == null) return
        setupForUser(user)
    }

    private fun setupForUser(user: User) {
        binding.avatarView.setImage(user.avatar)
        binding.premiumIconView.visibility = if (user.hasRunningIAP()) View.VISIBLE else GONE
        binding.userNameTextView.setText(user.name)
        binding.acountTypeTextView.setText(when (user.hasRunningIAP()) {
            true -> context.getString(R.string.profile_user_type_premium_text, getDate(user))
            else -> context.getString(R.string.profile_user_type_freemium_text, getDate(user))
        })
    }

    private fun getDate(user: User): String {
        // Only the four-digit year is formatted, in the locale that LanguageHelper gives.
        val simpleDateFormat = SimpleDateFormat("yyyy", LanguageHelper(context).getLocale())
        // Premium users show the year of premiumSince when it is set. Everyone else, and premium
        // users without that date, show the createdAt year, and a missing date gives an empty
        // string.
        return if (user.hasRunningIAP() && user.premiumSince != null) {
            user.premiumSince?.let { simpleDateFormat.format(it) } ?: ""
        } else {
            user.createdAt?.let { simpleDateFormat.format(it) } ?: ""
        }
    }

    fun setAvatar(avatar: Bitmap?) {
        // AvatarView ignores a null bitmap, so the current picture stays.
        binding.avatarView.setImage(avatar)
    }

}
