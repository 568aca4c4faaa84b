/*
 * Holds the fullscreen advertisement and fetches a random one from AdvertisementsService on the
 * first request; later requests get the same object back without a new fetch. It also records a
 * view, both with the service and as an analytics event.
 */
package nl.daldalin.app.ui.main;

import androidx.lifecycle.ViewModel;

import enums.AdvertisementType;

import models.Advertisement;

import nl.daldalin.app.MyApplication;

import services.AnalyticsService;
import services.api.AdvertisementsService;

public class AdvertisementViewModel extends ViewModel {

    public interface IAdvertisementCallback {
        void onSuccess(Advertisement advertisement);
        void onError(Exception ex);
    }

    private Advertisement advertisement;
    private AdvertisementsService service = new AdvertisementsService();

    public void getAdvertisement(final IAdvertisementCallback callback) {
        if (advertisement != null) {
            // A cached advertisement is delivered right away on the caller's thread, with no
            // service call.
            callback.onSuccess(advertisement);
        } else {
            service.getRandomAdvertisement(AdvertisementType.fullscreen, new AdvertisementsService.IOnApiAddResult() {
                @Override
                public void onSuccess(Advertisement advertisement, int code) {
                    if (advertisement != null) {
                        // keep the shown advertisement so a click opens the same one
                        AdvertisementViewModel.this.advertisement = advertisement;
                        callback.onSuccess(advertisement);
                    } else {
                        // A successful response without an advertisement is turned into an error,
                        // so onSuccess only ever receives a non-null advertisement.
                        callback.onError(new Exception());
                    }
                }

                @Override
                public void onError(Exception ex) {
                    callback.onError(ex);
                }
            });
        }
    }

    public void logViewed(Advertisement advertisement) {
        service.logAdvertismentViewed(advertisement);
        // The analytics event is skipped when no application context is available; the service log
        // has already been sent.
        if (MyApplication.getAppContext() != null) {
            AnalyticsService.createInstance(MyApplication.getAppContext()).logEvent("advertisement_displayed", null, advertisement.title, String.valueOf(advertisement.id));
        }
    }
}
