/*
 * Fetches a random advertisement from the server, reports view and click events, and sends clicks
 * either to in-app handling or to the browser. Every network call first resolves an advertising
 * identifier through UUIDservice, then posts form parameters through client, and results come back
 * through callbacks. View and click reports check advertismentEventTracked before sending and
 * record the event there, so later calls for the same ad and event can be filtered. Two deprecated
 * helpers maintain a local ad table in adsRepository on background threads.
 */
package services.api;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;

import config.AppConfig;

import enums.AdvertisementType;

import helpers.AdvertisementsHelper;
import helpers.AndroidHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.Advertisement;

import org.json.JSONException;
import org.json.JSONObject;

import repository.AdsRepository;

import services.AnalyticsService;
import services.UUIDservice;
import services.api.advertisments.AdvertismentEventTracked;
import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;

import utils.MyLogger;

public class AdvertisementsService
{


    //region IOnApiAddResult
    public interface IOnApiAddResult {

        void onSuccess(Advertisement advertisement, int total);

        void onError(Exception e);
    }
    //endregion

    private AppsmederijClient client = new AppsmederijClient();
    private AdsRepository adsRepository = new AdsRepository();
    private AdvertisementsHelper helper = new AdvertisementsHelper();

    /**
     * Holds the per-ad event history that logAdvertismentViewed and logAdvertismentClicked consult
     * and update.
     */
    private AdvertismentEventTracked advertismentEventTracked = new AdvertismentEventTracked();


    /**
     * Chains two asynchronous steps: resolve the advertising identifier, then POST the type and
     * identifier to AppConfig.randomAd. A failure at either step is passed to callback.onError.
     */
    public void getRandomAdvertisement(AdvertisementType type, IOnApiAddResult callback) {
        UUIDservice.getUUID(new UUIDservice.AdvertisingIdCallback() {
            @Override
            public void onSuccess(String uuid) {
                client.makeCall(AppConfig.randomAd, Request.Method.POST, new ApiClient.IVolleyResponseListener() {
                    @Override
                    public void onResponse(final String response) {
                        // Parsing runs on a new thread, so the callback methods run off the thread
                        // that delivered the response. Callers that touch UI must switch threads
                        // themselves.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // The "ad" value is read as text and mapped by Gson. A missing
                                    // "ad" or "total" key throws JSONException, which goes to
                                    // onError.
                                    Advertisement ad = new Gson().fromJson(obj.getString("ad"), Advertisement.class);
                                    int total = obj.getInt("total");
                                    callback.onSuccess(ad, total);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyLogger.instance.log(this, e);
                                    callback.onError(e);
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }


                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", type.toString());
                        params.put("uuid", uuid);
                        return params;
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }



    /**
     * Sends at most one "view" report per call and skips it when the tracker says this ad's view
     * should not fire. The event is recorded locally before the identifier lookup, so a later
     * network failure does not undo the record.
     */
    public void logAdvertismentViewed(Advertisement advertisement) {
        if (!advertismentEventTracked.shouldFireEvent("view", advertisement.id)) {
            return;
        }

        advertismentEventTracked.trackEvent("view", advertisement.id);

        UUIDservice.getUUID(new UUIDservice.AdvertisingIdCallback() {
            @Override
            public void onSuccess(String uuid) {
                client.makeCall(AppConfig.trackads, Request.Method.POST, new ApiClient.IVolleyResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is only logged; the server result is not inspected.
                        MyLogger.instance.log(this, "Got response from logAdvertismentViewed");
                    }

                    @Override
                    public void onError(Exception e) {
                        MyLogger.instance.log(this, e);
                    }

                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("advertisement_id", String.valueOf(advertisement.id));
                        params.put("event", "view");
                        params.put("user_identifier", uuid);
                        return params;
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                MyLogger.instance.log(this, e);
            }
        });
    }

    /**
     * Reports the click, logs an analytics event when the fragment has a context, then opens the
     * ad's url either inside the app or in the browser.
     */
    public void handleAdvertisementClick(Advertisement advertisement, Fragment fragment) {
        logAdvertismentClicked(advertisement);
        // getContext() returns null when the fragment is detached. In that case the analytics
        // event and the browser launch are skipped, but the click report and internal handling
        // still run.
        if (fragment.getContext() != null) {
            AnalyticsService.getInstance().logEvent("advertisement_clicked", null, advertisement.title, String.valueOf(advertisement.id));
        }

        // An exact string match against the helper's internal URL list decides in-app handling;
        // any other url goes to the external browser.
        if (helper.getInternalUrls().contains(advertisement.url)) {
            helper.handleInternalUrl(advertisement, fragment);
        } else {
            if (fragment.getContext() != null) {
                AndroidHelper.openUrlInBrowser(fragment.getContext(), advertisement.url);
            }
        }
    }

    @Deprecated
    public void cleanUp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Advertisement> arr = adsRepository.all();
                for (Advertisement advertisement : arr) {
                    // A new Date is created for each ad, so "now" moves slightly forward during
                    // the loop.
                    if (advertisement.getEndDate().before(new Date())) {
                        adsRepository.delete("ID = ?", new String[] { String.valueOf(advertisement.id)});
                    }
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as logAdvertismentViewed but sends the event "click". It is called
     * only from handleAdvertisementClick.
     */
    private void logAdvertismentClicked(Advertisement advertisement) {
        if (!advertismentEventTracked.shouldFireEvent("click", advertisement.id)) {
            return;
        }

        advertismentEventTracked.trackEvent("click", advertisement.id);

        UUIDservice.getUUID(new UUIDservice.AdvertisingIdCallback() {
            @Override
            public void onSuccess(String uuid) {
                client.makeCall(AppConfig.trackads, Request.Method.POST, new ApiClient.IVolleyResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        MyLogger.instance.log(this, "Got response from logAdvertismentClicked");
                    }

                    @Override
                    public void onError(Exception e) {
                        MyLogger.instance.log(this, e);
                    }

                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("advertisement_id", String.valueOf(advertisement.id));
                        params.put("event", "click");
                        params.put("user_identifier", uuid);
                        return params;
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                MyLogger.instance.log(this, e);
            }
        });
    }

    @Deprecated
    private void cacheAds(final List<Advertisement> ads) {
        // TODO should test this.
        new Thread(new Runnable() {
            @Override
            public void run() {
                adsRepository.truncate();
                adsRepository.insert(ads);
            }
        }).start();
    }


}
