/*
 * Loads junction nodes from the route API in one of two ways. A blocking fetch gets all nodes and
 * also refreshes the local node table, while an asynchronous query gets nodes near a location.
 * Both paths parse a JSON array and map each element to JunctionNode with Gson. A deprecated
 * freshness check judges the local table by the first row's updated_at plus CACHE_DAYS.
 */
package services.api;

import android.location.Location;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import models.JunctionNode;

import org.json.JSONArray;
import org.json.JSONException;

import repository.NodeRepository;

import services.api.clients.ApiClient;
import services.api.clients.RouteStackClient;
import services.api.requests.nodes.NodeRequest;

import utils.MyLogger;

/**
 * This service provides junction nodes.
 */
public class JunctionNodeService {
    /**
     * Cache lifetime in days, added to the first node's updated_at in isCacheStilValid.
     */
    private static final int CACHE_DAYS = 14;
    private RouteStackClient client = new RouteStackClient();
    private NodeRepository nodeRepository = new NodeRepository();

    public JunctionNodeService() {
    }

    /**
     * onSuccess receives the parsed list, which is empty for an empty array. onError receives
     * request, JSON or Gson failures.
     */
    public interface INodeResultCallback {
        void onSuccess(List<JunctionNode> nodes);
        void onError(Exception e);
    }

    @Deprecated
    private boolean isCacheStilValid() {
        if (nodeRepository.getNumRows() <= 0) {
            return false;
        }

        MyLogger.instance.log(this, "Found JunctionNodes in local Repository");

        JunctionNode node = nodeRepository.first();
        if (node == null) {
            return false;
        }

        Calendar checkVaiidUntil = Calendar.getInstance();
        checkVaiidUntil.setTime(node.updated_at);
        checkVaiidUntil.add(Calendar.DAY_OF_YEAR, CACHE_DAYS);
        Date validUntil = checkVaiidUntil.getTime();
        Date now = Calendar.getInstance().getTime();

        // The comparison is inclusive, so a validUntil equal to now still counts as valid.
        if (!validUntil.before(now)) {
            MyLogger.instance.log(this, "JunctionNodes in local repository are valid until: " + validUntil);
            return true;
        }

        return false;
    }

    @Deprecated
    public List<JunctionNode> getAllNodes() throws InterruptedException, ExecutionException, TimeoutException, JSONException {
        List<JunctionNode> junctionNodes = new ArrayList<>();

        // TODO this should become a service
        MyLogger.instance.log(this, "Fetching junction nodes from RouteStack");
        Future pendingRequest = this.client.makeSyncCall(AppConfig.nodes, Request.Method.GET, null);
        String jsonResponse = (String) pendingRequest.get(10, TimeUnit.SECONDS);

        MyLogger.instance.log(this, "Got response with junction nodes from RouteStack");

        // Each element is read with getString, which yields the element's JSON text for Gson to
        // map.
        JSONArray jsonArray = new JSONArray(jsonResponse);
        for (int i = 0; i < jsonArray.length(); i++) {
            Gson gson = new Gson();
            junctionNodes.add(gson.fromJson(jsonArray.getString(i), JunctionNode.class));
        }

        // Replaces the local table with this result by truncating and then inserting, and only
        // after the whole array has parsed.
        cacheNodes(junctionNodes);
        MyLogger.instance.log(this, "Returning all nodes found: " + junctionNodes.size());

        return junctionNodes;
    }

    public void getNodesNear(Location location, INodeResultCallback callback) {
        // The work starts on a new thread. Any exception while building the request, for example
        // from fromLocation or toJson, is caught below and passed to onError.
        new Thread(() -> {
            try {
                // POSTs a JSON body built from the location to the nodes endpoint.
                client.makeJsonObjectCall(AppConfig.nodes, NodeRequest.Companion.fromLocation(location).toJson(), Request.Method.POST, new ApiClient.VolleyResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            List<JunctionNode> junctionNodes = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                junctionNodes.add(gson.fromJson(jsonArray.getString(i), JunctionNode.class));
                            }

                            callback.onSuccess(junctionNodes);
                        } catch (JSONException | JsonParseException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
            } catch (Exception e) {
                callback.onError(e);
            }
        }).start();


    }

    @Deprecated
    private void cacheNodes(List<JunctionNode> junctionNodes) {
        MyLogger.instance.log(this, "Caching Junction nodes in local Database");
        nodeRepository.truncate();
        nodeRepository.insert(junctionNodes);
    }

}
