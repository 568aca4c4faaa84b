/*
 * Hosts the bottom-tab screen and funnels every outside way of opening a route into it. onCreate
 * inflates the binding and registers a local receiver for email verification. It then wires the
 * nav view to the navigation controller, starts a background sync and, once per fresh creation,
 * resumes following an active route. Launch and new intents, QR scans and legacy activity results
 * all end in openRouteDetails, which fetches the route, stores it and navigates to the route
 * graph. Injected appbar and auth handlers call back into this activity for bar visibility,
 * titles, auth flows and logout, and onDestroy detaches them and stops the UI timer.
 */
package nl.daldalin.app.ui.main.tabbar

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import dagger.hilt.android.AndroidEntryPoint
import helpers.AndroidHelper
import helpers.interfaces.ICallback
import io.sentry.Sentry
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.handlers.AppbarStateHandler
import lib.handlers.RequireAuthHandler
import lib.routes.RouteContainer
import lib.utils.NavigationUtil
import models.route.Route
import nl.daldalin.app.MyApplication
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ActivityTabBarBinding
import nl.daldalin.app.ui.activities.SplashActivity
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity.AuthTarget
import nl.daldalin.app.ui.main.authentication.contracts.OnAuthResultContract
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel
import nl.daldalin.app.ui.main.qr.contracts.OnQRActivityResultContract
import repository.ActiveRouteRepository
import services.AnalyticsService
import services.api.User.UserService
import services.api.routes.RouteService
import services.follow_route.FollowRouteForegroundService
import utils.ForegroundUtil
import utils.MyLogger
import java.util.Arrays

