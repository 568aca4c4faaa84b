/*
 * Converts route ids in a short older format to current ids by looking each one up synchronously
 * through RouteService. Ids judged current pass through unchanged. Callers share one lazily
 * created instance.
 */
package services.api;

import java.util.ArrayList;
import java.util.List;

import services.api.clients.RouteStackClient;
import services.api.routes.RouteService;

@Deprecated
public class LegacyRouteService {
    private static LegacyRouteService _instance;
    private RouteStackClient client = new RouteStackClient();

    public static LegacyRouteService instance() {
        if (_instance == null) {
            _instance = new LegacyRouteService();
        }
        return _instance;
    }

    @Deprecated
    public String convertLegacyIdIfNeeded(String id) {
        // A legacy id is replaced with the looked-up id, which is null when the lookup throws.
        if (isLegacyId(id)) {
            return convertLegacyUuidToId(id);
        }
        return id;
    }

    @Deprecated
    public List<String> checkAndConvertLegacyIds(List<String> ids) {
        // see if any of our ID's are still UUID's and need to be converted
        List<String> newIds = new ArrayList<>();
        for (String id : ids) {
            if (isLegacyId(id)) {
                newIds.add(convertLegacyUuidToId(id));
            } else {
                newIds.add(id);
            }
        }
        return newIds;
    }

    @Deprecated
    public String convertLegacyUuidToId(String uuid) {
        // This is a blocking lookup and must run off the main thread.
        try {
            return RouteService.instance().getRouteByIdSync(uuid).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public boolean isLegacyId(String id) {
        // Uses length alone: an id of 14 characters or fewer is legacy, so a 10-character id is
        // converted and a 15-character id is kept. A null id throws NullPointerException.
        return id.length() <= 14;
    }
}
