/*
 * Turns a paginated JSON reply, an object with a "results" array and a "metadata" entry, into a
 * list of items plus paging counts. fromRouteJson is a static path for routes only: each element
 * goes through routeFromJson, which parses the Route in light mode and then fills its junctions
 * and legs from its plan. loadFromJson is the generic path for an instance built with a class
 * token, and maps each element with Gson straight to that class.
 */
package services.api.responses;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import helpers.route.RoutePlanParser;

import java.util.ArrayList;

import lib.gson.factories.GsonBuilderFactory;

import models.route.Route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutestackPaginatedResponse<T> {

    public ArrayList<T> results;
    /**
     * Kept because T is erased at runtime; loadFromJson hands this class to Gson as the target
     * type for every element.
     */
    final Class<T> typeParameterClass;
    public RoutestackResponseMetadata metadata;


    public RoutestackPaginatedResponse(Class<T> typeParameterClass){
        this.typeParameterClass = typeParameterClass;
    }

    public static RoutestackPaginatedResponse<Route> fromRouteJson(String json) throws JSONException {
        RoutestackPaginatedResponse<Route> answer = new RoutestackPaginatedResponse<>(Route.class);

        JSONObject j = new JSONObject(json);
        // A missing "results" key makes getJSONArray throw JSONException, so nothing is returned
        // in that case.
        JSONArray array = j.getJSONArray("results");
        ArrayList<Route> loadedRoutes = new ArrayList<>();
        for (int i = 0; i < array.length(); i ++) {
            // Each element is read as a string and parsed on its own, always in LIGHT mode, then
            // given its junctions and legs.
            loadedRoutes.add(RoutestackPaginatedResponse.routeFromJson(array.getString(i), GsonBuilderFactory.ParseMode.LIGHT));
        }

        answer.metadata = new Gson().fromJson(
                j.getString("metadata"),
                RoutestackResponseMetadata.class);
        answer.results = loadedRoutes;

        return answer;
    }

    public void loadFromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);

        JSONArray array = object.getJSONArray("results");

        this.metadata = new Gson().fromJson(
                object.getString("metadata"),
                RoutestackResponseMetadata.class);

        Gson lGson = new GsonBuilder().disableHtmlEscaping().create();
        // A fresh list replaces results from any earlier load rather than appending to them.
        this.results = new ArrayList<T>();
        for (int i = 0; i < array.length(); i ++) {
            // Plain Gson mapping: unlike fromRouteJson, no junctions or legs are derived here.
            this.results.add(lGson.fromJson(array.getString(i), this.typeParameterClass));
        }
    }

    public static Route routeFromJson(String s, GsonBuilderFactory.ParseMode mode) throws JSONException {
        Route parsedRoute = Route.fromJson(s, mode);
        // The parser takes both the plan and the route itself; junctions and routeLegs are then
        // overwritten with what it derives, replacing whatever the JSON held for them.
        RoutePlanParser planParser = new RoutePlanParser(parsedRoute.plan, parsedRoute);
        parsedRoute.junctions = planParser.getJunctions();
        parsedRoute.routeLegs =  planParser.getRouteLegs();

        return parsedRoute;
    }


}
