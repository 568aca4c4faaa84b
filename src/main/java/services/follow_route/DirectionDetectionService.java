/*
 * Guesses whether the rider moves along the route or against it from recent locations. Each
 * location is snapped to its nearest route point and consecutive point indexes are compared: a
 * rise counts forward, a fall counts backward, equal counts neither. The larger count decides, and
 * a tie or fewer than four locations gives unknown. One lazily created shared instance reads the
 * shared location history.
 */
package services.follow_route;

import android.location.Location;

import java.util.List;

import services.follow_route.models.LocationHistory;
import services.follow_route.models.LocationOnRouteInfo;
import services.follow_route.snapping.SnapToRouteLocationService;

import utils.MyLogger;

public class DirectionDetectionService {

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DirectionDetectionService instance;

    private final LocationHistory history;
    private final SnapToRouteLocationService snapToRouteService;

    private DirectionDetectionService() {
        history = LocationHistory.getInstance();
        snapToRouteService = new SnapToRouteLocationService();
    }

    public static DirectionDetectionService getInstance() {
        if (instance == null) {
            synchronized (DirectionDetectionService.class) {
                if (instance == null) {
                    instance = new DirectionDetectionService();
                }
            }
        }
        return instance;
    }

    public FollowRouteService.CyclingDirection attemptDetect() {
        return this.determineDirectionBasedOnHistory();
    }

    //------------------------ HELPER FUNCTIONS --------------------------

    /**
     * Determines the cycling direction based on the given list of locations.
     * @param locations The list of locations to analyze.
     * @return The determined cycling direction, which can be normal, reverse, or unknown.
     */
    public FollowRouteService.CyclingDirection determineDirectionBasedOnLocations(List<Location> locations) {
        // Four is the floor, though skipped unsnapped points can leave fewer comparisons than that
        // suggests.
        if (locations.size() < 4) {
            return FollowRouteService.CyclingDirection.unkown;
        }

        int forwardCount = 0;
        int backwardCount = 0;
        int lastPointIndex = -1;

        for (Location loc : locations) {
            LocationOnRouteInfo closestToCurrent = this.snapToRouteService.closetPointInRoute(loc);
            // Unsnapped points are skipped without resetting lastPointIndex, so the next point
            // compares with the last snapped one.
            if (closestToCurrent == null || closestToCurrent.index == -1) continue;

            if (lastPointIndex != -1) {
                if (lastPointIndex < closestToCurrent.index) {
                    forwardCount++;
                } else if (lastPointIndex > closestToCurrent.index) {
                    backwardCount++;
                }
            }
            lastPointIndex = closestToCurrent.index;
        }
        // Example: indexes 3, 5, 5, 4, 8 give forward 2 and backward 1, so normal.
        FollowRouteService.CyclingDirection direction = FollowRouteService.CyclingDirection.unkown;
        if (forwardCount > backwardCount) direction = FollowRouteService.CyclingDirection.normal;
        else if (forwardCount < backwardCount) direction = FollowRouteService.CyclingDirection.reverse;

        MyLogger.instance.log(this,"\uD83D\uDEB2 Expecting user to be cycling: " + direction);
        return direction;
    }

    /**
     * Determines the cycling direction based on the current location history.
     * @return The determined cycling direction, which can be normal, reverse, or unknown.
     */
    private FollowRouteService.CyclingDirection determineDirectionBasedOnHistory() {
        if (this.history.size() < 4) {
            return FollowRouteService.CyclingDirection.unkown;
        }

        // A snapshot, so the loop works on a fixed list even if the history changes meanwhile.
        List<Location> locations = List.copyOf(this.history.getHistory());
        return determineDirectionBasedOnLocations(locations);
    }
}
