/*
 * Works out position along a looped route. It rotates junction and leg lists so they start at a
 * chosen junction and run forward or backward, finds the nearest junction or geometry waypoint to
 * a location, sums leg distances between two junctions, and collects geofence targets sorted
 * nearest first. It holds no state. legsBetweenJunctions and getClosestJunctionToleg both go
 * through reorderRouteLegs, and the latter also uses reorderJunctions, so all of them share the
 * same rotation rules.
 */
package helpers.followroute;

import android.location.Location;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import models.Junction;
import models.interfaces.GeoFencable;
import models.route.Route;
import models.route.plan.RouteLeg;
import models.routestack.RoutestackGeometry;
import models.routestack.RoutestackLocation;

import nl.daldalin.app.BuildConfig;

import utils.MyLogger;
import utils.classes.ExpandedRouteLeg;

public class FollowRouteUtils {

    /**
     * Rotates the list to start at the junction with wonJunction's node id, then walks forward or
     * backward with wrap-around until each entry is copied once. [A,B,C,D] with pivot C gives
     * C,D,A,B, or C,B,A,D when reversed. A null pivot returns a plain copy.
     */
    public ArrayList<Junction> reorderJunctions(List<Junction> original, Junction wonJunction, boolean reverse) {
        if (wonJunction == null)
            return new ArrayList<>(original);

        ArrayList<Junction> junctionsNewList = new ArrayList<>();
        int indexToAddFrom = 0;

        boolean foundPivot = false;
        for(int i = 0; i < original.size(); i++) {
            Junction jxn = original.get(i);
            if(jxn.node_id.equals(wonJunction.node_id)) {
                indexToAddFrom = i;
                foundPivot = true;
                break;
            }
        }

        // With no match the start index becomes -1, which the loop wraps to the last entry:
        // [A,B,C,D] then gives D,A,B,C forward or D,C,B,A reversed.
        if(!foundPivot)
            indexToAddFrom = -1;

        int index = indexToAddFrom;

        while(original.size() != junctionsNewList.size()) {
            if(index >= original.size())
                index = 0;
            else if(index < 0)
                index = original.size() - 1;

            junctionsNewList.add(original.get(index));
            if(!reverse)
                index++;
            else
                index--;
        }

        return junctionsNewList;
    }

    /**
     * Builds the targets to watch: route junctions minus ignored ones, plus POIs and advertisers,
     * with nulls removed and sorted nearest first. junctionsToIgnore must not be null. A null
     * route or a null junction list gives an empty result.
     */
    public ArrayList<GeoFencable> getGeofencablesByDistance(Route route, Location loc, List<Junction> junctionsToIgnore, Junction nextJunction) {
        ArrayList<GeoFencable> geofencables = new ArrayList<>();
        if(route == null || route.junctions == null) {
            return geofencables;
        }

        ArrayList<Junction> filteredJunctions = new ArrayList<>();
        for(Junction junction : route.junctions) {
            if(!junctionsToIgnore.contains(junction))
                filteredJunctions.add(junction);
        }

        geofencables.addAll(filteredJunctions);
        // Once more than three junctions are ignored, nextJunction is added back even if the
        // filter removed it; a null nextJunction is dropped below.
        if(junctionsToIgnore.size() > 3) {
            geofencables.add(nextJunction);
        }
        // Debug builds watch every POI and advertiser; other builds watch only those flagged
        // is_geofence.
        if(BuildConfig.DEBUG) {
            geofencables.addAll(route.getPois());
            geofencables.addAll(route.getAdvertisers());
        } else {
            for(RoutestackLocation poi : route.getPois()) {
                if(poi.is_geofence)
                    geofencables.add(poi);
            }

            for(RoutestackLocation poi : route.getAdvertisers()) {
                if(poi.is_geofence)
                    geofencables.add(poi);
            }
        }

        // Removes every null entry before the sort calls distanceFrom on each item.
        geofencables.removeAll(Collections.singleton(null));

        MyLogger.instance.log(this, "Sorting based on Distance from: " + loc);
        // Without a location the list keeps insertion order: junctions first, then POIs, then
        // advertisers.
        if(loc != null) {
            Collections.sort(geofencables, new Comparator<GeoFencable>() {
                @Override
                public int compare(GeoFencable o1, GeoFencable o2) {
                    return Double.compare(o1.distanceFrom(loc), o2.distanceFrom(loc));
                }
            });
        }

        for(GeoFencable geo : geofencables) {
            String title = "";
            if (geo instanceof Junction)
                title = ((Junction) geo).name;
            else if (geo instanceof RoutestackLocation)
                title = ((RoutestackLocation) geo).name;

            if(loc != null) {
                double distanceM = geo.distanceFrom(loc);
                MyLogger.instance.log(this, title + ", " + distanceM + "m");
            }
        }

        return geofencables;
    }

