/*
 * Builds a fixed list of three support menu rows once, when the view model is created, and
 * publishes it through LiveData for the fragment to observe. Each row holds a localized label, an
 * icon and a MoreOptions value as its tag, which the action handler later uses to choose the
 * action. The chat and Shimano rows also carry a trailing external-link icon. Labels are resolved
 * when the list is built and are not rebuilt afterwards.
 */
package nl.daldalin.app.ui.main.profile.support

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import nl.daldalin.app.R
import nl.daldalin.app.ui.main.more.MoreOptions
import objects.MenuItem
import services.SubscriptionService

class SupportViewModel @Inject constructor(
        application: Application
) : AndroidViewModel(application) {

    /**
     * Set once in init, so observers that register later still receive the current list.
     */
    val menuItems: MutableLiveData<List<MenuItem>> = MutableLiveData()
    var subscriptionService: SubscriptionService = SubscriptionService()
    private val context: Context
        get() = getApplication<Application>().applicationContext

    init {
        buildMenu()
    }

    private fun buildMenu() {
        // Assigning value is synchronous LiveData setValue, which requires the main thread.
        menuItems.value = arrayListOf(
                MenuItem(
                        ContextCompat.getString(context, R.string.support_introduction_label),
                        R.drawable.icon_account_ondersteuning_onboardingflow,
                        MoreOptions.Onboarding.value,
                        0
                ),
                MenuItem(
                        ContextCompat.getString(context, R.string.support_chat_label),
                        R.drawable.icon_account_ondersteuning_sub_support,
                        MoreOptions.ChatBot.value,
                        0,
                        false,
                        R.drawable.icon_account_external_link),
                MenuItem(
                        ContextCompat.getString(context, R.string.support_shimano_label),
                        R.drawable.icon_account_ondersteuning_shimano_servicecenter,
                        MoreOptions.Shimano.value,
                        0,
                        false,
                        R.drawable.icon_account_external_link)
        )

    }
}
