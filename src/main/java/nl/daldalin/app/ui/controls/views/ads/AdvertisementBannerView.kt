/*
 * Shows a rotating banner advertisement unless the user has an active subscription, in which case
 * the view is hidden. Construction inflates the layout, registers a receiver for
 * "purchase_was_processed" broadcasts, loads a first ad and starts a coroutine that reloads every
 * refreshDelay milliseconds. Each load posts its result to the main thread, which sets visibility,
 * swaps the image and logs the view. Refreshing stops when too few ads exist, and the host pauses
 * or resumes it with activate and ends it with destroy.
 */
package nl.daldalin.app.ui.controls.views.ads

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import enums.AdvertisementType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import models.Advertisement
import nl.daldalin.app.MyApplication
import nl.daldalin.app.databinding.AdvertisementBannerLayoutBinding
import services.SubscriptionService
import services.AnalyticsService
import services.api.AdvertisementsService
import utils.MyLogger

class AdvertisementBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val advertisementsService = AdvertisementsService()
    var listener: AdvertiserListeren? = null
    var _binding: AdvertisementBannerLayoutBinding? = null
    /**
     * Throws if read while _binding is null, and _binding is only set when no subscription was
     * active at construction.
     */
    val binding get() = _binding!!
    /**
     * Milliseconds between reloads, so 15000 gives one reload every 15 seconds.
     */
    private val refreshDelay = 15000
    private var refreshHandler: Job? = null
    private var isRefreshing = false
    var advertisement: Advertisement? = null

    private val purchasesWasProcessed: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Recomputes visibility after a purchase: hidden when nothing is loaded yet or a
            // subscription is now active.
            this@AdvertisementBannerView.visibility = if ((advertisement == null) || SubscriptionService().hasActiveSubscription()) GONE else VISIBLE
        }
    }

    init {
        val subscriptionService = SubscriptionService()
        if (subscriptionService.hasActiveSubscription()) {
            this.visibility = GONE
        } else {
            LocalBroadcastManager.getInstance(context).registerReceiver(purchasesWasProcessed, IntentFilter("purchase_was_processed"))
            _binding = AdvertisementBannerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

            loadAdd()
            enableRefreshing()

            binding.imageView.setOnClickListener {
                advertisement?.let { advertisement ->
                    listener?.onAdvertiserClicked(advertisement)
                }
            }

            binding.closeButton.setOnClickListener {
                listener?.onHideAdvertismentsClicked()
            }
        }
    }

    private fun loadAdd() {
        // Only fetches while the app is active and unsubscribed; otherwise it cancels the refresh
        // loop.
        if(MyApplication.applicationIsActive && !SubscriptionService().hasActiveSubscription())
            advertisementsService.getRandomAdvertisement(AdvertisementType.banner, object: AdvertisementsService.IOnApiAddResult{
                override fun onSuccess(advertisement: Advertisement?, total: Int) {
                    if(total == 0)
                        stopRefreshing()

                    // View changes and Glide are posted to the main looper so they run on the UI
                    // thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        if(advertisement == null) {
                            this@AdvertisementBannerView.visibility = GONE
                            stopRefreshing()
                            return@post
                        }
                        if (context == null || (context as? Activity)?.isFinishing == true || (context as? FragmentActivity)?.isDestroyed == true)
                            return@post
                        this@AdvertisementBannerView.visibility = VISIBLE
                        // Here total counts the available ads, so with total 1 there is nothing to
                        // rotate to and the loop stops after this ad is shown.
                        if(total < 2)
                            stopRefreshing()
                        // Skips the same ad drawn again, so it is neither reloaded nor logged a
                        // second time.
                        if (this@AdvertisementBannerView.advertisement?.id == advertisement.id) //this add is already shown
                            return@post
                        this@AdvertisementBannerView.advertisement = advertisement

                        if (_binding == null)
                            return@post

                        // Falls back to normal when image is null or empty.
                        val imageUrl = if (advertisement.image?.isNotEmpty() == true) advertisement.image else advertisement.normal
                        try {
                            Glide.with(this@AdvertisementBannerView).load(imageUrl).centerInside().into(binding.imageView)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        logEvent(advertisement)
                    }
                }

                override fun onError(ex: Exception) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(object: Runnable{
                        override fun run() {
                            MyLogger.instance.log(this, ex)
                            this@AdvertisementBannerView.visibility = GONE
                        }
                    })
                }

            })
        else
            stopRefreshing()
    }

    private fun logEvent(advertisement: Advertisement){
        if(this.context != null) {
            AnalyticsService.getInstance().logEvent("advertisement_displayed", null, advertisement.title, advertisement.id.toString())
            advertisementsService.logAdvertismentViewed(advertisement)
        }
    }

    @Synchronized
    private fun enableRefreshing(){
        stopRefreshing()
        // Each job waits, loads, then calls enableRefreshing again, which cancels this job and
        // launches the next one, forming a chain.
        refreshHandler = CoroutineScope(Dispatchers.Default).launch {
            delay(refreshDelay.toLong())
            if(isActive){
                loadAdd()
                // Locks the same monitor as the @Synchronized methods, so the check and re-arm
                // cannot interleave with stopRefreshing. If loadAdd stopped refreshing meanwhile
                // (for example total < 2), ensureActive throws and no new job is scheduled.
                synchronized(this@AdvertisementBannerView) {
                    ensureActive()
                    enableRefreshing()
                }
            }
        }
        isRefreshing = true
    }

    @Synchronized
    private fun stopRefreshing(){
        try{
            refreshHandler?.cancel()
            refreshHandler = null
        } catch (ex:Exception){
            //nothing
        }
        isRefreshing = false
    }

    /**
     * Lets the host pause the reload loop and later start it again from a fresh full delay.
     */
    fun activate(active: Boolean){
        if(active){
            enableRefreshing()
        } else {
            stopRefreshing()
        }
    }

    /**
     * Unregisters the purchase receiver and cancels the reload job; any exception is logged rather
     * than thrown.
     */
    fun destroy(){
        try{
            LocalBroadcastManager.getInstance(context).unregisterReceiver(purchasesWasProcessed)
            // Also stop the refresh job
            stopRefreshing()
        } catch (ex:Exception){
            MyLogger.instance.log(this, ex)
        }
    }

    /**
     * The close button only notifies this listener; the view does not hide itself.
     */
    interface AdvertiserListeren{
        fun onAdvertiserClicked(advertisement: Advertisement)
        fun onHideAdvertismentsClicked()
    }
}
