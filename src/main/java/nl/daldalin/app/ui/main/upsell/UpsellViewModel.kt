/*
 * Builds the option buttons for an upsell screen on top of the shared in-app purchase view model.
 * The screen kind held in type, which starts as Subscription, decides in loadContent which button
 * list is published to buttons and which entry is preselected in selected. Prices come from the
 * parent's subscriptionProducts and consumableProducts lists and are formatted through its
 * productService. loadContent should therefore run after those lists are filled, or the price
 * texts come out empty or fall back to a default.
 */
package nl.daldalin.app.ui.main.upsell

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import javax.inject.Inject
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.handlers.RequireAuthHandler
import nl.daldalin.app.R
import nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel
import services.Iap.PremiumRouteService

class UpsellViewModel @Inject constructor(
    val myApplication: Application,
    authHandler: RequireAuthHandler,
    loadingHandler: LoadingHandler,
    errorService: ErrorService
) : InAppPurchasesViewModel(
    myApplication,
    authHandler,
    loadingHandler,
    errorService
) {

    /**
     * Starts as Subscription from init. A caller sets PremiumRoute before loadContent to get the
     * route offer instead.
     */
    val type = MutableLiveData<UpsellType>()

    val buttons = MutableLiveData<List<UpsellButtonData>>()
    val selected = MutableLiveData<UpsellButtonData>()

    init {
        this.type.value = UpsellType.Subscription
    }

    fun loadContent() {
        // If type has been set to null, nothing is rebuilt and buttons and selected keep their
        // previous values.
        val type = this.type.value ?: return

        when (type) {
            UpsellType.PremiumRoute -> loadPremiumUpsell()
            UpsellType.Subscription -> loadSubscriptionUpsell()
        }
    }

    private fun loadPremiumUpsell() {
        this.buttons.value = arrayListOf(
            UpsellButtonData(
                tag = IAP_YEAR_BUTTON,
                title = myApplication.getString(R.string.upsell_iap_year, getYearlyPrice()),
                subTitle = myApplication.getString(R.string.upsell_iap_year_subtitle),
                sku = "nl.daldalin.app.subscription",
                banner = myApplication.getString(
                    R.string.upsell_iap_year_banner,
                    getYearPercentageSaved()
                )
            ),
            UpsellButtonData(
                tag = IAP_ROUTE_BUTTON,
                title = myApplication.getString(R.string.upsell_iap_route_title),
                subTitle = myApplication.getString(
                    R.string.upsell_iap_route_subtitle,
                    getPremiumRoutePrice()
                )
            )
        )
        // The premium screen preselects the last entry, the route purchase. The !! cannot fail
        // because the list was assigned just above.
        this.selected.value = this.buttons.value!!.last()
    }

    private fun getYearPercentageSaved(): String {
        return "67%"
    }

    private fun getYearlyPrice(): String {
        // Gives an empty string when products have not loaded or the subscription id is absent, so
        // the title is formatted with no price.
        val products = this.subscriptionProducts.value ?: return ""
        val product = products.firstOrNull { it.productId == "nl.daldalin.app.subscription" }

        if (product != null) {
            return productService.formatPrice(
                myApplication,
                productService.getSymbol(product),
                productService.getPrice(product)
            )
        }

        return ""
    }

    private fun getPremiumRoutePrice(): String {
        val product = PremiumRouteService.getInstance().defaultProduct
        // The default product's formatted one-time price serves as the fallback when the
        // consumable list is missing or lacks the route id.
        var returnString =
            product?.oneTimePurchaseOfferDetails?.formattedPrice.toString()

        val products = this.consumableProducts.value ?: return returnString

        val productDetail =
            products.firstOrNull { it.productId == "nl.daldalin.app.premiumroute" }

        // A matching loaded consumable replaces the fallback with a price formatted the same way
        // as the yearly one.
        if (productDetail != null) {
            returnString = productService.formatPrice(
                myApplication,
                productService.getSymbol(productDetail),
                productService.getPrice(productDetail)
            )

        }
        return returnString
    }

    private fun loadSubscriptionUpsell() {
        this.buttons.value = arrayListOf(
            UpsellButtonData(
                tag = IAP_YEAR_BUTTON,
                title = myApplication.getString(R.string.upsell_iap_year, getYearlyPrice()),
                subTitle = myApplication.getString(R.string.upsell_iap_year_subtitle),
                sku = "nl.daldalin.app.subscription",
                banner = myApplication.getString(
                    R.string.upsell_iap_year_banner,
                    getYearPercentageSaved()
                )
            ),
            UpsellButtonData(
                tag = CANCEL_BUTTON, title = myApplication.getString(R.string.upsell_no_title),
                subTitle = myApplication.getString(R.string.upsell_no_subtitle)
            )
        )
        // The subscription screen preselects the first entry, the yearly plan, rather than the
        // decline option.
        this.selected.value = this.buttons.value!!.first()
    }

    /**
     * tag holds one of the companion constants. sku is set only on the yearly subscription button,
     * and banner is optional text shown with a button.
     */
    data class UpsellButtonData(
        val tag: String,
        val title: String,
        val subTitle: String = "",
        val sku: String? = null,
        val banner: String? = null,
    )

    /**
     * raw gives each screen kind a fixed lowercase string form.
     */
    enum class UpsellType(val raw: String) {
        PremiumRoute("premiumRoute"),
        Subscription("subscription")
    }

    /**
     * These tag values are what UpsellButtonData.tag is set to and compared against to tell
     * buttons apart.
     */
    companion object {
        val IAP_YEAR_BUTTON = "IAP_YEAR_BUTTON"
        val IAP_ROUTE_BUTTON = "IAP_ROUTE_BUTTON"
        val CANCEL_BUTTON = "CANCEL_BUTTON"
        val IAP_MONTH_BUTTON = "IAP_MONTH_BUTTON"
    }
}
