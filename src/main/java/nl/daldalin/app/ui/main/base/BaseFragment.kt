/*
 * A shared base for fragments that ties each screen to its host BaseActivity and to the app-wide
 * app bar and tab bar handler. onCreate builds the error handler and subscription service,
 * onViewCreated picks up an optional in-layout nav bar and sets app bar and tab bar visibility,
 * and onResume pushes the Title resource to the activity, the app bar and the nav bar. The
 * loading-view, string lookup and back-navigation helpers go through getParentContainer, so they
 * skip their container work when no activity is attached. The advert, onboarding and
 * finish-profile flows check random chance, premium access, preferences or the fetched user before
 * showing anything, and report back through optional callbacks.
 */
package nl.daldalin.app.ui.main.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import cells.OnboardingPagerAdapter
import dagger.hilt.android.AndroidEntryPoint
import helpers.ErrorHandler
import helpers.PreferenceHelper
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.handlers.AppbarStateHandler
import lib.utils.NavigationUtil
import models.Advertisement
import models.User
import nl.daldalin.app.BuildConfig
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.views.ads.AdvertisementBannerView
import nl.daldalin.app.ui.controls.views.navigation.NavBarView
import nl.daldalin.app.ui.main.advertisment.AdvertisementFragment
import nl.daldalin.app.ui.main.advertisment.AdvertisementViewModel
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel.ReasoningType
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel
import nl.daldalin.app.ui.main.profile.FinishProfileFragment
import services.AnalyticsService
import services.Iap.premium.PremiumContentService
import services.Iap.premium.PremiumFunctions
import services.SubscriptionService
import services.api.AdvertisementsService
import services.api.User.UserService
import services.follow_route.FollowRouteService
import utils.MyLogger

