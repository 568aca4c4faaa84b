/*
 * Backs an in-app purchase screen. On creation it fetches subscription and one-time product
 * details from the billing service on an IO coroutine and publishes them through LiveData for the
 * UI. A purchase runs in this order: log an analytics event, make sure the user is authenticated,
 * refresh the user to check existing purchases, then either launch billing or show an alert. The
 * class is also the IAPService purchase-flow listener and passes results on to responseHandler,
 * which the UI sets. Most paths show the shared loading view, and each path ends by hiding it,
 * ending the fragment or handing off to the flow callbacks.
 */
package nl.daldalin.app.ui.main.iap

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

import helpers.interfaces.ICallback

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.handlers.RequireAuthHandler

import models.Purchase
import models.User

import nl.daldalin.app.MyApplication
import nl.daldalin.app.R

import services.AnalyticsService
import services.Iap.IAPService
import services.Iap.ProductTextService
import services.api.User.UserService

import utils.MyLogger

/**
 * The constructor is injected, and the instance registers itself with its own IAPService in init,
 * so flow callbacks arrive on this object.
 */
open class InAppPurchasesViewModel @Inject constructor
    (
        val myapplication: Application,
        val authHandler: RequireAuthHandler,
        val loadingHandler: LoadingHandler,
        val errorService: ErrorService
) : AndroidViewModel(myapplication), IAPService.IOnPurchaseFlowListener {

    // checkExistingPurchases uses this to report its decision: doPurchase launches billing for the
    // given product, and doNothing only hides the loading view.
    interface IPerformPurchase
    {
        fun doPurchase(product: ProductDetails)
        fun doNothing()
    }

    // set to false right before the Google purchase screen is shown
    var allowBillingCheck = false
    private var fetchingProducts = false

    // Resolved through getApplication on every access, so it is always the application context and
    // never an Activity.
    private val context: Context get() = getApplication<Application>().applicationContext
    // Looked up through getInstance on every access rather than stored.
    private val ga: AnalyticsService get() = AnalyticsService.getInstance()

    // when true, purchase flow callbacks are only logged
    val silentUpdate = false

    // these are pure for UI
    val subscriptionProducts = MutableLiveData<List<ProductDetails>>()
    val consumableProducts = MutableLiveData<List<ProductDetails>>()

    // Assigned in init, which runs after the property initializers above it, so the service exists
    // before loadProducts or any purchase call uses it.
    internal val iapService: IAPService

    val userService = UserService()
    val productService = ProductTextService()

    // Both auth outcomes do the same thing: show loading, process pending purchases, then refresh
    // the user and hide loading whether or not the refresh succeeds.
    open fun restorePurchases() {
        val model = this
        authHandler.ensureUserIsAuthenticated(object : RequireAuthHandler.IUserIsLoggedIn {
            override fun loggedIn() {
                loadingHandler.showLoadView()
                iapService.handlePendingPurchases {
                    model.userService.updateUser(object : UserService.IGetUser {
                        override fun userRetrieved(user: User) {
                            loadingHandler.hideLoadView()
                        }

                        override fun failedGettingUser(ex: Exception) {
                            loadingHandler.hideLoadView()
                        }

                    })
                }
            }

            override fun userIsAlreadyPremium() {
                loadingHandler.showLoadView()
                iapService.handlePendingPurchases {
                    model.userService.updateUser(object : UserService.IGetUser {
                        override fun userRetrieved(user: User) {
                            loadingHandler.hideLoadView()
                        }

                        override fun failedGettingUser(ex: Exception) {
                            loadingHandler.hideLoadView()
                        }

                    })
                }

            }
        })
    }

    // A fixed list of five upsell string resource ids, set once at construction.
    val usps: MutableLiveData<List<Int>> = MutableLiveData<List<Int>>().apply {
        val itemList = ArrayList<Int>()
        itemList.add(R.string.upsell_usp_1)
        itemList.add(R.string.upsell_usp_2)
        itemList.add(R.string.upsell_usp_3)
        itemList.add(R.string.upsell_usp_4)
        itemList.add(R.string.upsell_usp_5)
        value = itemList
    }

    // The listener is registered before loading starts. The coroutine runs in a standalone IO
    // scope, so clearing the ViewModel does not cancel it.
    init {
        iapService = IAPService(context)
        iapService.setCallback(this)

        // get sub info from google play store
        CoroutineScope(Dispatchers.IO).launch {
            loadProducts()
        }
    }

    // Issues two independent requests, one for subscriptions and one for one-time products. Their
    // results may arrive in either order, and a failure in one does not affect the other.
    suspend fun loadProducts()
    {
        iapService.getProductsOfType (
            BillingClient.ProductType.SUBS,
            object : IAPService.IOnGetProductsListener
            {
                // LiveData.value may only be set on the main thread, hence the switch to
                // Dispatchers.Main.
                override fun productsFetched(products: MutableList<ProductDetails>) {
                    // return on main for liveData
                    CoroutineScope(Dispatchers.Main).launch {
                        subscriptionProducts.value = products
                    }
                 }

                // A failure is only logged, so subscriptionProducts keeps its previous value,
                // which is null if nothing was ever fetched.
                override fun productsFetchingFailed(ex: Exception) {
                    MyLogger.instance.log(this, "productsFetchingFailed")
                    MyLogger.instance.log(this, ex)
                }
            }
        )

        iapService.getProductsOfType (
            BillingClient.ProductType.INAPP,
            object : IAPService.IOnGetProductsListener
            {
                override fun productsFetched(products: MutableList<ProductDetails>) {
                    // return on main for liveData
                    CoroutineScope(Dispatchers.Main).launch {
                        consumableProducts.value = products
                    }
                }

                // As with subscriptions, a failure leaves consumableProducts unchanged.
                override fun productsFetchingFailed(ex: Exception) {
                    MyLogger.instance.log(this, "productsFetchingFailed")
                    MyLogger.instance.log(this, ex)
                }
            }
        )
    }

    // The callback runs only for a logged-in, non-premium user. An already-premium user gets an
    // analytics event and the fragment is ended instead.
    fun forceAuth(callback: ICallback)
    {
        authHandler.ensureUserIsAuthenticated( object : RequireAuthHandler.IUserIsLoggedIn {
            override fun loggedIn() {
                callback.accept()
            }

            override fun userIsAlreadyPremium() {
                loadingHandler.hideLoadView()
                ga.logEvent("iap_user_already_subscribed", "iap", null, null)
                responseHandler?.endFragment()
            }
        } )
    }

    // Resolves the product type from the sku and returns silently if it is unknown. It then
    // fetches the details and purchases the first returned product.
    fun purchaseProduct(sku: String, activity: Activity)
    {
        val type = iapService.getTypeForSku(sku)
        if(type == null) return

        iapService.getProduct(sku, type, object : IAPService.IOnGetProductsListener
        {
            override fun productsFetched(products: MutableList<ProductDetails>?) {
                if(products != null) {
                    val product = products.first() ?: return
                    purchaseProduct(product, activity)
                }
            }

            override fun productsFetchingFailed(ex: Exception?) {
                // Errors without a message are not shown to the user.
                ex?.message?.let { errorService.showValidationError(it) }
            }
        })
    }

    // Logs a click event for the three known product ids; any other id logs nothing. The ICallback
    // lambda only runs after forceAuth confirms a non-premium login.
    fun purchaseProduct(product: ProductDetails, activity: Activity) {

        when(product.productId)
        {
            "nl.daldalin.app.android.lifetime" -> ga.logEvent("iap_lifetime_clicked", "iap", null, null)
            "nl.daldalin.app.subscription" -> ga.logEvent("iap_one_year_clicked", "iap", null, null)
            "nl.daldalin.app.1monthsubscription" -> ga.logEvent("iap_one_month_clicked", "iap", null, null)
        }

        forceAuth {
            loadingHandler.showLoadView(R.string.more_subscriptions)
            checkExistingPurchases(product, object : IPerformPurchase {
                override fun doPurchase(product: ProductDetails) {
                    try {
                        allowBillingCheck = false
                        iapService.purchase(activity, product)
                    }
                    catch(e: Exception)
                    {
                        errorService.showError(e)
                        loadingHandler.hideLoadView()
                    }
                }

                override fun doNothing() {
                    loadingHandler.hideLoadView()
                }
            })
        }
    }

    // Refreshes the user from the server before deciding, so the check uses current purchase state
    // rather than cached data. If the refresh fails, the response handler reports a failure and
    // the callback is not invoked.
    fun checkExistingPurchases(product: ProductDetails, callback: IPerformPurchase)
    {
        userService.updateUser( object : UserService.IGetUser {
            override fun userRetrieved(user: User) {

                // The decision is posted to the main looper so alerts and response-handler calls
                // run on the UI thread.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    MyLogger.instance.log(this, "got already some?")

                    val purchases = user.activePurchases
                    val anyCurrent = user.hasRunningIAP()

                    // Example: hasRunningIAP true with activePurchases null gives null != 0, which
                    // is true, so the branch runs with a null purchase, matches no id and reaches
                    // doPurchase. With an empty list the branch is skipped and doPurchase runs at
                    // the end.
                    if (anyCurrent && purchases?.size != 0) {

                        // Only the first active purchase is inspected.
                        val purchase = if(purchases != null) purchases[0] else null
                        MyLogger.instance.log(this, "User already has product ${purchase?.product_id}")

                        if(purchase?.product_id == "nl.daldalin.app.subscription") {
                            // already auto-renewing, tell the user until when it is valid
                            val message = myapplication.getString(R.string.sub_autorenew_desc)
                            // Formatted with the default-locale date style, and the result
                            // replaces the literal %s in the resource string.
                            val dateText = java.text.DateFormat.getDateInstance().format(user.subscription_valid_until)
                            val formattedMessage = message.replace("%s", dateText)
                            errorService.showAlert(R.string.sub_lifetime_title, formattedMessage)
                            callback.doNothing()
                            return@post
                        }
                        else if(purchase?.product_id == "nl.daldalin.app.1monthsubscription" || purchase?.product_id == "nl.daldalin.app.1monthsubscription")
                        {
                            // ask whether the current subscription should be extended
                            responseHandler?.confirmProductExtend(user, purchase, product, callback)
                        }
                        else if(purchase?.product_id == "nl.daldalin.app.android.lifetime" || purchase?.product_id == "nl.daldalin.app.lifetime")
                        {
                            // Lifetime owners, under either lifetime id, are stopped with an alert
                            // and doNothing.
                            errorService.showAlert(R.string.sub_lifetime_title, R.string.sub_lifetime_desc)
                            callback.doNothing()
                            return@post
                        }

                        MyLogger.instance.log(this, "Unknown product? ${purchase?.product_id}")
                        callback.doPurchase(product)
                        return@post
                    }

                    MyLogger.instance.log(this, "checkExistingPurchases -> no running products, continue")
                    callback.doPurchase(product)
                }
            }

            override fun failedGettingUser(ex: Exception) {
                responseHandler?.reportFailure(myapplication.getString(R.string.more_logout))
            }

        } )
    }

    // The purchase is force-unwrapped, so a null purchase throws. A validated purchase reports
    // success and broadcasts USER_STATE_DID_CHANGE; otherwise it goes through purchaseFlowError,
    // which hides the loading view.
    override fun purchaseFlowPurchase(purchase: Purchase?) {
        if(silentUpdate)
        {
            MyLogger.instance.log(this, "purchaseFlowPurchase -> silenced")
            return
        }

        MyLogger.instance.log(this, "purchaseFlowPurchase -> ${purchase!!.product_id}" )
        if(purchase.validated) {
            responseHandler?.reportSuccess()

            // notify listeners that the user state changed
            val intent = Intent()
            intent.action = RequireAuthHandler.USER_STATE_DID_CHANGE

            val app : MyApplication = MyApplication.instance
            app.sendBroadcast(intent)
        }
        else{
            purchaseFlowError("not validated")
        }
    }

    // A cancel only hides the loading view and shows no message.
    override fun purchaseFlowUserCanceled() {
        MyLogger.instance.log(this, "purchaseFlowUserCanceled" )

        if(silentUpdate)
        {
            MyLogger.instance.log(this, "purchaseFlowUserCanceled -> silenced" )
            return
        }

        loadingHandler.hideLoadView()
    }

    // Always hides the loading view. Only ITEM_ALREADY_OWNED reaches the user, with the error code
    // substituted for %s, and other errors are only logged.
    override fun purchaseFlowError(error: String?) {
        loadingHandler.hideLoadView()

        MyLogger.instance.log(this, "purchaseFlowError -> $error" )

        if(error == "ITEM_ALREADY_OWNED")
        {
            val message = myapplication.getString(R.string.sub_iap_already_owned)
            val formattedMessage = message.replace("%s", error.toString())
            errorService.showValidationError(formattedMessage)
        }
    }

    // Set by the UI. While it is null, every ?. call on it is skipped, so success, failure, extend
    // prompts and ending the fragment go unreported.
    var responseHandler: IProductResponseHandler? = null
    interface IProductResponseHandler {
        fun reportFailure(title: String)
        fun reportSuccess()
        fun endFragment()
        fun confirmProductExtend(user: User, purchase: Purchase?, product: ProductDetails, callback: IPerformPurchase)
    }
}
