/*
 * Tracks which legs of a Route the rider has covered. Each location update runs on a new thread
 * under one lock. RoutePositioningService locates the position on the route, InstructionService
 * receives the previous leg list with the new leg info, and the passed-leg list is then updated.
 * Every listed leg is marked Passed and the current one Current. Once FollowRouteService has more
 * than one reached junction, gaps in the list are filled from the route's full leg sequence. Other
 * methods derive missed junctions, cycled points and a completion percentage from this list and
 * from FollowRouteService.
 */
package services.follow_route.progress;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import helpers.UtilsHelper;
import helpers.followroute.FollowRouteHelper;
import helpers.followroute.FollowRouteUtils;

import java.util.ArrayList;
import java.util.List;

import lib.maps.LatLng;

import models.Junction;
import models.route.Route;
import models.route.plan.RouteLeg;

import nl.daldalin.app.MyApplication;

import services.follow_route.DirectionDetectionService;
import services.follow_route.FollowRouteService;
import services.follow_route.models.position.RouteLegInfo;
import services.follow_route.models.position.RoutePositioningInfo;
import services.follow_route.turn_by_turn.InstructionService;

import utils.GeoUtils;
import utils.MyLogger;
import utils.RoutePointsUtil;
import utils.classes.ExpandedRouteLeg;
import utils.classes.RoutePointsResult;

public class RouteProgressService extends ContextWrapper {

    private final RoutePositioningService routePositioningService = new RoutePositioningService();
    private InstructionService instructionService;
    /**
     * Legs covered so far, in the order they were added; checkforRouteLegSkips may replace the
     * whole list object.
     */
    private List<ExpandedRouteLeg> passedRouteLegs = new ArrayList<>();
    /**
     * passedRouteLegs gets reassigned, so locking on the list itself would change under waiting
     * threads; this fixed object stays the same for all of them.
     */
    private final Object passedRouteLegsLock = new Object();
    private int numberOfUpdates = 0;

    public Route route;

    /**
     * Seeding of passed legs starts in the background through setup, so the list may still be
     * empty right after construction.
     */
    public RouteProgressService(Context base, Route route) {
        super(base);
        this.route = route;
        instructionService = new InstructionService(base);
        setup();
    }

    public void setup(){
        // Seeds the list from the junctions FollowRouteService has already reached. Because this
        // runs on its own thread, it can finish after a location update has been handled; the lock
        // only keeps the two from interleaving.
        new Thread(()->{
            List<ExpandedRouteLeg> seeded = getPassedRouteLegsBassedOnJunctions(FollowRouteService.getInstance(getBaseContext()).reachedJunctions);
            synchronized (passedRouteLegsLock) {
                addPassedRouteLegs(seeded);
            }
        }).start();
    }

    /**
     * Each call starts a new thread, so updates run one at a time under the lock but not
     * necessarily in arrival order. Any exception is logged and that update is dropped.
     */
    public void locationUpdated(Location location) {

        new Thread(()->{
            try {
                synchronized (passedRouteLegsLock) {
                    RoutePositioningInfo info = routePositioningService.currentLocationOnRoute(location, this.route);
                    // InstructionService gets a copy of the legs as they stood before this update
                    // is applied.
                    instructionService.checkForInstructionUpdate(new ArrayList<>(passedRouteLegs), info.getRouteLegs());
                    updatePassedRouteLegs(info);
                }
            }catch (Exception e){
                MyLogger.instance.log(this, e);
            }
        }).start();
    }


    // Location updates

    private void updatePassedRouteLegs(RoutePositioningInfo info){
        // A positioning result without leg info leaves both the list and the counter untouched.
        if(info.getRouteLegs() != null){
            numberOfUpdates += 1;
            RouteLegInfo currentLeg = info.getRouteLegs().current;
            RouteLegInfo previous = info.getRouteLegs().previous;
            RouteLegInfo next = info.getRouteLegs().next;

            //reset all routeLegs
            for (ExpandedRouteLeg route: this.passedRouteLegs) {
                route.state = ExpandedRouteLeg.State.Passed;
            }

            // The previous leg is recorded only once the list already holds something, so the
            // first update adds just the current leg.
            if(passedRouteLegs.size() != 0 && previous != null){
                previous.routeLeg.state = ExpandedRouteLeg.State.Passed;
                if(!passedRouteLegs.contains(previous.routeLeg)) {
                    this.passedRouteLegs.add(previous.routeLeg);
                }
            }
            if(currentLeg != null){
                currentLeg.routeLeg.state = ExpandedRouteLeg.State.Current;
                if(!passedRouteLegs.contains(currentLeg.routeLeg)) {
                    this.passedRouteLegs.add(currentLeg.routeLeg);
                }
            }

            // Attempt to add missing legs
            if(FollowRouteService.getInstance(getBaseContext()).reachedJunctions.size() > 1) {
                this.fillOutMissingLegsInPassed();
            }
        }
    }

