/*
 * Requests a route plan between two locations from the route API and turns it into a Trip. The
 * Trip holds the distance in kilometers and the legs parsed by RoutePlanParser. Invalid input
 * returns early without calling either callback method.
 */
package services.api;

import android.location.Location;

import com.android.volley.Request;

import config.AppConfig;

import helpers.route.RoutePlanParser;

import models.route.plan.Trip;

import org.json.JSONException;
import org.json.JSONObject;

import services.api.clients.ApiClient;
import services.api.clients.RouteStackClient;
import services.api.requests.RoutestackTripRequest;
import services.api.responses.RoutestackPlanResponse;

import utils.MyLogger;

public class TripService {

    public interface OnTripResult {
        void onSuccess(Trip trip);

        void onError(Exception e);
    }

    private RouteStackClient client;

    public TripService() {
        this.client = new RouteStackClient();
    }

    public void getTrip(Location from, Location to, final OnTripResult callback) {
        // A null location, or any coordinate of exactly 0.0, ends the call here and neither
        // callback method runs.
        if (from == null || to == null) {
            return;
        }

        if (from.getLatitude() == 0.0 || from.getLongitude() == 0.0 || to.getLatitude() == 0.0 || to.getLongitude() == 0.0) {
            // invalid coordinates supplied?
            return;
        }

        MyLogger.instance.log(this, "Trip to " + to.getLatitude() + "," + to.getLongitude());
        RoutestackTripRequest tripRequest = new RoutestackTripRequest();
        tripRequest.setFrom(from);
        tripRequest.setTo(to);

        // If toJson fails, data stays null and the request is still sent with that null body.
        JSONObject data = null;
        try {
            data = tripRequest.toJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POSTs to the routes base URL followed by "/plan".
        this.client.makeJsonObjectCall(String.format("%1$s/plan", AppConfig.routeStackRoutes), data, Request.Method.POST, new ApiClient.VolleyResponseListener() {
            @Override
            public void onResponse(String response) {
                // Runs the base listener's handler before mapping the response.
                super.onResponse(response);

                RoutestackPlanResponse planResponse = RoutestackPlanResponse.fromJson(response);

                RoutePlanParser routePlanParser = new RoutePlanParser(planResponse.plan, null);

                // todo change below line
                Trip trip = new Trip(planResponse.plan.distance / 1000.0, routePlanParser.getRouteLegs()); // meters to km
                callback.onSuccess(trip);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onError(e);
            }
        });
    }
}