    /**
     * Scans searchIn, or route.junctions when searchIn is null, and returns the smallest distance
     * with its junction. An empty list gives Double.MAX_VALUE and null.
     */
    public Pair<Double, Junction> getClosestJunctionTo(Route route, Location location, List<Junction> searchIn) {
        double minDistance = Double.MAX_VALUE;
        Junction target = null;

        List<Junction> junctionsToLoopOver = searchIn == null ? route.junctions : searchIn;
        for (Junction candidateJunction : junctionsToLoopOver) {
            double distance = candidateJunction.distanceFrom(location);
            minDistance = Math.min(distance, minDistance);
            // This is checked after the minimum is taken, so when two distances are equal the
            // later junction wins.
            if(distance == minDistance) {
                target = candidateJunction;
            }
        }

        return new Pair<Double, Junction>(minDistance, target);
    }

    /**
     * Reads each coordinate pair with index 0 as latitude and index 1 as longitude, measuring with
     * Location.distanceTo in metres. Null coordinates give Double.MAX_VALUE and null; ties go to
     * the later waypoint.
     */
    public Pair<Double, Location> getClosestWaypointTo(RoutestackGeometry geometry, Location location) {
        ArrayList<ArrayList<Double>> coordinatePairs = geometry.coordinates;
        double minDistance = Double.MAX_VALUE;
        Location target = null;

        if(coordinatePairs != null) {
            for (List<Double> coordinatePair : geometry.coordinates) {
                Location candidateLocation = new Location("");
                candidateLocation.setLongitude(coordinatePair.get(1));
                candidateLocation.setLatitude(coordinatePair.get(0));
                double distance = location.distanceTo(candidateLocation);
                minDistance = Math.min(distance, minDistance);
                if(distance == minDistance) {
                    target = candidateLocation;
                }
            }
        }

        return new Pair<Double, Location>(minDistance, target);
    }

    public Junction getJunctionByNodeId(Route route, String node_id) {
        for(Junction junction : route.junctions) {
            if(junction.node_id.equals(node_id)) {
                return junction;
            }
        }

        return null;
    }

    public double distanceBetween(GeoFencable geofencableA, GeoFencable geofencableB) {
        return geofencableA.distanceFrom(geofencableB.getLocation());
    }

    /**
     * Sums the legs that legsBetweenJunctions picks; when either end is not found that list is
     * empty and the result is 0.
     */
    public double distanceBetweenJunctions(Route route, Junction previous, Junction destination, Junction origin, boolean reverse) {
        List<RouteLeg> legs = legsBetweenJunctions(route, previous, destination, origin, reverse);
        MyLogger.instance.log(this, "Distance num legs: " + legs.size());
        return totalDistanceForLegs(legs);
    }

    public double totalDistanceForLegs(List<RouteLeg> legs) {
        double totalDistance = 0;
        for (RouteLeg routeLeg : legs) {
            // Each leg's distance is divided by 1000, so legs of 1500 and 2500 give 4.0.
            totalDistance += routeLeg.distance / 1000.0;
        }

        return totalDistance;
    }

