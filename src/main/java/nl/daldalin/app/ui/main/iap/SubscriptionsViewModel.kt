/*
 * Builds the subscription screen's title and purchase buttons from a ReasoningType and the
 * subscription products held by the InAppPurchasesViewModel base. loadTitle maps type to a string
 * resource and treats null like GENERIC. loadButtons assembles a month button and a year button,
 * whose prices and savings percentage come from subscriptionProducts, then posts the list. For a
 * logged-in user found eligible, a trial button is added before posting. Until those products are
 * present, prices are empty strings and savings is null, so loadButtons should run after they
 * load.
 */
package nl.daldalin.app.ui.main.iap

import android.app.Application
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.handlers.RequireAuthHandler
import nl.daldalin.app.R
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel.ReasoningType.*
import nl.daldalin.app.ui.main.upsell.UpsellViewModel
import nl.daldalin.app.ui.main.upsell.UpsellViewModel.UpsellButtonData
import services.SubscriptionService
import utils.MyLogger

@HiltViewModel
class SubscriptionsViewModel @Inject constructor(
  val myApplication: Application,
  authHandler: RequireAuthHandler,
  loadingHandler: LoadingHandler,
  errorService: ErrorService,
) : InAppPurchasesViewModel(myApplication, authHandler, loadingHandler, errorService) {
  /**
   * Filled only through postValue in loadButtons, either directly or from the eligibility
   * callback.
   */
  val buttons = MutableLiveData<List<UpsellButtonData>>()
  val selected = MutableLiveData<UpsellButtonData>()
  /**
   * May be null; loadTitle gives null the same title as GENERIC.
   */
  val type = MutableLiveData<ReasoningType?>()
  val title = MutableLiveData<String>()
  /**
   * Each constant selects one title in loadTitle; ROUTE_END maps to the premium-route title and
   * LOCATION_OVERVIEW to the location title, whose resource names differ from the constant names.
   */
  enum class ReasoningType(val raw: String) {
    GENERIC("generic"),
    FAVORITES("favorite"),
    ECO_MODE("eco_mode"),
    JUNCTION_OVERVIEW("junction_overview"),
    HIDE_ADS("hide_ads"),
    ROUTE_END("route_end"),
    FULLSCREEN("fullscreen"),
    LIST_VIEW("list_view"),
    LOCATION_OVERVIEW("location_overview")
  }

  fun loadTitle() {
    title.value = when (type.value) {
      GENERIC, null -> myApplication.getString(R.string.subscription_title_type_generic)
      FAVORITES -> myApplication.getString(R.string.subscription_title_type_favorite)
      ECO_MODE -> myApplication.getString(R.string.subscription_title_type_eco_mode)
      JUNCTION_OVERVIEW -> myApplication.getString(R.string.subscription_title_type_junction_overview)
      HIDE_ADS -> myApplication.getString(R.string.subscription_title_type_hide_ads)
      ROUTE_END -> myApplication.getString(R.string.subscription_title_type_premium_route)
      FULLSCREEN -> myApplication.getString(R.string.subscription_title_type_fullscreen)
      LIST_VIEW -> myApplication.getString(R.string.subscription_title_type_list_view)
      LOCATION_OVERVIEW -> myApplication.getString(R.string.subscription_title_type_location)
    }
  }

  fun loadButtons() {
    // The year button's fifth argument is a banner built from yearlySavings; when either product
    // is missing, that null is passed as the format argument.
    val baseButtons: ArrayList<UpsellButtonData> = arrayListOf(
      UpsellButtonData(
        UpsellViewModel.IAP_MONTH_BUTTON,
        myApplication.getString(R.string.upsell_iap_month, monthlyPrice),
        myApplication.getString(R.string.upsell_iap_month_subtitle),
        "nl.daldalin.app.1monthsubscription"
      ),
      UpsellButtonData(
        UpsellViewModel.IAP_YEAR_BUTTON,
        myApplication.getString(R.string.upsell_iap_year, yearlyPrice),
        myApplication.getString(R.string.subscription_iap_year_subtitle),
        "nl.daldalin.app.subscription",
        myApplication.getString(R.string.upsell_iap_year_banner,
        yearlySavings)
      )
    )

    // Only logged-in users are checked for trial eligibility; everyone else gets the two base
    // buttons at once.
    if (userService.loggedIn()) {
      val subscriptionService = SubscriptionService()
      subscriptionService.checkTrialEligibility(object : SubscriptionService.IEligableForTrial {
        override fun onSuccess(eligable: Boolean) {
          if (eligable) {
            // The trial button reuses the yearly product ID, so it differs from the year button
            // only in its button ID and texts.
            baseButtons.add(UpsellButtonData(
              IAP_TRIAL_BUTTON,
              myApplication.getString(R.string.iap_tial_title),
              myApplication.getString(R.string.iap_tial_subtitle),
              "nl.daldalin.app.subscription"
            ))
          }
          // postValue can be called from any thread, unlike assigning value directly.
          buttons.postValue(baseButtons)
        }

        override fun onError(ex: Exception) {
          MyLogger.instance.log(this, ex)
          // A failed eligibility check is logged, and the base buttons are still shown without the
          // trial option.
          buttons.postValue(baseButtons)
        }
      })
    } else {
      buttons.postValue(baseButtons)
    }
  }

  /**
   * Formats the monthly product's price with its currency symbol, or returns an empty string when
   * the products are not loaded or the month ID is absent.
   */
  private val monthlyPrice: String
    get() {
      subscriptionProducts.value?.find { it.productId == "nl.daldalin.app.1monthsubscription" }?.let { monthProduct ->
        return productService.formatPrice(
          myApplication,
          productService.getSymbol(monthProduct),
          productService.getPrice(monthProduct)
        )
      }
      return ""
    }

  /**
   * Percentage saved by the yearly plan against twelve monthly payments. For example, month 5.0
   * and year 48.0 give 12 × 5.0 = 60.0, then (60 − 48) / 60 × 100 = 20, so "20%". A yearly price
   * above twelve months yields a negative percentage.
   */
  private val yearlySavings: String?
    get() {
      val yearProduct =
        subscriptionProducts.value?.find { it.productId == "nl.daldalin.app.subscription" }
      val monthProduct =
        subscriptionProducts.value?.find { it.productId == "nl.daldalin.app.1monthsubscription" }
      if (yearProduct != null && monthProduct != null) {
        val yearPrice = productService.getPrice(yearProduct)
        val monthPrice = productService.getPrice(monthProduct)
        val monthPriceYearly = monthPrice * 12
        val savings = ((monthPriceYearly - yearPrice) / monthPriceYearly) * 100
        return "${savings.roundToInt()}%"
      }
      return null
    }

  /**
   * Same lookup and formatting as monthlyPrice, but for the yearly product ID.
   */
  private val yearlyPrice: String
    get() {
      subscriptionProducts.value?.find { it.productId == "nl.daldalin.app.subscription" }?.let { yearProduct ->
        return productService.formatPrice(
          myApplication,
          productService.getSymbol(yearProduct),
          productService.getPrice(yearProduct)
        )
      }
      return ""
    }

  /**
   * loadButtons takes the year button's ID from UpsellViewModel, not from this companion.
   */
  companion object {
    val IAP_YEAR_BUTTON = "IAP_YEAR_BUTTON"
    val IAP_TRIAL_BUTTON = "IAP_TRIAL_BUTTON"
    val CANCEL_BUTTON = "CANCEL_BUTTON"
  }
}
