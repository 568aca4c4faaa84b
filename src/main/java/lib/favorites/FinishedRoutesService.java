/*
 * Keeps finished-route records in step between a local repository and the server, and marks routes
 * as finished. updateFinishedRoute reads the local store to flag routes. postToServer sends a
 * single record. downloadFromServer blocks on a GET, stores every parsed record, then runs the
 * legacy cycled-route cleanup. fixLegacyUuid works on a background thread: it posts a map of old
 * to new ids, and on success clears the store and downloads it again. All requests share the one
 * authenticated client held in the field.
 */
package lib.favorites;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lib.legacyRoutes.LegacyRouteRepositoryFixer;

import models.FinishedRoute;
import models.route.Route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.FinishedRouteRepository;

import services.SubscriptionService;
import services.api.LegacyRouteService;
import services.api.clients.ApiClient;
import services.api.clients.AuthenticatedAppsmederijClient;
import services.api.requests.finishedroute.PostLegacyFinishedRoutes;

import utils.MyLogger;

public class FinishedRoutesService {

    /**
     * Shared by every request here, including the one made from the background thread in
     * fixLegacyUuid.
     */
    private AuthenticatedAppsmederijClient authenticatedClient = new AuthenticatedAppsmederijClient();


    /**
     * Sets finished and finishedOn in place on each route whose id matches a stored record's
     * route_id; for example, with routes A and B and a stored record for A, only A is flagged. The
     * input list comes back unchanged when there is no active subscription or the store is empty.
     */
    public List<Route> updateFinishedRoute(List<Route> list) {
        if (new SubscriptionService().hasActiveSubscription()) {
            List<Route> result = new ArrayList<>();
            List<FinishedRoute> allFinishedRoutes = new FinishedRouteRepository().all();
            // The returned new list still holds the same Route objects, which have been changed in
            // place.
            if (allFinishedRoutes.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Route route = list.get(i);
                    for (FinishedRoute finishedRoute : allFinishedRoutes) {
                        // Records with a null route_id are skipped, and the break keeps the first
                        // matching record's date.
                        if (finishedRoute.route_id != null && finishedRoute.route_id.equals(route.id)) {
                            route.finished = true;
                            route.finishedOn = finishedRoute.finished_on;
                            break;
                        }
                    }
                    // Every route is added, matched or not, so order and size match the input.
                    result.add(route);
                }
                return result;
            }
        }

        return list;
    }

    /**
     * Looks up the stored record by the routeID column, using the route's id.
     */
    public FinishedRoute isRouteFinished(Route route) {
        FinishedRouteRepository finishedRouteRepository = new FinishedRouteRepository();
        return finishedRouteRepository.firstWhere("routeID = ?", new String[]{route.id});
    }

    /**
     * Fires an asynchronous POST whose outcome is only logged; the local store is not touched and
     * nothing is retried.
     */
    public void postToServer(FinishedRoute finishedRoute) {
        authenticatedClient.makeCall("/finishedRoutes", Request.Method.POST, new ApiClient.IVolleyResponseListener() {
            @Override
            public void onError(Exception error) {
                MyLogger.instance.log(this, error);

            }

            @Override
            public void onResponse(String response) {
                MyLogger.instance.log(this, response);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The route id and the formatted finish date are the only parameters supplied with
                // the request.
                params.put("route_id", ((FinishedRoute) finishedRoute).route_id);
                params.put("finished_on", ((FinishedRoute) finishedRoute).dateString());

                return params;
            }
        });
    }

    /**
     * Blocks the calling thread for up to 10 seconds while waiting on the GET.
     */
    public void downloadFromServer() {
        AuthenticatedAppsmederijClient client = this.authenticatedClient;
        Future<String> future = client.makeSyncCall("/finishedRoutes", Request.Method.GET, new ApiClient.VolleyResponseListener() {
            @Override
            public void onError(Exception error) {
                MyLogger.instance.log(this, error);

            }
        });

        try {
            // On timeout, failure or interruption nothing is parsed or inserted, and the catch
            // blocks below only print the error.
            String response = future.get(10, TimeUnit.SECONDS);
            JSONObject entireData = new JSONObject(response);
            // The response must be an object with a "finished_routes" array; each element is
            // passed as a string to FinishedRoute.fromJson.
            JSONArray suggestions = entireData.getJSONArray("finished_routes");

            ArrayList<FinishedRoute> finishedRoutes = new ArrayList<>();

            for (int i = 0; i < suggestions.length(); i++) {
                String routeJsonString = suggestions.getString(i);
                FinishedRoute finishedRoute = FinishedRoute.fromJson(routeJsonString);
                finishedRoutes.add(finishedRoute);
            }

            // Insertion happens only after the whole array parsed, so a JSONException partway
            // leaves the store unchanged.
            FinishedRouteRepository repository = new FinishedRouteRepository();
            repository.insert(finishedRoutes);
            // The cleanup runs only after a successful insert.
            new LegacyRouteRepositoryFixer().cleanupCycledRoutes();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns at once; the scan and request run on a new thread.
     */
    public void fixLegacyUuid() {
        new Thread(() -> {
            FinishedRouteRepository finishedRouteRepository = new FinishedRouteRepository();
            LegacyRouteService legacyRouteService = LegacyRouteService.instance();
            ArrayList<FinishedRoute> allFinishedRoutes = finishedRouteRepository.all();

            Map<String, String> mapToUpdate = new HashMap<>();
            for (FinishedRoute finishedRoute : allFinishedRoutes) {
                if (!legacyRouteService.isLegacyId(finishedRoute.route_id)) continue;

                String possibleNewId = legacyRouteService.convertLegacyIdIfNeeded(finishedRoute.route_id);
                // Only ids that really change are kept, keyed by the old id, so duplicate old ids
                // collapse to one entry.
                if (!finishedRoute.route_id.equals(possibleNewId)) {
                    mapToUpdate.put(finishedRoute.route_id, possibleNewId);
                }
            }

            // With nothing to convert, no request is sent and the store stays as it is.
            if (mapToUpdate.size() == 0) return;
            try {
                JSONObject json = new PostLegacyFinishedRoutes(mapToUpdate).toJson();
                this.authenticatedClient.makeCallWith("/finishedRoutes/legacy",
                        json,
                        Request.Method.POST,
                        new ApiClient.VolleyResponseListener() {

                            @Override
                            public void onResponse(String response) {
                                // The store is truncated before the re-download inserts the
                                // server's records, so the local rows are replaced by what the
                                // server returns.
                                finishedRouteRepository.truncate();
                                FinishedRoutesService.this.downloadFromServer();
                            }

                            @Override
                            public void onError(Exception error) {
                                MyLogger.instance.log(this, error);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