@AndroidEntryPoint
class TabbarActivity : Hilt_TabbarActivity(),
    AppbarStateHandler.IAppbarStateHandler,
    RequireAuthHandler.IRequireAuthHandlerListener {

    companion object {
        /**
         * Intent extra key; when true, and no routeId extra opened a route, handleIntent navigates
         * to the login graph.
         */
        val BUNDLE_SHOW_LOGIN = "show_login"
    }

    /**
     * Set in onCreate and cleared in onDestroy; binding throws if read outside that window.
     */
    var _binding: ActivityTabBarBinding? = null

    @Inject lateinit var appbarStateHandler : AppbarStateHandler
    @Inject lateinit var authHandler : RequireAuthHandler
    @Inject lateinit var navigationUtil: NavigationUtil

    val viewmodel: MainViewModel by viewModels()

    /**
     * Registered as a property so it exists before the activity starts, because checkForAppUpdates
     * hands it to the update flow from onResume.
     */
    val startUpdateActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            result.resultCode
        }

    //result laucneres
    val authResult = registerForActivityResult(OnAuthResultContract()) { user ->
        if (user != null) {
            // A non-null user means login succeeded; null is reported as skipped, both to
            // whichever listener the last handleAuth, handleRegister or handleLogin call stored.
            loginListener?.loginSucceeded(user)
        } else {
            loginListener?.loginSkipped()
        }
    }

    /**
     * Registered on the application-wide LocalBroadcastManager in onCreate and unregistered in
     * onDestroy.
     */
    private val verifyEmailBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Returning early when already on the verify email screen keeps repeated broadcasts
            // from stacking copies of it.
            if (navController.currentDestination?.id == R.id.verifyEmailFragment) {
                return
            }
            navigationUtil.navigateToFragment(
                R.id.verifyEmailFragment,
                navController,
                false,
                null,
                true
            )
        }
    }

    /**
     * Only one pending listener is held; launching a second auth flow before the first returns
     * replaces it.
     */
    private var loginListener: ILoginSucceeded? = null

    val qrResult = registerForActivityResult(OnQRActivityResultContract()) { value ->
        val value = value ?: return@registerForActivityResult
        // A null scan result is dropped; otherwise the scanned string is used directly as a route
        // id.
        openRouteDetails(value)
    }

    val binding: ActivityTabBarBinding
    get() = _binding!!

    /**
     * Looked up again on each access, so it only works after setContentView has attached the nav
     * host.
     */
    val navController get() = findNavController(R.id.nav_host_fragment_activity_main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Todo place somewhere and clear

        LocalBroadcastManager.getInstance(MyApplication.appContext).registerReceiver(
            verifyEmailBroadcastReceiver,
            IntentFilter(VerifyEmailViewModel.INTENT_FILTER)
        )

        _binding = ActivityTabBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //Dit moet aub even anders. In discover naar voren als imei on create in appbarstatehandler and require auth handler
        intent?.let {
            // Must come after setContentView, since handleIntent can navigate through
            // navController straight away via showLogin.
            handleIntent(it)
        }
        val navView: BottomNavigationView = binding.navView

        // From here on, the injected handlers call into this activity; onDestroy nulls these links
        // so they don't keep a destroyed activity.
        appbarStateHandler.handler = this
        authHandler.listener = this

        // ranInitialSetup lives in the ViewModel, which survives rotation; it's reset only on a
        // fresh creation, so the active-route check below runs once per launch rather than on
        // every recreation.
        if (savedInstanceState == null) viewmodel.ranInitialSetup = false

        // Runs on the IO dispatcher within lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            viewmodel.syncData()
        }

        navView.setupWithNavController(navController)
        startSystemUIObserver()

        // Fires only on the launch where the counter reads exactly 5 before the increment below;
        // later launches see 6, 7 and so on.
        if (MyApplication.instance.numberOfStartups == 5) {
            AndroidHelper
                .requestReview(
                    this,
                    this,
                    true)
        }

        MyApplication.instance.numberOfStartups+=1

        binding.qrButton.setOnClickListener {

            AnalyticsService.getInstance().logEvent("discover_qr_opened")
            // The scanner is launched only when camera permission is accepted; rejection and
            // cancel do nothing.
            this.requestPermissionsWithCallback(Arrays.asList(Manifest.permission.CAMERA), 842, object : BaseActivity.IPermissionRequestCallback {

                override fun onAccept(permission: String) {
                    qrResult.launch(Unit)
                }

                override fun onReject(permission: String) {

                }

                override fun onCancel() {

                }

            })


        }
        //Handle open customFragment tap
        binding.navView.setOnItemReselectedListener {
            // Reselecting the current tab navigates to that item's destination again instead of
            // being ignored.
            navController.navigate(it.itemId)
        }

        if (!viewmodel.ranInitialSetup) {
            // The check is asynchronous; the follow service is restarted only if a route exists
            // and the app is in the foreground, and any exception on that path goes to Sentry
            // instead of crashing.
            ActiveRouteRepository().hasActiveRoute {
                if (it != null) {
                    try {
                        if (ForegroundUtil.foregrounded()) {
                            FollowRouteForegroundService.handlePermissions(
                                {
                                    // The callback argument is the permission outcome; on false
                                    // the service is not started.
                                    if (!it) return@handlePermissions
                                    val serviceIntent = Intent(this, FollowRouteForegroundService::class.java)
                                    serviceIntent.action = "LOAD_ACTIVE"
                                    ContextCompat.startForegroundService(this, serviceIntent)
                                },
                                this
                            )
                        }
                    } catch (e: Exception) {
                        Sentry.captureException(e)
                    }
                }
            }
        }
        // Set right away, not inside the async callback, so a recreation while the check is still
        // pending won't run it again.
        viewmodel.ranInitialSetup = true
    }

    override fun onResume() {
        super.onResume()

        //Handle app update here
        checkForAppUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A failing unregister is logged, so teardown below still runs.
        try {
        LocalBroadcastManager.getInstance(MyApplication.appContext)
            .unregisterReceiver(verifyEmailBroadcastReceiver)
        } catch (e: Exception) {
            MyLogger.instance.log(this, e)
        }
        _binding = null
        appbarStateHandler.handler = null
        authHandler.listener = null
        loginListener = null

        // Cancelling stops the fixed-rate task so it stops posting to a destroyed activity; purge
        // drops the cancelled task from the queue.
        mTimer?.cancel()
        mTimer?.purge()
        mTimer = null
    }

    override fun onNewIntent(intent: Intent) {
        // New intents delivered to a running instance take the same route, login and link handling
        // as the launch intent.
        super.onNewIntent(intent)
        ///Handle intent based on tabbar activity
        handleIntent(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only requestCode 231 with RESULT_OK is consumed here, its data URI string taken as a
        // route id; every other result goes to the superclass.
        if (requestCode == 231 && resultCode == RESULT_OK) {
            val value = data?.data?.toString() ?: return
            openRouteDetails(value)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Precedence: a non-empty routeId or route_id query parameter opens that route and returns.
     * Otherwise a routeId string extra opens a route, a data URI with the given scheme broadcasts
     * a link click, and login shows only if no route extra was used. For example, a URI ending in
     * ?route_id=42 calls openRouteDetails("42") and nothing else.
     */
    private fun handleIntent(intent: Intent) {
        intent.action // Handle later again
        val data: Uri? = intent.data
        if (data != null) {
            val params = data.queryParameterNames
            if (params.contains("routeId") || params.contains("route_id")) {
                val routeId = data.getQueryParameter("routeId") ?: data.getQueryParameter("route_id")
                if (routeId != null && routeId != "") {
                    openRouteDetails(routeId)
                    return
                }
            }
        }

        var foundRoute = false
        if (intent.hasExtra("routeId")) {
            val routeId = intent.getStringExtra("routeId")
            if (routeId != null) {
                openRouteDetails(routeId)
                foundRoute = true
            }
        }

        // Kotlin's nullable equals gives false for a null data or scheme instead of throwing.
        if (data?.scheme.equals("mijnfietsnetwerkapp")) {
            LocalBroadcastManager.getInstance(MyApplication.appContext)
                .sendBroadcast(Intent(VerifyEmailViewModel.LINK_CLICK_INTENT_FILTER))
        }


        if (!foundRoute && intent.getBooleanExtra(BUNDLE_SHOW_LOGIN, false)) {
            showLogin()
        }
    }

    private fun showLogin() {
        navigationUtil.navigateToFragment(R.id.authentication_navigation, navController)
    }

    /**
     * Fetches the route by id, caches it in RouteContainer, then navigates to the route graph with
     * the id as an argument; fetch errors go to errorHandler.
     */
    private fun openRouteDetails(routeId: String) {
        RouteService().getRouteById(routeId, object : RouteService.IRouteDetailCallback {
            override fun fetchedRoute(route: Route) {
                if (route != null) {
                    RouteContainer().storeRoute(route)
                }

                // The callback's thread is not guaranteed, so navigation is posted to Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    navigationUtil.navigateToFragment(
                        R.id.route_navigation,
                        navController,
                        false,
                        bundleOf(Pair("routeId", route?.id)),
                        false
                    )
                }
            }

            override fun onError(exception: Exception) {
                // Errors that arrive after the activity started finishing are dropped, so no error
                // UI is shown on a closing screen.
                if (isFinishing) return
                errorHandler.handleError(exception)
            }
        })
    }

    fun goToTab(tab: Int) {
        // Because navView is set up with navController, setting the selected item navigates just
        // like a tap.
        binding.navView.selectedItemId = tab
    }

    //Appbar state handler
    override fun showAppBar(state: Boolean) {
        // GONE rather than INVISIBLE, so the layout reclaims the bar's space.
        binding.appBar.visibility = if (state) View.VISIBLE else View.GONE
    }

    override fun setTitle(title: String) {
        binding.title.text = title
    }

    override fun showTabBar(state: Boolean) {
        binding.navView.visibility = if (state) View.VISIBLE else View.GONE
    }

    //Handle auth
    override fun handleAuth(listener: ILoginSucceeded) {
        loginListener = listener
        // All three auth methods share one launcher and one result callback and differ only in the
        // target passed.
        authResult.launch(AuthTarget.WELCOME)
    }

    override fun handleRegister(listener: ILoginSucceeded) {
        loginListener = listener
        authResult.launch(AuthTarget.REGISTER)
    }

    override fun handleLogin(listener: ILoginSucceeded) {
        loginListener = listener
        authResult.launch(AuthTarget.LOGIN)
    }

    override fun logout(callback: ICallback?) {
        // Built on the main dispatcher, so callers on other threads can trigger the dialog.
        lifecycleScope.launch(Dispatchers.Main) {
            val dialogBuilder = AlertDialog.Builder(
                this@TabbarActivity,
                R.style.AlertDialog_AppCompat_Apptheme
            ).create()
            dialogBuilder.setTitle(R.string.more_logout)
            dialogBuilder.setMessage(resources.getString(R.string.logout_confirm))
            // Not cancelable, so the dialog closes only through one of its two buttons.
            dialogBuilder.setCancelable(false)
            dialogBuilder.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                resources.getString(R.string.cancel)
            ) { _, _ -> dialogBuilder.dismiss() }
            dialogBuilder.setButton(
                DialogInterface.BUTTON_POSITIVE,
                resources.getString(R.string.more_logout)
            ) { _, _ ->
                performLogout()
                lockOrientation()
            }
            dialogBuilder.show()
        }
    }

    /**
     * Starts SplashActivity and finishes this one, so the tab stack isn't kept after logging out.
     */
    fun performLogout() {
        val userService = UserService()
        userService.logOut()
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    // Every 5 seconds: hide the system UI in landscape, show it otherwise
    private var mTimer: Timer? = null
    /**
     * Runs on the timer's own thread, first at once and then every 5000 ms; each tick hops to the
     * UI thread, so a rotation is picked up within five seconds.
     */
    private fun startSystemUIObserver() {
        mTimer = Timer()
        mTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                        hideSystemUI()
                    } else {
                        showSystemUI()
                    }
                }
            }
        }, 0, 5000)
    }

    /**
     * Called on every resume; the blocking update flow starts only when an update is available and
     * the immediate type is allowed, while failures and cancellations are only logged.
     */
    fun checkForAppUpdates() {
        // Creates instance of the manager
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        // Returns a task that resolves to the update info
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update
        appUpdateInfoTask.addOnSuccessListener {

            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    it,
                    startUpdateActivityResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            }
        }
        appUpdateInfoTask.addOnFailureListener {
            MyLogger.instance.log(this, "Fail")
        }
        appUpdateInfoTask.addOnCanceledListener {
            MyLogger.instance.log(this, "Cacnel")
        }
    }
}