    /**
     * Skips a leg already present, compared with equals.
     */
    public void addPassedRouteLeg(ExpandedRouteLeg newRouteLeg){
        if(!passedRouteLegs.contains(newRouteLeg)){
            this.passedRouteLegs.add(newRouteLeg);
        }
    }
    /**
     * Unlike addPassedRouteLeg, this appends without checking for duplicates.
     */
    public void addPassedRouteLegs(List<ExpandedRouteLeg> legs){
        this.passedRouteLegs.addAll(legs);
    }

    /**
     * Hands the junctions reported by userMissedJunctions to FollowRouteService.
     */
    private void checkForMissingJunctions(){
        List<Junction> missing = userMissedJunctions();
        FollowRouteService.getInstance().addMissingJunctions(missing);
    }

    /**
     * Proceeds only when some listed leg is marked Current, and then checks the list for skipped
     * legs.
     */
    private void fillOutMissingLegsInPassed(){
        Optional<ExpandedRouteLeg> result = Iterators.tryFind(this.passedRouteLegs.iterator(), new Predicate<ExpandedRouteLeg>() {
            @Override
            public boolean apply(ExpandedRouteLeg routeLeg) {
                return routeLeg.state == ExpandedRouteLeg.State.Current;
            }
        });

        ExpandedRouteLeg current = result.orNull();
        if(current == null){
            return;
        }
        this.checkforRouteLegSkips(this.passedRouteLegs);
    }

    /**
     * Maps each traveled leg to its index in the route's full leg list, built for the detected
     * direction and reordered from the first junction. Legs not found there are skipped. If the
     * helper reports a gap, the list becomes every leg from the lowest index to the highest;
     * indexes 2, 3 and 5 give legs 2, 3, 4 and 5 in route order. Fewer than two legs, or no route
     * points, leave the list as it is.
     */
    private void checkforRouteLegSkips(List<ExpandedRouteLeg> traveledLegs){
        if(traveledLegs.size() < 2){
            return;
        }

        FollowRouteService.CyclingDirection direction = DirectionDetectionService.getInstance().attemptDetect();
        RoutePointsResult routes = RoutePointsUtil.getInstance().getPointListForRoute(route, direction);
        if(routes == null){
            return;
        }
        List<ExpandedRouteLeg> allExpandedRouteLegs = routes.routeLegs;

        FollowRouteUtils routeUtil = new FollowRouteUtils();
        allExpandedRouteLegs = routeUtil.reorderExpandedRouteLegs(allExpandedRouteLegs, FollowRouteService.getInstance().getFirstJunction(), direction == FollowRouteService.CyclingDirection.reverse);

        ArrayList<Integer> indexes = new ArrayList<>();
        for(int i = 0; i<traveledLegs.size(); i++){
            ExpandedRouteLeg pathWalked = traveledLegs.get(i);
            int index = FollowRouteHelper.getIndexForExtendedRouteLeg(pathWalked, allExpandedRouteLegs);
            if(index != -1) {
                indexes.add(index);
            }
        }

        // is the list of legs walked consecutive?
        // if not, fill the gap with all legs between the lowest and highest index.
        if(UtilsHelper.areConsecutive(indexes) == false ) {
            int min = UtilsHelper.getMin(indexes);
            int max = UtilsHelper.getMax(indexes);

            List<ExpandedRouteLeg> newList = new ArrayList<>();
            for(int i = min; i < max+1; i++) {
                newList.add(allExpandedRouteLegs.get(i));
            }
            traveledLegs = newList;
        }

        // With no gap this assigns the same list back; otherwise the field is replaced by the
        // filled list.
        passedRouteLegs = traveledLegs;
    }

    // Public methods

