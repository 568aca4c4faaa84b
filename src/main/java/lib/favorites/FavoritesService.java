/*
 * Manages the user's favourite routes, stored locally as route ids in FavoriteRepository and
 * mirrored to the server when the user is logged in. Adding or removing a favourite writes
 * locally, then uploads the whole list. getFavoriteRoutes turns the stored ids into full Route
 * objects on a background thread, using cached routes first and the route API for the rest.
 * syncFavoritesRoutesToServer merges server and local ids, lets the legacy fixer clean them, posts
 * them and replaces the local list with the server's reply. When logged out, server calls are
 * skipped and callbacks get a local or empty list.
 */
package lib.favorites;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lib.legacyRoutes.LegacyRouteRepositoryFixer;

import models.route.Route;

import nl.daldalin.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.FavoriteRepository;
import repository.RouteRepository;

import services.Iap.PremiumRouteService;
import services.api.LegacyRouteService;
import services.api.User.UserService;
import services.api.clients.ApiClient;
import services.api.clients.AuthenticatedAppsmederijClient;
import services.api.routes.RouteService;

import utils.HashUtils;
import utils.MyLogger;

public class FavoritesService {
    /**
     * Lazily created singleton, so every caller shares the same repositories and client.
     */
    private static FavoritesService _instance;

    public static FavoritesService instance(){
        if( _instance == null ) _instance = new FavoritesService();
        return _instance;
    }

    private FavoriteRepository favoriteRepository = new FavoriteRepository();
    private RouteRepository routeRepository = new RouteRepository();
    private LegacyRouteService legacyRouteService = LegacyRouteService.instance();
    private AuthenticatedAppsmederijClient authenticatedClient = new AuthenticatedAppsmederijClient();

    public boolean addRouteToFavorites(@NonNull Route route){
        // The local insert result is returned whatever happens to the upload, which runs
        // afterwards and only logs failures.
        Boolean success = this.favoriteRepository.insert(
                    new FavoriteRepository.FavoriteRoute(route.id)
                );
        // Sends the full local list rather than just this change.
        uploadFavorites();
        return success;
    }

    public boolean removeRouteFromFavorites(@NonNull Route route){
        // Removal is also followed by a full upload, so the server copy tracks the local list
        // after each change.
        Boolean success = favoriteRepository.delete("routeId = ?", new String[]{route.id});
        uploadFavorites();
        return success;
    }

    /**
     * Sets favorite on each passed route in place from one read of the stored ids and returns the
     * same list; routes not stored get false, so earlier true values are overwritten.
     */
    public List<Route> updateFavoritedInRoutes(List<Route> routes){
        ArrayList<FavoriteRepository.FavoriteRoute> favorites = favoriteRepository.all();
        ArrayList<String> favoriteIds = new ArrayList<>();
        for (FavoriteRepository.FavoriteRoute f : favorites) {
            favoriteIds.add(f.route_id);
        }

        for (Route r : routes) {
            r.favorite = favoriteIds.contains(r.id);
        }

        return routes;
    }


    public boolean isRouteInFavorites(Route route) {
        ArrayList<FavoriteRepository.FavoriteRoute> favorites = favoriteRepository.all();
        ArrayList<String> favoriteIds = new ArrayList<>();
        for (FavoriteRepository.FavoriteRoute f : favorites) {
            favoriteIds.add(f.route_id);
        }

        return favoriteIds.contains(route.id);
    }

