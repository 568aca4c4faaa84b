/*
 * Backs the subscription screen. On creation it publishes the cached user and then re-fetches the
 * user to decide whether the account may be deleted, recording any matching subscription purchase
 * in activePurchase. The fragment observes user and canDelete. getActiveSubsciptionSource reads
 * activePurchase to map the purchase platform onto an enum. Account deletion is forwarded to the
 * user service, and failures are reported through the error service.
 */
package nl.daldalin.app.ui.main.profile.subscriptions

import android.app.Application
import androidx.lifecycle.MutableLiveData
import helpers.interfaces.ICallback
import java.util.Locale
import javax.inject.Inject
import lib.classes.CallbackHandler
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.handlers.RequireAuthHandler
import models.Purchase
import models.User
import nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel
import services.api.User.UserService
import utils.MyLogger

class ManageSubscriptionsViewModel @Inject constructor(
    application: Application,
    authHandler: RequireAuthHandler,
    loadingHandler: LoadingHandler,
    errorService: ErrorService
) :
    InAppPurchasesViewModel(application, authHandler, loadingHandler, errorService) {
    /**
     * Maps a purchase's platform string to a known source.
     */
    enum class SubscriptionSourcePlatform(val value: String) {
        PROMOCODE("Promocode"),
        MANUAL("Handmatig"),
        APPLE("iOS"),
        ANDROID("Android"),
        MOLLIE("mollie"),
        UNKOWN("Unkown");

        companion object {
            /**
             * Compares case-insensitively, so "IOS" yields APPLE. Any string not listed returns
             * null rather than UNKOWN.
             */
            fun fromValue(value: String): SubscriptionSourcePlatform? {
                return SubscriptionSourcePlatform.entries.firstOrNull {
                    it.value.lowercase(
                        Locale.getDefault()
                    ) == value.lowercase(Locale.getDefault())
                }
            }
        }
    }

    val user = MutableLiveData<User>()
    val canDelete = MutableLiveData<Boolean>();
    val activePurchase = MutableLiveData<Purchase?>();

    init {

        user.value = userService.user;
        // Starts true, so the delete button stays enabled until the refreshed user arrives and the
        // check may disable it.
        canDelete.value = true;
        checkUserDeletionState();
    }

    // The account can only be deleted while no subscription purchase is active.
    fun checkUserDeletionState() {
        val subsriptionProducIds: ArrayList<String> = arrayListOf(
            "nl.daldalin.app.1monthsubscription",
            "nl.daldalin.app.subscription",
            "nl.daldalin.app.1monthsubscription",
        )
        userService.updateUser(object : UserService.IGetUser {
            override fun userRetrieved(user: User?) {
                var found: Purchase? = null
                val purchases = user?.activePurchases
                if (purchases != null) {
                    // Only purchases whose product id is in the list count. Of those, only the
                    // first is recorded, and other products never block deletion.
                    val filtered = purchases.filter { subsriptionProducIds.contains(it.product_id) }
                    filtered.firstOrNull()?.let {
                        found = it
                        activePurchase.postValue(it)
                    }
                }
                // found covers a purchase that was just posted but not yet applied. Without one,
                // this falls back to the stored activePurchase, which this class only ever sets to
                // non-null values, so once a subscription was seen, deletion stays blocked.
                // Example: an active purchase with id nl.daldalin.app.subscription posts false.
                canDelete.postValue((found ?: activePurchase.value) == null)
            }

            override fun failedGettingUser(ex: java.lang.Exception?) {
                // A null exception is dropped silently, and canDelete then keeps its earlier
                // value.
                ex?.let {
                    errorService.showError(ex)
                }
            }
        })
    }

    fun getActiveSubsciptionSource(): SubscriptionSourcePlatform {
        this.activePurchase.value?.let {
            try {
                // A missing platform becomes "Unkown", which matches UNKOWN. An unmatched string
                // also falls back to UNKOWN, as does having no active purchase.
                return SubscriptionSourcePlatform.fromValue(
                    it.platform ?: "Unkown"
                ) ?: SubscriptionSourcePlatform.UNKOWN;
            } catch (ex: Exception) {
                MyLogger.instance.log(this, ex)
            }
        }
        return SubscriptionSourcePlatform.UNKOWN;
    }

    fun deleteAccount(callback: ICallback) {
        this.userService.deleteAccount(object : CallbackHandler<Boolean> {
            override fun onResult(results: Boolean) {
                // The boolean result is not inspected, so the callback runs on any successful
                // response. On error only the message is shown and the callback never runs.
                callback.accept();
            }

            override fun onError(ex: Exception) {
               this@ManageSubscriptionsViewModel.errorService.showError(ex);
            }
        })
    }
}
