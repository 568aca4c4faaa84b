/*
 * Runs app-wide startup and keeps the user's account and purchases in sync. onCreate fixes the
 * static instance and context first, applies the saved language, then sets up lifecycle tracking,
 * the Play services security provider, the user repository, analytics, Sentry, premium products, a
 * startup counter and location permission state. updateUser and updatePurchases call each other: a
 * successful refresh with the flag set starts purchase handling, and that handling refreshes the
 * user again with the flag cleared, so the chain runs at most one round. When the refresh fails,
 * the app restarts at the splash screen in a fresh task.
 */
package nl.daldalin.app

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

import dagger.hilt.android.HiltAndroidApp

import exeptions.FailedLoadingException

import helpers.LanguageHelper
import helpers.PreferenceHelper
import helpers.permissions.LocationPermissionHelper

import io.sentry.Hint
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.performance.AppStartMetrics

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext

import models.Purchase
import models.User

import nl.daldalin.app.ui.activities.SplashActivity

import repository.UserRepository

import services.AnalyticsService
import services.AppLifecycleObserver
import services.Iap.IAPService
import services.Iap.PremiumRouteService
import services.api.User.UserService

import utils.MyLogger

@HiltAndroidApp
class MyApplication : Hilt_MyApplication(), ComponentCallbacks2 {
    var numberOfStartups = 0

    override fun onCreate() {
        // Pairs with onApplicationPostCreate at the end of onCreate, so the startup time measured
        // covers everything in between.
        AppStartMetrics.onApplicationCreate(this)
        instance = this
        // Must come before any use of BuildConfig.DEBUG, which reads appContext when it is first
        // accessed; reading an unset lateinit throws.
        appContext = applicationContext

        // Load prefered language
        loadPreferedLangage()

        super.onCreate()

        // Application life cycle handler
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(
                AppLifecycleObserver()
            )

        // Update GMS TLS provider to latest
        try {
            // Updates the security provider through Google Play services; it throws the two Play
            // services exceptions caught below when the services are missing or need repair.
            ProviderInstaller.installIfNeeded(
                applicationContext
            )
            val sslContext = SSLContext.getInstance("TLSv1.2")
            // Null arguments select the default key managers, trust managers and random source.
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: GooglePlayServicesRepairableException) {
            // Each failure is only printed, so startup goes on without the updated provider.
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }


        val userRepo = UserRepository()
        userRepo.first()
        AnalyticsService.createInstance(this)

        // Create the client
        SentryAndroid.init(
            this
        ) { options: SentryAndroidOptions ->
            options.environment = if (BuildConfig.DEBUG) "Debug" else "Production"
            // Debug builds trace every transaction; production traces 5%, about one in twenty.
            options.tracesSampleRate = if (BuildConfig.DEBUG) 1.0 else 0.05

            // Events for this exception type are never sent to Sentry.
            options.addIgnoredExceptionForType(FailedLoadingException::class.java)

            // Decide whether a screenshot is attached to the event
            options.setBeforeScreenshotCaptureCallback { event: SentryEvent, hint: Hint?, debounce: Boolean ->
                if (event.isCrashed) {
                    // A crash always gets a screenshot, even while captures are being debounced.
                    return@setBeforeScreenshotCaptureCallback true
                }
                // For anything short of a crash, debouncing wins: a FATAL event arriving while
                // debounced gets no screenshot.
                if (debounce) {
                    return@setBeforeScreenshotCaptureCallback false
                }
                if (event.level == SentryLevel.FATAL) {
                    // or errors marked as fatal
                    return@setBeforeScreenshotCaptureCallback true
                }
                false
            }
        }

        // Initialize premium route service!
        PremiumRouteService.getInstance().loadProduct()

        // Increment the number of startups
        this.trackNumberOfStartups()

        // Initialize permission states
        LocationPermissionHelper().updateState()
        AppStartMetrics.onApplicationPostCreate(this)
    }

    /**
     * Uses appContext, so it must run after onCreate has set it.
     */
    fun updatePurchases() {
        val iapService = IAPService(
            appContext
        )
        iapService.setCallback(object : IAPService.IOnPurchaseFlowListener {
            override fun purchaseFlowPurchase(purchase: Purchase) {
                // Here, this is the anonymous listener, not the application, so the listener is
                // passed to the logger as the source.
                MyLogger.instance.log(this, "purchaseFlowPurchase")
            }

            override fun purchaseFlowUserCanceled() {
                MyLogger.instance.log(this, "purchaseFlowUserCanceled")
            }

            override fun purchaseFlowError(error: String?) {
                MyLogger.instance.log(this, "purchaseFlowError: $error")
            }
        })
        // Passing false stops the refresh from starting purchase handling again, so the two
        // methods don't loop.
        iapService.handlePendingPurchases() { this.updateUser(false) }
    }

    fun updateUser(updatePurchases: Boolean) {
        val userService = UserService()
        // Without a logged-in user nothing is fetched and no callback runs.
        if (!userService.loggedIn()) {
            return
        }
        userService.updateUserOrLogout(object : UserService.IGetUser {
            override fun userRetrieved(user: User) {
                MyLogger.instance.log(this, "updateUser: user updated! \ud83d\ude01")

                if (updatePurchases) {
                    // Purchase handling is skipped in debug builds even when it was requested.
                    if (!BuildConfig.DEBUG) {
                        this@MyApplication.updatePurchases()
                    }
                }
            }

            override fun failedGettingUser(ex: Exception) {
                MyLogger.instance.log(this, "updateUser: failed so we logged out: \ud83e\udd2c " + ex.message)
                val intent = Intent(this@MyApplication, SplashActivity::class.java)
                // CLEAR_TASK only works together with NEW_TASK; NEW_TASK is also needed because
                // the start comes from the application, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@MyApplication.startActivity(intent)
            }
        })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change, such as a new system locale, can replace the applied locale, so
        // the saved one is applied again.
        loadPreferedLangage()
    }

    fun loadPreferedLangage() {
        // Load prefered language
        val preferenceHelper = PreferenceHelper(this)
        // With no saved language, the current locale is left unchanged.
        val lang = preferenceHelper.readable.getString("prefered_language", null)
        if (lang != null) {
            LanguageHelper(this).setLocale(lang)
        }
    }

    fun getApplicationLifeCycle(): String {
        // Gives the name of the process lifecycle state, such as RESUMED or CREATED.
        return ProcessLifecycleOwner.get()
            .lifecycle
            .currentState.name
    }

    private fun trackNumberOfStartups() {
        // Track number of startups by preference helper
        val preferenceHelper = PreferenceHelper(this)
        // Reads the stored count, defaulting to 0, and adds one: on the first launch the count
        // becomes 1.
        this.numberOfStartups =
            preferenceHelper.readable.getInt("number_of_startups", 0) + 1

        MyLogger.instance
            .log(
                this,
                "Number of startups: " + this.numberOfStartups
            )

        // apply() writes in the background, so the new count is not yet on disk when onCreate goes
        // on.
        preferenceHelper.writable
            .putInt("number_of_startups", this.numberOfStartups).apply()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    companion object {
        @JvmStatic
        lateinit var instance: MyApplication
            private set

        @JvmStatic
        lateinit var appContext: Context
            private set

        @get:JvmStatic
        val availableMemory: ActivityManager.MemoryInfo
            get() {
                // Builds a new MemoryInfo on each access, so every read is a fresh snapshot taken
                // at call time.
                val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                return memoryInfo
            }

        @JvmField var applicationIsActive: Boolean = false
    }
}