    /**
     * The work runs on a new thread and the callback is invoked on that thread, so UI work inside
     * it must be moved to the main thread.
     */
    public void getFavoriteRoutes(FavoriteRoutesCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FavoriteRepository.FavoriteRoute> allRawFavorites = favoriteRepository.all();
                ArrayList<String> allFavoriteRouteIds = new ArrayList<>();
                for (FavoriteRepository.FavoriteRoute r : allRawFavorites) {
                    // Legacy ids are converted before lookup, while allRawFavorites keeps the
                    // unconverted ids that the sort below compares against.
                    allFavoriteRouteIds.add(legacyRouteService.convertLegacyIdIfNeeded(r.route_id));
                }

                // The set drops duplicates, e.g. two stored ids converting to the same route, and
                // removeNull drops ids that converted to null; the order is not kept through the
                // set.
                HashSet<String> uniqueMappedIds = new HashSet<>();
                uniqueMappedIds.addAll(allFavoriteRouteIds);
                allFavoriteRouteIds.clear();
                allFavoriteRouteIds.addAll(HashUtils.removeNull(uniqueMappedIds));

                // The generated IN clause and the bound argument array are both built from the
                // same id list, so their counts match.
                List<Route> fullFavoritedRoutes = routeRepository.allWhere(
                        "routeId IN (" + favoriteRepository.generateWhereInCause(allFavoriteRouteIds) + ")",
                        allFavoriteRouteIds.toArray(new String[allFavoriteRouteIds.size()])
                );

                // Fallback: when the query found nothing, match the cached routes by id manually
                List<Route> allCachedRawRoutes = routeRepository.all();
                // Used only when the query returned nothing although favourites exist; it matches
                // every cached route against the id list one by one.
                if(fullFavoritedRoutes.size() == 0 && allRawFavorites.size() > 0) {
                    for (Route rt :allCachedRawRoutes) {
                        if(allFavoriteRouteIds.contains(rt.id)){
                            fullFavoritedRoutes.add(rt);
                        }
                    }
                }

                // A count mismatch means some ids have no local route. For example, 3 ids with 2
                // routes found lead to one API fetch for the missing id.
                if (fullFavoritedRoutes.size() != allFavoriteRouteIds.size())
                {
                    RouteService routeService = RouteService.instance();

                    ArrayList<String> foundIds = new ArrayList<>();
                    for (Route route: fullFavoritedRoutes) {
                        foundIds.add(route.id);
                    }

                    for (String id : allFavoriteRouteIds)
                    {
                        if (foundIds.contains(id)) continue;

                        // A blocking call, made on this background thread; a null result leaves
                        // that favourite out of the list.
                        Route rt = routeService.getRouteByIdSync( id );
                        if (rt != null) {
                            fullFavoritedRoutes.add(rt);
                            // Caching the fetched route lets a later call find it locally without
                            // the API.
                            routeService.cacheRoute(rt);
                        }
                    }
                }

                Collections.sort(fullFavoritedRoutes, new Comparator<Route>() {
                    @Override
                    public int compare(Route r1, Route r2) {
                        // Sorting by position in the stored list keeps the saved order, so with
                        // stored ids [B, A] route B comes first. An id that exists only after
                        // conversion gets -1 and sorts ahead of all others.
                        int r1Index = indexOfRouteInFavoriteList(allRawFavorites, r1.id);
                        int r2Index = indexOfRouteInFavoriteList(allRawFavorites, r2.id);

                        return Integer.compare(r1Index, r2Index);
                    }
                });

                for (Route r: fullFavoritedRoutes) {
                    // Every route returned here is a favourite, including those fetched from the
                    // API.
                    r.favorite = true;
                }

                // Unlock and finished state are applied last, so the callback receives fully
                // updated routes.
                fullFavoritedRoutes = new PremiumRouteService(MyApplication.getAppContext()).updateUnlockStateIn(new ArrayList<>(fullFavoritedRoutes));
                fullFavoritedRoutes = new FinishedRoutesService().updateFinishedRoute(fullFavoritedRoutes);
                callback.onFetch(fullFavoritedRoutes);
            }
        }).start();
    }

    /**
     * Returns the index of the first stored entry with this id, or -1 when none matches.
     */
    private int indexOfRouteInFavoriteList(List<FavoriteRepository.FavoriteRoute> allRawFavorites, String id) {
        for(FavoriteRepository.FavoriteRoute r: allRawFavorites) {
            if (r.route_id.equals(id)) return allRawFavorites.indexOf(r);
        }
        return -1;
    }

    public interface FavoriteRoutesCallback {
        void onFetch(List<Route> routes);
    }

    public interface FavoriteItemsCallback {
        void onFetch(List<FavoriteRepository.FavoriteRoute> favorites);
        void onError(Exception exception);
    }

    /**
     * Logged-out users get an empty list at once, with no network call.
     */
    public void downloadFromServer(FavoriteItemsCallback onFavoritesCallback){
        if(loggedIn()) {
            String url = "/favorites/get";
            authenticatedClient.makeCall(url, Request.Method.GET, new ApiClient.IVolleyResponseListener() {

                @Override
                public void onResponse(String response) {
                    try {
                        // A body that is not JSON or lacks the favorites array is reported through
                        // onError instead of being thrown.
                        List<FavoriteRepository.FavoriteRoute> apiFavorites = jsonStringToRoutes(response);
                        onFavoritesCallback.onFetch(apiFavorites);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFavoritesCallback.onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    onFavoritesCallback.onError(e);
                }

                @Override
                public Map<String, String> getParams() {
                    return null;
                }
            });
        } else {
            onFavoritesCallback.onFetch(new ArrayList<>());
        }
    }

    /**
     * The server's reply is ignored and errors are only logged, so callers cannot tell whether the
     * upload worked.
     */
    public void uploadFavorites(){
        postFavoritesToServer(this.favoriteRepository.all(), new FavoriteItemsCallback() {
            @Override
            public void onFetch(List<FavoriteRepository.FavoriteRoute> routes) {}

            @Override
            public void onError(Exception e) {
                MyLogger.instance.log(this, e);
            }
        });
    }

    public void postFavoritesToServer(List<FavoriteRepository.FavoriteRoute> routes, FavoriteItemsCallback onFavoritesCallback){
        // When logged out, the given list is handed straight back. syncFavoritesRoutesToServer
        // then refills the local store with its own contents.
        if(loggedIn()) {
            String url = "/favorites/sync";
            authenticatedClient.makeCall(url, Request.Method.POST, new ApiClient.IVolleyResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        List<FavoriteRepository.FavoriteRoute> apiFavorites = jsonStringToRoutes(response);
                        onFavoritesCallback.onFetch(apiFavorites);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFavoritesCallback.onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    onFavoritesCallback.onError(e);
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    for (int i = 0; i < routes.size(); i++) {
                        // Each id becomes an indexed form field, e.g. two favourites become
                        // favorites[0] and favorites[1]; an empty list sends no fields.
                        params.put("favorites[" + i + "]", routes.get(i).route_id);
                    }

                    return params;
                }
            });
        } else {
            onFavoritesCallback.onFetch(routes);
        }
    }

    public void syncFavoritesRoutesToServer(FavoriteItemsCallback callback) {
        // The order matters: download the remote ids, merge them into the local store, clean
        // legacy entries, post the cleaned list, then replace the local store with the server's
        // reply.
        downloadFromServer(new FavoriteItemsCallback() {
            @Override
            public void onError(Exception e) { callback.onError(e); }

            @Override
            public void onFetch(List<FavoriteRepository.FavoriteRoute> routes) {
                List<FavoriteRepository.FavoriteRoute> localFavorites = favoriteRepository.all();
                // Remote ids are appended to the full local list and everything is inserted, so
                // local entries are inserted again; how duplicates are stored is up to
                // FavoriteRepository.
                localFavorites.addAll(routes);
                favoriteRepository.insert(localFavorites);

                new LegacyRouteRepositoryFixer().cleanupFavorites();

                // Then push the cleaned-up favorites back, so legacy data is fixed in one sync step
                ArrayList<FavoriteRepository.FavoriteRoute> currentFavorites = favoriteRepository.all();
                // The list is read after cleanup, so the fixer's changes are what gets posted.
                postFavoritesToServer(currentFavorites, new FavoriteItemsCallback() {
                    @Override
                    public void onFetch(List<FavoriteRepository.FavoriteRoute> routes) {
                        // The local store is emptied and refilled from the server's reply, so the
                        // server's list wins; if the post fails, the merged local list stays as it
                        // is.
                        favoriteRepository.truncate();
                        favoriteRepository.insert(routes);

                        callback.onFetch(routes);
                    }

                    @Override
                    public void onError(Exception e) { callback.onError(e);}
                });
            }
        });
    }

    private List<FavoriteRepository.FavoriteRoute> jsonStringToRoutes(String response) throws JSONException {
        JSONObject body = new JSONObject(response);
        // Each array element is read as a string and turned into a FavoriteRoute, so a favorites
        // array of two ids yields two entries.
        JSONArray routes = body.getJSONArray("favorites");
        ArrayList<FavoriteRepository.FavoriteRoute> parsedRoutes = new ArrayList<FavoriteRepository.FavoriteRoute>();

        for (int i = 0; i < routes.length(); i++) {
            FavoriteRepository.FavoriteRoute parsedRoute = FavoriteRepository.FavoriteRoute.fromJson(routes.getString(i));
            parsedRoutes.add(parsedRoute);
        }

        return parsedRoutes;
    }

    private Boolean loggedIn(){
        // A new UserService is created on each check, so every call reads the current login state.
        return new UserService().loggedIn();
    }
}
