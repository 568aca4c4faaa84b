/*
 * Fetches locations from the route API, either a single location by uuid or a list within a
 * distance of a coordinate. Requests run asynchronously through client. Each listener maps the
 * response and calls one of its callback's methods.
 */
package services.api;

import com.android.volley.Request;

import config.AppConfig;

import java.util.List;
import java.util.Locale;

import models.routestack.RoutestackLocation;

import org.json.JSONException;

import services.api.clients.ApiClient;
import services.api.clients.RouteStackClient;
import services.api.responses.RoutestackPaginatedResponse;

public class RoutestackLocationService {
    private RouteStackClient client = new RouteStackClient();

    //region RoutestackLocationsDetailsCallback
    public interface RoutestackLocationsDetailsCallback {
        void fetchedLocations(List<RoutestackLocation> locations);
        void onError(Exception e);
    }
    public interface RoutestackLocationDetailsCallback {
        void fetchedLocation(RoutestackLocation location);
        void onError(Exception e);
    }
    //endregion

    public void getLocationByUuid(String uuid, RoutestackLocationDetailsCallback callback) {
        // The URL is the locations base, then "/", then the uuid.
        this.client.makeCall(String.format("%1$s/%2$s", AppConfig.routestackLocations, uuid), Request.Method.GET, new ApiClient.VolleyResponseListener() {
            @Override
            public void onResponse(String response) {
                // Mapping is left to RoutestackLocation.fromJson, and no exception from it is
                // caught here.
                RoutestackLocation location = RoutestackLocation.fromJson(response);
                callback.fetchedLocation(location);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The "around" query puts longitude before latitude, takes the distance in meters and asks for
     * at most 200 results in one page.
     */
    public void SearchLocationsByCoordinates(Double lat, Double lng, Double maxDistanceMeters, RoutestackLocationsDetailsCallback callback) {
        // Locale.ENGLISH and the comma-to-dot replacement keep decimal points in the query. For
        // example, lat 52.1, lng 5.3 and distance 500.0 give
        // "?around=5.3,52.1&distance=500.0&limit=200".
        String url = String.format(Locale.ENGLISH, "%1$s?around=%2$s,%3$s&distance=%4$s&limit=200", AppConfig.routestackLocations, lng.toString().replace(",", "."), lat.toString().replace(",", "."), maxDistanceMeters.toString().replace(",", "."));

        this.client.makeCall(url, Request.Method.GET, new ApiClient.VolleyResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    RoutestackPaginatedResponse<RoutestackLocation> pagedResponse = new RoutestackPaginatedResponse<>(RoutestackLocation.class);
                    pagedResponse.loadFromJson(response);
                    // Only this page's results are returned; further pages are not requested.
                    callback.fetchedLocations(pagedResponse.results);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