    /**
     * Returns the junctions of the passed route legs that the user has not reached.
     * @return List of junctions that the user missed
     */
    public List<Junction> userMissedJunctions(){

        FollowRouteService followRouteService = FollowRouteService.getInstance();
        if(followRouteService == null){
            return new ArrayList<>();
        }
        List<Junction> reachedJunctions = followRouteService.reachedJunctions;
        List<Junction> possibleJunctions = new ArrayList<Junction>();
        for (final ExpandedRouteLeg passedRouteLeg: passedRouteLegs ) {
            // Direction is detected again for every leg. In reverse, the leg's to junction number
            // is used, otherwise its from number. Empty numbers are skipped, and the number is
            // matched against node_number in the route's junctions.
            if(DirectionDetectionService.getInstance().attemptDetect() == FollowRouteService.CyclingDirection.reverse) {
                if((!passedRouteLeg.routeLeg.to.junction_number.equals(""))){
                    Optional<Junction> opt = Iterators.tryFind(route.junctions.iterator(), new Predicate<Junction>() {
                        @Override
                        public boolean apply(Junction junction) {
                            return junction.node_number.equals(passedRouteLeg.routeLeg.to.junction_number);
                        }
                    });

                    Junction junc = opt.orNull();
                    if(junc != null){
                        possibleJunctions.add(junc);
                    }
                }
            }else{
                if((!passedRouteLeg.routeLeg.from.junction_number.equals(""))){
                    Optional<Junction> opt = Iterators.tryFind(route.junctions.iterator(), new Predicate<Junction>() {
                        @Override
                        public boolean apply(Junction junction) {
                            return junction.node_number.equals(passedRouteLeg.routeLeg.from.junction_number);
                        }
                    });

                    Junction junc = opt.orNull();
                    if(junc != null){
                        possibleJunctions.add(junc);
                    }
                }
            }
        }

        List<Junction> missedJunctions = new ArrayList<Junction>();
        // A candidate counts as missed when no reached junction has the same node_id. A junction
        // shared by two legs can appear twice.
        for (final Junction junction: possibleJunctions  ) {
            Optional<Junction> found = Iterators.tryFind(reachedJunctions.iterator(), new Predicate<Junction>() {
                @Override
                public boolean apply(Junction currentJunc) {
                    return currentJunc.node_id.equals(junction.node_id);
                }
            });
            if(found.orNull() == null){
                missedJunctions.add(junction);
            }
        }

        return missedJunctions;
    }


    /**
     * @return the route legs the user has passed so far
     */
    public List<ExpandedRouteLeg> cycledRouteLegs(){
        // Returns the live list, not a copy.
        return this.passedRouteLegs;
    }


    /**
     * @return a list of points that the user has cycled along
     */
    public List<LatLng> getCycledPoints(){

        // Each leg contributes its start point, so the result has one point per leg, in list
        // order.
        Function<ExpandedRouteLeg, LatLng> transformFunction = new Function<ExpandedRouteLeg, LatLng>() {
            @Override
            public LatLng apply(ExpandedRouteLeg leg) {
                return GeoUtils.locationToLatLng(leg.routeLeg.getFromLocation());
            }
        };

        Iterable<LatLng> points = Iterables.transform(cycledRouteLegs(), transformFunction);
        // Copies the lazy transform into a list right away.
        return Lists.newArrayList(points);
    }

    public List<ExpandedRouteLeg> getPassedRouteLegsBassedOnJunctions (List<Junction> junctions){
        // Turns the junctions into route legs for the detected direction, then expands them with
        // the direction detected a second time.
        List<RouteLeg> legs = RoutePointsUtil.getInstance().junctionsToRouteLegs(route, junctions,  DirectionDetectionService.getInstance().attemptDetect() == FollowRouteService.CyclingDirection.reverse);
        return RoutePointsUtil.getInstance().expandRouteLegs(legs, DirectionDetectionService.getInstance().attemptDetect());
    }

    public static int getPercentageRouteDone(){
        FollowRouteService service = FollowRouteService.getInstance();
        if(service != null && service.hasActiveRoute()){
            // Divides the reached junctions by the active route's junction count and rounds the
            // result; 3 of 8 gives 37.5, which rounds to 38.
            return (int)Math.round(((double)service.reachedJunctions.size() / service.getActiveRoute().junctions.size()) * 100);
        }else{
            MyLogger.instance.log(MyApplication.getInstance(), "\ud83d\uded1\ud83d\uded1\ud83d\uded1 No route started percentage done is 0%");
            // Without a service or an active route, the percentage is 0.
            return 0;
        }
    }

}