@AndroidEntryPoint
abstract class BaseFragment : Hilt_BaseFragment(), NavBarView.INavBarViewListener,
    AdvertisementBannerView.AdvertiserListeren {

    @JvmField
    var errorHandler: ErrorHandler? = null
    @JvmField
    var navBarView: NavBarView? = null
    /**
     * Read once in onViewCreated: the tab bar is shown only while this stays false.
     */
    open var hideTabBar = false
    /**
     * String resource id for the screen title; -1 means none, and onResume then leaves every title
     * untouched.
     */
    @JvmField
    var Title = -1

    /**
     * When true, onViewCreated hides the activity app bar even if the layout has no nav bar of its
     * own.
     */
    open var forceHideAppBar = false
    /**
     * Set by showRandomAdvert once it passes its random gate, even if no advert is fetched, so
     * each fragment instance shows at most one advert.
     */
    protected var hasShownAdvert = false
    @JvmField
    val GA = AnalyticsService.getInstance()

    var subscriptionService: SubscriptionService? = null

    @Inject
    lateinit var appbarStateHandler: AppbarStateHandler

    @Inject
    lateinit var navigationUtil: NavigationUtil

    interface TabbarContainerInterface {
        fun goToTab(tabIndex: Int)
    }

    /**
     * Hook run by onNavBarBackPressed before navigating up; empty by default.
     */
    open fun startHidding() {

    }

    override fun onResume() {
        super.onResume()
        if (Title != -1 && activity != null) {
            activity?.setTitle(Title)
            context?.getString(Title)?.let { words->
                appbarStateHandler.setTitle(words)
                setNavTitle(words)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscriptionService = SubscriptionService()
        // getParentContainer casts the activity with a plain as, so a host that is not a
        // BaseActivity throws here.
        errorHandler = ErrorHandler(context, getParentContainer())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navBarView = view.findViewById(R.id.actionBar)
        if (navBarView != null) {
            navBarView!!.listener = this
        }

        // Without forcing, the activity app bar is shown only when the layout lacks
        // R.id.actionBar, so the two bars never both appear.
        if (forceHideAppBar) {
            appbarStateHandler.showAppBar(false)
        } else {
            appbarStateHandler.showAppBar(navBarView == null)
        }

        appbarStateHandler.showTabBar(!hideTabBar)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference makes setNavTitle a no-op until the next view is created.
        navBarView = null
    }

    fun showError(ex: Exception) {
        // Relies on onCreate having built errorHandler; calling earlier throws on the !!.
        this.errorHandler!!.handleError(ex)
    }

    fun Lget(resid: Int): String {
        // Returns an empty string when the fragment has no host activity.
        val container = this.getParentContainer() ?: return ""
        return container.L[resid]
    }

    /**
     * Order matters: the subclass hook runs and orientation is locked before the back stack is
     * popped.
     */
    override fun onNavBarBackPressed() {
        startHidding()
        this.getParentContainer()?.lockOrientation()
        findNavController().navigateUp()
    }

    fun setNavTitle(title: String) {
        navBarView?.setTitle(title)
    }

    open fun getParentContainer(): BaseActivity? {
        return activity as BaseActivity?
    }

    fun getTabbarContainer(): TabbarContainerInterface? {
        // Yields the container only if it implements TabbarContainerInterface, otherwise null.
        if (getParentContainer() is TabbarContainerInterface) return getParentContainer() as? TabbarContainerInterface
        return null
    }

    /**
     * With no activity the runnable is posted to the main looper instead, and must then be
     * non-null.
     */
    fun runOnUiThread(runnable: Runnable?) {
        if (activity == null) {
            // No UI!
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(runnable!!)
            return
        }
        activity?.runOnUiThread(runnable)
    }

    /**
     * The reason travels to the subscription flow graph under the "reason" key.
     */
    fun showNoSubscriptionMessage(reasoningtype: ReasoningType) {
        navigationUtil.fadeToFragment(
            R.id.subscription_flow_navigation, findNavController(), bundle = bundleOf(
                Pair("reason", reasoningtype)
            )
        )
    }

    open fun refresh() {

    }

    @JvmOverloads
    fun showRandomAdvert(force: Boolean = false) {

        // nextInt(100) gives 0 to 99; in release builds without force, values 0 to 50 return
        // early, so 30 stops here while 70 goes on, letting about 49 in 100 calls through. Debug
        // builds and force skip the gate.
        if (Random().nextInt(100) < 51 && !BuildConfig.DEBUG && !force) {
            return
        }

        MyLogger.instance.log(this, "Showing random Advert, HasShown: $hasShownAdvert")

        // An advert is requested only without NoAds access for the active route, when none was
        // shown before and a host activity exists.
        if (!PremiumContentService.getInstance().hasAccess(
                FollowRouteService.getInstance()?.activeRoute,
                PremiumFunctions.NoAds
            ) && !hasShownAdvert && this.getParentContainer() != null
        ) {
            ViewModelProvider(this).get(
                AdvertisementViewModel::class.java
            ).getAdvertisement(object : AdvertisementViewModel.IAdvertisementCallback {
                override fun onSuccess(advertisement: Advertisement) {
                    // The result is handled on the main thread; isAdded and isStateSaved are
                    // checked because showing a dialog fragment after state is saved throws
                    // IllegalStateException.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (!isAdded || isStateSaved) return@launch
                        advertisement?.let {
                            AdvertisementFragment.newInstance(advertisement).show(
                                childFragmentManager,
                                "full_screen_add"
                            )
                        }
                    }
                }

                override fun onError(ex: Exception) {
                    MyLogger.instance.log(this, ex)
                }
            })
        }

        // Set whether or not an advert was requested or loaded.
        hasShownAdvert = true
    }


    open fun getFragmentTag(): String? {
        return null
    }


    fun showLoadingView(message: String?) {
        // A null message is shown as an empty string.
        getParentContainer()?.showLoadView(message ?: "")
    }

    /**
     * getString needs an attached context and throws without one.
     */
    fun showLoadingView(message: Int) {
        showLoadingView(getString(message))
    }

    fun showLoadingView() {
        if (getParentContainer() != null) {
            getParentContainer()!!.showLoadView()
        }
    }

    open fun hideLoadingView() {
        if (getParentContainer() != null) {
            getParentContainer()!!.hideLoadView()
        }
    }


    fun setNavTitle(title: Int) {
        setNavTitle(resources.getString(title))
    }

    override fun onStop() {
        super.onStop()
        // Hides any loading view this screen left open once it stops.
        hideLoadingView()
    }

    override fun onAdvertiserClicked(advertisement: Advertisement) {
        AdvertisementsService().handleAdvertisementClick(advertisement, this)
    }

    override fun onHideAdvertismentsClicked() {
        // Only users without an active subscription are sent to the subscription flow; others get
        // no response.
        if (!SubscriptionService().hasActiveSubscription()) {
            showNoSubscriptionMessage(ReasoningType.HIDE_ADS)
        }
    }

    fun hideKeyboard() {

        // Uses the focused view's window token, falling back to the decor view; any exception is
        // logged rather than thrown.
        fun callback() {
            try {
                var view: View? = activity?.currentFocus
                //If no view currently has focus, use the window's decor view to get a window token
                if (view == null) {
                    view = activity?.window?.decorView
                }
                if (view != null) {
                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        view.windowToken, 0
                    )
                }
            } catch (t: Exception) {
                MyLogger.instance.log(this, t)
            }
        }

        callback()
    }


    @JvmOverloads
    fun showOnboardingIfRequired(callback: (() -> Unit)? = null) {
        // Returns without invoking callback when detached, so the caller's continuation never
        // runs.
        if (activity == null || context == null) return
        val preferences = PreferenceHelper(requireContext())

        if (preferences.getReadable()
                .getBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, false)
        ) {
            callback?.invoke()
            return
        } else {
            // The listener is registered on the activity's fragment manager before navigating,
            // with this fragment as lifecycle owner; the flag is stored and callback run only when
            // an "onboarding" result arrives.
            requireActivity().supportFragmentManager.setFragmentResultListener(
                "onboarding",
                this
            ) { _, bundle ->
                preferences.getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true)
                    .apply()
                callback?.invoke()
            }

            // Opens the intro onboarding in the NEW display style.
            navigationUtil.navigateToFragment(
                R.id.onboarding_navigation, findNavController(),
                bundle = bundleOf(
                    Pair("onboarding", OnboardingViewModel.OnboardingType.intro),
                    Pair("display", OnboardingPagerAdapter.DisplayStyle.NEW)
                )
            )
        }
    }

    @JvmOverloads
    fun showFinishProfileIfNeeded(callback: (() -> Unit)? = null) {
        // Unlike showOnboardingIfRequired this uses requireContext, which throws if the fragment
        // is detached.
        val preferences = PreferenceHelper(requireContext())

        // The flag is set only from the finish-profile callback. A complete profile, a null user
        // or a failed fetch leaves it unset and invokes callback straight away.
        if (preferences.getReadable()
                .getBoolean("has_shown_finish_profile", false) == false
            && UserService().loggedIn()
        ) {
            // A null user skips the prompt and continues at once.
            UserService().updateUser(object : UserService.IGetUser {
                override fun userRetrieved(user: User?) {
                    if (user == null) callback?.invoke()
                    // Incomplete means empty or missing themes, or a null or empty bikeType or
                    // cycleStyle; a user with themes and bikeType but no cycleStyle still gets the
                    // dialog.
                    user?.let { user ->
                        if (user.themes.orEmpty().isEmpty() || user.bikeType.isNullOrEmpty() || user.cycleStyle.isNullOrEmpty()) {
                            // Profile is incomplete: ask the user to finish it
                            FinishProfileFragment().apply {
                                // Stores the flag before continuing, so the dialog is not offered
                                // again on later calls.
                                this.callback = {
                                    preferences.getWritable()
                                        .putBoolean("has_shown_finish_profile", true)
                                        .apply()
                                    callback?.invoke()
                                }
                            }.show(this@BaseFragment.childFragmentManager, "Finsihe")
                        } else callback?.invoke()
                    }
                }

                // A failed fetch continues without showing the dialog or setting the flag.
                override fun failedGettingUser(ex: Exception?) {
                    callback?.invoke()
                }

            })
        } else callback?.invoke()
    }
}
