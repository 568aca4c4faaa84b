/*
 * Routes taps on rows of a "More" menu: an integer tag becomes a MoreOptions value, and each
 * option then navigates inside the app through NavigationUtil, opens an external page or app,
 * shows a dialog or fragment, or starts the login or logout flow. Once the action has run, a
 * non-empty analytics key is logged under the "more" category. Callers must assign activity and
 * parentFragmentManager before calling handleAction, because several branches use them. Logout
 * asks for confirmation first, then logs the user out, restarts at SplashActivity and finishes the
 * current activity.
 */
package nl.daldalin.app.ui.main.more

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import cells.OnboardingPagerAdapter
import config.AppConfig
import helpers.AndroidHelper
import javax.inject.Inject
import lib.handlers.RequireAuthHandler
import lib.utils.NavigationUtil
import nl.daldalin.app.R
import nl.daldalin.app.ui.activities.SplashActivity
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel
import nl.daldalin.app.ui.main.tabbar.TabbarActivity
import services.AnalyticsService
import services.api.SupportService
import services.api.User.UserService
import utils.MyLogger

class MoreActionHandler @Inject constructor(
    val context: Context,
    val navigationUtil: NavigationUtil,
    val authHandler: RequireAuthHandler
) {

    /**
     * Several branches use this: Youtube, FAQ, MyRoutes, RegisterLocation, MissingRouteSign,
     * Settings and logout. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    /**
     * Only the LanguageSelect branch uses this, as the host for its dialog. It must be set before
     * that option is chosen.
     */
    lateinit var parentFragmentManager: FragmentManager

    /**
     * Fetched once when the handler is built and reused for every event this handler logs.
     */
    private val GA: AnalyticsService = AnalyticsService.getInstance()

    fun handleAction(tag: Int, navController: NavController) {
        // For a tag with no matching option the let block is skipped, so nothing runs and nothing
        // is logged.
        val action = MoreOptions.fromInt(tag)

        action?.let {
            MyLogger.instance.log(this, "handleRowClick $action")
            // The default is kept on purpose. Support and SupportForm never overwrite it, so both
            // log "support", while branches that set an empty key log nothing.
            var gaKey = "support"
            when (action) {
                MoreOptions.Onboarding -> {
                    navigationUtil.fadeToFragment(
                        R.id.onboarding_navigation,
                        navController,
                        bundle = bundleOf(
                            "onboarding" to OnboardingViewModel.OnboardingType.intro,
                            "display" to OnboardingPagerAdapter.DisplayStyle.NEW
                        )
                    )
                    gaKey = "open onboarding"
                }
                MoreOptions.Facebook -> {
                    AndroidHelper.openUrlInBrowser(context, AppConfig.facebook)
                    gaKey = "like onze facebook"
                }
                MoreOptions.Youtube -> {
                    if (context == null) return
                    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.youtube))
                    // With flags 0 this lists the activities that can handle the view intent. A
                    // non-empty list means some installed handler, such as the YouTube app, takes
                    // the link directly. Otherwise the browser helper opens it.
                    val check = activity!!.packageManager.queryIntentActivities(appIntent, 0)
                    if (check.size > 0) {
                        activity!!.startActivity(appIntent)
                    } else { // no youtube app installed, so use browser
                        AndroidHelper.openUrlInBrowser(context, AppConfig.youtube)
                    }
                    gaKey = "bekijk op youtube"
                }
                MoreOptions.Instagram -> {
                    AndroidHelper.openUrlInBrowser(context, AppConfig.instagram)
                    gaKey = "account_open_instagram"
                }
                MoreOptions.Twitter -> {
                    AndroidHelper.openUrlInBrowser(context, AppConfig.twitter)
                    gaKey = "volg op twitter"
                }
                MoreOptions.Support -> {
                    navigationUtil.fadeToFragment(
                        R.id.supportFragment2,
                        navController
                    )
                }
                MoreOptions.SupportForm -> {
                    // The support URL comes from a SupportService built on the injected context
                    // and is opened in the browser.
                    val url = SupportService(context).getSupportUrl(context)
                    AndroidHelper.openUrlInBrowser(context, url)
                }
                MoreOptions.LanguageSelect -> {
                    val dialog: DialogFragment = LanguageSelectFragment()
                    // The language picker is shown as a dialog on parentFragmentManager under the
                    // tag "dialog", not through the NavController.
                    dialog.show(parentFragmentManager, "dialog")
                    gaKey = "selecteer taal"
                }
                MoreOptions.SubscriptionSettings -> {
                    showSubscriptionSettings()
                    gaKey = "subscription_settings"
                }
                MoreOptions.FAQ -> {
                    // FAQ is shown through the activity's own showFragment, unlike the
                    // NavController destinations above.
                    activity!!.showFragment(FaqFragment.newInstance())
                    gaKey = "open zo werkt de app"
                }
                MoreOptions.Preferences -> {
                    val intent = Intent()
                    // Opens the system details screen for this app's own package, where the user
                    // can change its permissions and settings.
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context!!.packageName, null)
                    context!!.startActivity(intent)
                    gaKey = "open app instellingen"
                }
                MoreOptions.Login -> {
                    showLogin()
                    gaKey = "login"
                }
                MoreOptions.Shimano -> {
                    if (context == null) return
                    AndroidHelper.openUrlInBrowser(context, "https://www.shimanoservicecenter.com/netherlands/nl/dealer-locator")
                    gaKey = "clicked_shimano_service_link"
                }
                MoreOptions.Logout -> {
                    logOut()
                    gaKey = "logout"
                }
                MoreOptions.MijnDaldalin -> {
                    AndroidHelper.openUrlInBrowser(context!!, "https://portal.routeapp.example")
                    gaKey = ""
                }
                MoreOptions.MyRoutes -> {
                    // Only a TabbarActivity can switch tabs. For any other activity nothing
                    // happens, but the event is still logged.
                    if (activity is TabbarActivity) {
                        (activity as TabbarActivity).goToTab(R.id.myRoutesTabHostFragment)
                    }
                    gaKey = "account_open_my_routes"
                }
                MoreOptions.Premium -> {
                    // The subscription flow gets the GENERIC reason. InputCode below passes the
                    // same reason to the code flow.
                    navigationUtil.navigateToFragment(
                        R.id.subscription_flow_navigation,
                        navController,
                        bundle = bundleOf(
                            "reason" to SubscriptionsViewModel.ReasoningType.GENERIC,
                        )
                    )
                    gaKey = "account_open_premium"
                }
                MoreOptions.ChatBot -> {
                    AndroidHelper.openUrlInBrowser(context, "https://chat.holli.nl/?code=YOUR_CHATBOT_CODE&fullscreen=true")
                    gaKey = "chatbot"
                }
                MoreOptions.InputCode -> {
                    navigationUtil.navigateToFragment(
                        R.id.code_navigation,
                        navController,
                        bundle = bundleOf(
                            "reason" to SubscriptionsViewModel.ReasoningType.GENERIC,
                        )
                    )
                    gaKey = "account_open_code"
                }
                MoreOptions.RegisterLocation -> {
                    val url = AppConfig.registerLocation
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Starts a plain view intent through the activity instead of AndroidHelper, so
                    // the system picks the handler.
                    activity?.startActivity(i)
                    gaKey = "account_open_register_location"
                }
                MoreOptions.MissingRouteSign -> {
                    val url = "https://www.meldpuntroutes.nl/"
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity?.startActivity(i)
                    gaKey = "account_open_bordjeweg"
                }
                MoreOptions.Entrepreneurs -> {
                    AndroidHelper.openUrlInBrowser(context, "https://form.jotform.com/YOUR_FORM_ID")
                    gaKey = "account_open_entrepreneurs"
                }
                MoreOptions.Tester -> {
                    // Opens debug settings and, like the Settings branch, logs no analytics event.
                    navigationUtil.navigateToFragment(
                        R.id.debugSettingsFragment,
                        navController
                    )
                    gaKey = ""
                }
                MoreOptions.Settings -> {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", context!!.packageName, null)
                    activity!!.startActivity(intent)
                    gaKey = ""
                }
                else -> {
                    // Options without a branch do nothing and log nothing.
                    gaKey = ""
                }
            }

            // An empty key is the signal to skip logging. It is used by MijnDaldalin, Tester,
            // Settings and unhandled options.
            if (gaKey != "") {
                GA.logEvent(gaKey, "more", null, null)
            }
        }
    }

    private fun showLogin() {
        // Hands the whole login flow to RequireAuthHandler, passing null.
        authHandler.showLoginProcedure(null)
    }

    private fun logOut() {
        // The dialog cannot be cancelled, so the user must press one of its two buttons. The
        // negative button only closes it.
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialog_AppCompat_Apptheme).create()
        alertDialog.setTitle(R.string.more_logout)
        alertDialog.setMessage(context.resources.getString(R.string.logout_confirm))
        alertDialog.setCancelable(false)
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.resources.getString(R.string.cancel)
        ) { _: DialogInterface?, _: Int -> }
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.resources.getString(R.string.more_logout)
        ) { _, _ ->
            performLogout()
            // This runs after performLogout, which has already started SplashActivity and called
            // finish on this activity.
            activity!!.lockOrientation()
        }
        alertDialog.show()
    }

    private fun performLogout() {
        // A new UserService instance performs the logout, and then the app restarts at the splash
        // screen.
        val userService = UserService()
        userService.logOut()

        val intent = Intent(context, SplashActivity::class.java)
        context.startActivity(intent)
        // Finishing the current activity removes it from the back stack, so Back cannot return to
        // the logged-in screen.
        activity!!.finish()
    }

    private fun showSubscriptionSettings() {
        // Opens the Play Store subscriptions page through the injected context, where the user can
        // manage or cancel store subscriptions.
        val setSub = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
        context.startActivity(setSub)
    }
}
