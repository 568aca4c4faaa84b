/*
 * Builds the More menu rows and publishes them through LiveData, adding a tester row when a
 * logged-in user's details show the tester flag. The fixed rows are published at once on the
 * calling thread. The user lookup answers through a callback, which posts the extended list again.
 * reload repeats the whole build, so each call publishes a fresh list and, when logged in, starts
 * another lookup.
 */
package nl.daldalin.app.ui.main.more

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import models.User
import nl.daldalin.app.R
import objects.MenuItem
import services.SubscriptionService
import services.api.User.UserService

public class MoreViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application)
{
    /**
     * Observed by the fragment; holds the rows in order, and each row carries its own section
     * number.
     */
    val menuItems = MutableLiveData<List<MenuItem>>()
    val userService = UserService()
    var subscriptionService = SubscriptionService()

    init
    {
        buildMenu()
    }

    /**
     * Uses the application context, so building strings here keeps no reference to an activity.
     */
    internal val context: Context
        get() {
            return getApplication<Application>().applicationContext
        }

    private fun buildMenu()
    {
        // section groups rows: 0 holds language and settings, 1 the support items, and 2 the
        // social and entrepreneur links.
        val menuItems = mutableListOf<MenuItem>(
            MenuItem(ContextCompat.getString(context, R.string.more_language), R.drawable.icon_account_preferences, tag = MoreOptions.LanguageSelect.value, section = 0),
            MenuItem(ContextCompat.getString(context, R.string.account_item_location), R.drawable.icon_account_location_add, tag = MoreOptions.RegisterLocation.value, section = 1, template = false, accessoireIcon = R.drawable.icon_account_external_link),
            MenuItem(ContextCompat.getString(context, R.string.more_bordjeweg), R.drawable.icon_account_bordjeweg, tag = MoreOptions.MissingRouteSign.value, section = 1, template = false, accessoireIcon = R.drawable.icon_account_external_link),
            MenuItem(ContextCompat.getString(context, R.string.profile_support), R.drawable.icon_account_support, tag = MoreOptions.Support.value, section = 1, template = false, accessoireIcon = R.drawable.icon_account_more),
            MenuItem(ContextCompat.getString(context, R.string.support_video_label), R.drawable.icon_account_ondersteuning_instructions_youtube, tag = MoreOptions.Youtube.value, section = 1, template = false, accessoireIcon = R.drawable.icon_account_external_link),
            MenuItem(ContextCompat.getString(context, R.string.more_facebook), R.drawable.icon_account_facebook, tag = MoreOptions.Facebook.value, section = 2, template = false, accessoireIcon = R.drawable.icon_account_external_link),
            MenuItem(ContextCompat.getString(context, R.string.more_insta), R.drawable.icon_account_instagram, tag = MoreOptions.Instagram.value, section = 2, template = false, accessoireIcon = R.drawable.icon_account_external_link),
            MenuItem(ContextCompat.getString(context, R.string.more_entrepreneur), R.drawable.icon_account_ondernemers, tag = MoreOptions.Entrepreneurs.value, section = 2, template = false, accessoireIcon = R.drawable.icon_account_external_link),
        )

        // Added after the fixed rows, so it sits at the end of the list while still carrying
        // section 0.
        menuItems.add(
            MenuItem(context.getString(R.string.more_app_settings), R.drawable.icon_settings, tag = MoreOptions.Settings.value, section = 0, template = true)
        )
        // Setting value publishes right away, which LiveData allows only on the main thread; the
        // fixed rows appear without waiting for the user lookup.
        this.menuItems.value = menuItems

        if (userService.loggedIn()) {
             userService.updateUser(object: UserService.IGetUser {
                 override fun userRetrieved(user: User?) {
                     // A null user or a false flag counts as not a tester, and the list stays as
                     // already published.
                     if (user?.tester ?: false)
                     {
                         menuItems.add(MenuItem(
                             context.getString(R.string.more_tester),
                             R.drawable.debug_icon,
                             MoreOptions.Tester.value,
                             3,
                             false
                         ))
                         // postValue can be called from any thread; it republishes the same list,
                         // now with the tester row at the end.
                         this@MoreViewModel.menuItems.postValue(menuItems)
                     }
                 }

                 // On failure nothing changes, and the menu keeps only the rows published earlier.
                 override fun failedGettingUser(ex: Exception?) {
                 }
             })
        }
    }

    fun reload()
    {
        buildMenu()
    }
}