    /**
     * Finds the route leg whose from/to coordinates equal those of leg, then walks the legs
     * backwards to the first one touching a route junction, returning that junction or null. Legs
     * are rotated only when startJunction is set.
     */
    public Junction getClosestJunctionToleg(Route route, RouteLeg leg, Junction startJunction, boolean reverse) {
        ArrayList<RouteLeg> legs = route.routeLegs;
        if(startJunction != null)
            legs = reorderRouteLegs(legs, startJunction, reverse);
        ArrayList<Junction> junctions = reorderJunctions(route.junctions, startJunction, reverse);

        int startLegIndex = -1;
        for (int i = 0; i < legs.size(); i++) {
            RouteLeg routeLeg = legs.get(i);
            // Uses exact double equality, so leg must carry the same coordinates as a stored route
            // leg, not recomputed ones.
            if (routeLeg.from.lat == leg.from.lat && routeLeg.from.lon == leg.from.lon &&
                    routeLeg.to.lat == leg.to.lat && routeLeg.to.lon == leg.to.lon) {
                startLegIndex = i;
                break;
            }
        }

        if(startLegIndex == -1)
            return null;

        int currentLegIndex = startLegIndex;
        boolean closestJunctionFound = false;
        Junction closestJunction = null;

        // Walk backwards through the legs until a leg ends (or starts) at a known junction
        while (!closestJunctionFound) {
            if(currentLegIndex >= legs.size())
                currentLegIndex = 0;
            else if(currentLegIndex < 0)
                currentLegIndex = legs.size() - 1;

            RouteLeg currentLeg = legs.get(currentLegIndex);

            if(!currentLeg.to.node_id.isEmpty() || !currentLeg.from.node_id.isEmpty()) {
                // The to end is preferred; from is used only when to has an empty node_id. Both
                // node_id values must be non-null for isEmpty() to work.
                String node_id = currentLeg.to.node_id.isEmpty() ? currentLeg.from.node_id : currentLeg.to.node_id;
                // The loop does not stop at a match, so when several junctions share the id, the
                // last one in the reordered list wins.
                for(Junction junction : junctions) {
                    if(junction.node_id.equals(node_id)) {
                        closestJunctionFound = true;
                        closestJunction = junction;
                    }
                }
            }

            currentLegIndex--;
            if(currentLegIndex < 0)
                currentLegIndex = legs.size() - 1;
            // Stops after one full lap: with five legs and start index 2 it checks 2, 1, 0, 4, 3,
            // then ends with null if none matched.
            if(currentLegIndex == startLegIndex) {
                closestJunctionFound = true;
            }
        }

        return closestJunction;
    }

    /**
     * Rotates the legs to start at startingJunction, then returns the inclusive run of legs from
     * the one leaving previous to the one arriving at destination. previous and destination must
     * not be null.
     */
    public ArrayList<RouteLeg> legsBetweenJunctions(Route route, Junction previous, Junction destination, Junction startingJunction, boolean reverse) {
        ArrayList<RouteLeg> legs = reorderRouteLegs(route.routeLegs, startingJunction, reverse);
        ArrayList<RouteLeg> filteredLegs = new ArrayList<>();

        int previousIndex = -1;
        for(int i = 0; i < legs.size(); i++) {
            RouteLeg leg = legs.get(i);
            boolean matches = false;
            // In reverse the list runs backwards but each leg keeps its own from/to, so travel
            // leaves through a leg's to end and the test flips.
            if(reverse)
                matches = leg.to.node_id.equals(previous.node_id);
            else
                matches = leg.from.node_id.equals(previous.node_id);
            if(matches) {
                previousIndex = i;
                break;
            }
        }

        int destinationIndex = -1;
        for(int i = 0; i < legs.size(); i++) {
            RouteLeg leg = legs.get(i);
            boolean matches = false;
            if(reverse)
                matches = leg.from.node_id.equals(destination.node_id);
            else
                matches = leg.to.node_id.equals(destination.node_id);

            if(matches) {
                destinationIndex = i;
                break;
            }
        }

        // The range runs from the smaller to the larger index, so the order of the two does not
        // matter. Forward legs A→B, B→C, C→D with previous B and destination D give B→C, C→D. If
        // either index is missing the result is an empty list.
        if(previousIndex != -1 && destinationIndex != -1) {
            int smallerIndex = Math.min(previousIndex, destinationIndex);
            int largerIndex = Math.max(previousIndex, destinationIndex);
            filteredLegs = new ArrayList<>(legs.subList(smallerIndex, largerIndex + 1));
        }

        return filteredLegs;
    }

