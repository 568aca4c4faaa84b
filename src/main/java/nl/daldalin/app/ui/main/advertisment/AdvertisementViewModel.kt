/*
 * Supplies the advertisement a screen should show. A value set through setAdvertisment is returned
 * directly; otherwise a random fullscreen advertisement is fetched from AdvertisementsService and
 * passed back through IAdvertisementCallback. logViewed reports a display to the service and, when
 * an application context exists, to AnalyticsService.
 */
package nl.daldalin.app.ui.main.advertisment

import androidx.lifecycle.ViewModel
import enums.AdvertisementType
import models.Advertisement
import nl.daldalin.app.MyApplication
import services.AnalyticsService
import services.api.AdvertisementsService

class AdvertisementViewModel: ViewModel() {

    interface IAdvertisementCallback {
        fun onSuccess(advertisement: Advertisement)
        fun onError(ex: Exception)
    }

    private  var advertisement: Advertisement? = null;
    private val service = AdvertisementsService();

    fun setAdvertisment(add: Advertisement) {
        advertisement = add;
    }
    /**
     * A cached advertisement is delivered synchronously on the caller's thread. A fetched one is
     * not stored, so each call made without setAdvertisment triggers a new fetch.
     */
    fun getAdvertisement(callback: IAdvertisementCallback){
        if(advertisement != null) {
            callback.onSuccess(advertisement!!);
            return;
        }

        service.getRandomAdvertisement(AdvertisementType.fullscreen, object : AdvertisementsService.IOnApiAddResult {
            override fun onSuccess(advertisement: Advertisement?, total: Int) {
                // A successful response that carries no advertisement is reported as onError with
                // a plain Exception that has no message.
                if(advertisement != null) {
                    callback.onSuccess(advertisement);
                } else {
                    callback.onError(Exception());
                }
            }

            override fun onError(ex: Exception) {
                callback.onError(ex);
            }
        })
    }

    fun logViewed(advertisement: Advertisement) {
        service.logAdvertismentViewed(advertisement)

        // The analytics event is skipped when MyApplication.appContext is null, while the service
        // log above still runs.
        MyApplication.appContext?.let {
            AnalyticsService.getInstance().logEvent(
                "advertisement_displayed",
                null,
                advertisement.title,
                advertisement.id.toString()
            )
        }
    }
}