    /**
     * Uses the same rotation as reorderJunctions, with the pivot being the first leg whose from is
     * wonJunction. A null or unmatched pivot returns the very same list object, not a copy, so
     * changing the result changes the input.
     */
    public ArrayList<RouteLeg> reorderRouteLegs(ArrayList<RouteLeg> original, Junction wonJunction, boolean reverse) {

        ArrayList<RouteLeg> routeLegsNewList = new ArrayList<>();
        int indexToAddFrom;

        int foundIndex = -1;
        if (wonJunction != null) {
            for (int i = 0; i < original.size(); i++) {
                RouteLeg leg = original.get(i);
                if (leg.from.node_id.equals(wonJunction.node_id)) {
                    foundIndex = i;
                    break;
                }
            }
        }

        indexToAddFrom = foundIndex;

        if (foundIndex == -1)
            return original;

        int index = indexToAddFrom;

        while (original.size() != routeLegsNewList.size()) {
            if (index >= original.size())
                index = 0;
            else if (index < 0)
                index = original.size() - 1;

            routeLegsNewList.add(original.get(index));
            if (!reverse)
                index++;
            else
                index--;
        }

        return routeLegsNewList;
    }

    /**
     * Works like reorderRouteLegs for ExpandedRouteLeg, matching on the wrapped leg's from node
     * id; a null or unmatched pivot also returns the input list itself.
     */
    public List<ExpandedRouteLeg> reorderExpandedRouteLegs(List<ExpandedRouteLeg> original, Junction wonJunction, boolean reverse) {
        if(wonJunction == null)
            return original;

        ArrayList<ExpandedRouteLeg> routeLegsNewList = new ArrayList<>();
        int indexToAddFrom = 0;

        boolean foundPivot = false;
        for(int i = 0; i < original.size(); i++) {
            ExpandedRouteLeg leg = original.get(i);
            if(leg.routeLeg.from.node_id.equals(wonJunction.node_id)) {
                indexToAddFrom = i;
                foundPivot = true;
                break;
            }
        }

        if(!foundPivot)
            indexToAddFrom = -1;

        if(indexToAddFrom == -1)
            return original;

        int index = indexToAddFrom;

        while(original.size() != routeLegsNewList.size()) {
            if(index >= original.size())
                index = 0;
            else if(index < 0)
                index = original.size() - 1;

            routeLegsNewList.add(original.get(index));
            if(!reverse)
                index++;
            else
                index--;
        }

        return routeLegsNewList;
    }

    /**
     * Keeps the first junction for each node id and preserves order; each candidate is checked
     * against every kept one, so cost grows with the square of the list size.
     */
    public List<Junction> removeDuplicates(List<Junction> input) {
        List<Junction> uniqueJunctions = new ArrayList<>();
        for(Junction candidateJunction : input) {
            boolean found = false;
            for(Junction uniqueJunction : uniqueJunctions) {
                if(uniqueJunction.node_id.equals(candidateJunction.node_id)) {
                    found = true;
                }
            }

            if(!found)
                uniqueJunctions.add(candidateJunction);
        }

        return uniqueJunctions;
    }
}
