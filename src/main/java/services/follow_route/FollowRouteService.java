/*
 * Follows a cycling route made of numbered junctions: location and geofence callbacks arrive from
 * LocationService and the TTS service, and results go out to one IFollowRouteListener, the route
 * state broadcast, notifications, sounds and speech. Starting or resuming a route registers
 * geofences around the next junctions and the nearest points of interest, and each entered fence
 * is dispatched by its id to junctionReached, poiReached, advertiserReached or
 * approachingJunction. Reached junctions build up in order; with two of them the cycling direction
 * is fixed, skipped junctions are filled in, and the route finishes at an end junction or, on a
 * loop, back at the first one. Progress is saved to ActiveRouteRepository after each junction that
 * does not finish the route, so a paused route can be resumed. One shared instance comes from
 * getInstance, and the geofence setup thread, geoFenceEntered and resume all synchronize on it.
 */
package services.follow_route;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.tasks.OnSuccessListener;

import exeptions.FailedRegisterBroadcastReceiver;
import exeptions.MissingPermissionsException;

import helpers.GeofenceHelper;
import helpers.LanguageHelper;
import helpers.UtilsHelper;
import helpers.followroute.FollowRouteHelper;
import helpers.followroute.FollowRouteUtils;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.favorites.FinishedRoutesService;
import lib.followroute.enums.FollowRouteStartOptions;
import lib.followroute.services.FollowRouteLocationBindingService;
import lib.followroute.services.onroute.IOnRouteTrackingListener;
import lib.followroute.services.onroute.OnRouteState;
import lib.followroute.services.onroute.OnRouteTrackingService;
import lib.geofencing.GeofenceService;

import models.FinishedRoute;
import models.Junction;
import models.interfaces.GeoFencable;
import models.route.Route;
import models.route.plan.RouteLeg;
import models.routestack.RoutestackLocation;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.R;

import objects.ActiveRoute;

import repository.ActiveRouteRepository;
import repository.FinishedRouteRepository;

import services.AnalyticsService;
import services.Iap.premium.PremiumContentService;
import services.Iap.premium.PremiumFunctions;
import services.SubscriptionService;
import services.follow_route.broadcastCenter.RouteStateBroadcastCenter;
import services.system.AudioService;
import services.system.Method;
import services.system.NotificationService;
import services.system.TTSService;
import services.system.location.LocationService;

import utils.MyLogger;

public class FollowRouteService extends ContextWrapper implements LocationService.ILocationServiceListener, TTSService.ITTSListener {

    /**
     * Shared instance, created by the first getInstance(Context) call and cleared again by
     * onDestroy.
     */
    private static FollowRouteService instance;

    //region Public vars
    public Map<String, ArrayList<RoutestackLocation>> boundLocations = new HashMap<>();

    /**
     * Reset to an empty map by startRoute, stopRoute and junctionReached; resume rebinds locations
     * only while this map and boundAdvertisers are both empty.
     */
    @Deprecated
    public Map<String, ArrayList<RoutestackLocation>> boundPois = new HashMap<>();
    @Deprecated
    public Map<String, ArrayList<RoutestackLocation>> boundAdvertisers = new HashMap<>();

    /**
     * Junctions reached so far, in order of arrival until checkforJunctionSkips rebuilds the list
     * in route order; element 0 is the first junction, and the list's size drives direction
     * detection, the finished record and the finish check.
     */
    public List<Junction> reachedJunctions = new ArrayList<>();
    /**
     * Single receiver of all route events; when it is null, finishRoute defers the finish and
     * onError reports to Sentry instead.
     */
    public IFollowRouteListener listener;
    /**
     * Timer whose resetTimer is called on every reached junction and on resume.
     */
    public IFollowRouteInactivityTracked inactivityTracker;

    /**
     * Set back to JUNCTION by every startRoute call.
     */
    public FollowRouteStartOptions startOption = FollowRouteStartOptions.JUNCTION;

    //endregion
    private final TTSService ttsService = new TTSService(getBaseContext());
    private LocationService locationService;
    private Route route;
    /**
     * The junctions to expect next: both neighbours after the first junction, because the
     * direction is still unknown, and one junction after that; getNextJunction reads element 0.
     */
    private List<Junction> nextJunctions = new ArrayList<>();
    /**
     * Stays unkown until two junctions have been reached and checkForReverseCycling runs; only
     * stopRoute sets it back to unkown.
     */
    private CyclingDirection cyclingDirection = CyclingDirection.unkown;
    /**
     * Items that currently have a fence; rebuilt under the service lock by the setup thread and
     * passed to the listener through geoFencedUdated.
     */
    private ArrayList<GeoFencable> geofencedItems = new ArrayList<>();
    /**
     * The first junction reached on this ride; junction orders, leg orders and the loop-finish
     * check all start from it.
     */
    private Junction firstJunction;
    private FollowRouteLocationBindingService locationBindingService = new FollowRouteLocationBindingService();
    private AudioService audioService;
    private NotificationService noticationService;

    private SubscriptionService subscriptionService;
    private FollowRouteUtils followRouteUtils;
    private OnRouteTrackingService onRouteTrackingService = OnRouteTrackingService.getInstance();
    /**
     * Guards setupGeofences so a second call made before the setup thread finishes is ignored; the
     * thread clears it as its last step.
     */
    private boolean setingUpGeofences = false;

    private LanguageHelper L;
    /**
     * Set when a route finishes while no listener is attached, so checkRouteState can complete the
     * finish later.
     */
    private boolean hasUnfinishedRoute = false;
    /**
     * Makes sure the first ON_ROUTE state after starting gives no alert; from then on every state
     * change produces a sound and speech.
     */
    private boolean hasBeenOnRoute = false;

    /**
     * Reacts to on-route tracking: an OFF_ROUTE before the first ON_ROUTE is ignored. After that,
     * OFF_ROUTE plays the error sound and ON_ROUTE plays a chime, and speech plus a notification
     * follow only once the sound has finished.
     */
    private IOnRouteTrackingListener onRouteTrackingListener = new IOnRouteTrackingListener() {
        @Override
        public void onRouteStateChanged(OnRouteState state) {
            if (state == OnRouteState.ON_ROUTE && !hasBeenOnRoute) { // for the first time we give no alert
                hasBeenOnRoute = true;
            } else if (hasBeenOnRoute) {
                if (state == OnRouteState.OFF_ROUTE) {
                    audioService.playFile(R.raw.error_sound, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ttsService.speak(getString(R.string.tts_off_route_alert));
                            // Both the off-route and the on-route alerts use notification id 692.
                            noticationService.sendNotification(getString(R.string.tts_off_route_alert), null, 692, -1, null);
                        }
                    });

                } else if (state == OnRouteState.ON_ROUTE) {
                    audioService.playFile(R.raw.bling, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ttsService.speak(getString(R.string.tts_on_route_alert));
                            noticationService.sendNotification(getString(R.string.tts_on_route_alert), null, 692, -1, null);
                        }
                    });
                }
            }
        }
    };

    //region creating and singleton pattern
    public FollowRouteService(Context context) {
        // Field initializers such as the TTS service run right after this call, so
        // getBaseContext() already returns the given context when they run.
        super(context);
        // The location service reports locations, geofence events and errors back to this service
        // as its listener.
        this.locationService = new LocationService(context, this);
        this.ttsService.listener = this;
        this.audioService = new AudioService(getBaseContext());
        this.noticationService = new NotificationService(context);
        this.subscriptionService = new SubscriptionService();
        this.followRouteUtils = new FollowRouteUtils();
        this.L = new LanguageHelper(context);
    }

    public boolean cyclingInReverse() {
        return cyclingDirection == CyclingDirection.reverse;
    }

    /**
     * Returns the shared instance; the context is used only when no instance exists yet and is
     * ignored on later calls.
     */
    public static FollowRouteService getInstance(Context context) {
        if (instance == null) {
            instance = new FollowRouteService(context);
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Returns null before the first getInstance(Context) call and after onDestroy.
     */
    public static FollowRouteService getInstance() {
        return instance;
    }
    //endregion

    public void onDestroy() {
        // Location updates are stopped and both listener links are cut before the instance is
        // cleared, so later callbacks no longer reach this object.
        this.locationService.stopLocationUpdates();
        this.locationService.destroy();
        this.locationService.setListener(null);
        this.onRouteTrackingService.removeListener(onRouteTrackingListener);
        this.ttsService.listener = null;
        instance = null;
    }

    /**
     * False after onDestroy or after another listener has taken over the location service;
     * rebindListeners makes it true again.
     */
    public Boolean isListenerActive() {
        return this.locationService.getListener() == this;
    }

    @Override
    public void onMissingTextToSpeechLanguage() {
        if (this.listener != null) {
            this.listener.onMissingTextToSpeechLanguage();
        }
    }

    public void rebindListeners() {
        this.locationService.setListener(this);
        this.ttsService.listener = this;
    }

    /**
     * True from startRoute or resume until stopRoute sets the route to null.
     */
    public boolean hasActiveRoute() {
        return this.route != null;
    }

    //Region public getter & setter
    public Route getActiveRoute() {
        return this.route;
    }

    public Junction getFirstJunction() {
        return firstJunction;
    }

    public CyclingDirection getCyclingDirection() {
        return this.cyclingDirection;
    }

    public void setCyclingDirection(CyclingDirection direction) {
        this.cyclingDirection = direction;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    /**
     * Works on a clone of the given route, so flags set during the ride, such as already_visited,
     * land on the clone.
     */
    public void startRoute(Route route) {
        this.route = (Route) route.clone();

        this.firstJunction = null;
        this.nextJunctions = new ArrayList<>();
        startOption = FollowRouteStartOptions.JUNCTION;
        this.boundAdvertisers = new HashMap<>();
        this.boundPois = new HashMap<>();
        this.reachedJunctions = new ArrayList<>();
        RouteStateBroadcastCenter.postEvent(RouteStateBroadcastCenter.State.Started);
        // Old fences are removed before binding and setup, so geofences left by a previous route
        // cannot fire for this one.
        this.locationService.removeAllGeofences();
        this.bindAdvertisersAndPoisToJunctions();
        // The geofences are built on a background thread after the last location arrives, so the
        // fences may not exist yet when this method returns.
        setupGeofences();
        setupOfRouteAlarm();
        BatteryMonitoringService.logEventForTracking("Route started: " + route.title);
        // Location updates start only after all state has been reset and the fence setup has been
        // requested.
        this.locationService.startLocationUpdates();

    }

    /**
     * The off-route listener and tracking are started only when the route grants OffRouteAlert
     * access; without it, no on-route alerts happen for this route.
     */
    private void setupOfRouteAlarm() {
        boolean hasLicense = PremiumContentService.getInstance().hasAccess(this.route, PremiumFunctions.OffRouteAlert);

        if(hasLicense) {
            this.onRouteTrackingService.addListener(this.onRouteTrackingListener);
            this.onRouteTrackingService.startTracking();
        }
    }

    /**
     * Prefers the precomputed next junction; without one it derives the junction after the last
     * reached one, and it returns null before any junction has been reached.
     */
    public Junction getNextJunction() {
        if (nextJunctions.size() > 0) {
            return this.nextJunctions.get(0);
        } else if (this.reachedJunctions.size() > 0) {
            return this.getNextJunctionFor(this.reachedJunctions.get(this.reachedJunctions.size() - 1));
        }

        return null;
    }

    /**
     *  Stops the service, literally, nothing is running anymore
     */
    public void stopRoute() {
        // Clears the deferred-finish flag as well, so a later checkRouteState call does nothing.
        this.hasUnfinishedRoute = false;
        this.firstJunction = null;
        this.nextJunctions = new ArrayList<>();
        this.boundAdvertisers = new HashMap<>();
        this.boundPois = new HashMap<>();
        this.reachedJunctions = new ArrayList<>();
        this.cyclingDirection = CyclingDirection.unkown;
        this.hasBeenOnRoute = false;

        this.onRouteTrackingService.stopTracking();
        this.locationService.removeAllGeofences();
        this.locationService.stopLocationUpdates();
        this.locationService.destroy();
        this.ttsService.destroy();
        GeofenceService.getInstance().reset();

        if (route != null) {
            // Logged before the route is cleared, because the event needs route.id.
            AnalyticsService.getInstance().logRouteEvent("route gestopt", null, null, route.id);
        }

        this.route = null;

        ActiveRouteRepository repo = new ActiveRouteRepository();
        // Deleting the saved progress means a stopped route cannot be resumed from storage.
        repo.truncate();

        RouteStateBroadcastCenter.postEvent(RouteStateBroadcastCenter.State.Stopped);
    }

    /**
     * Saves the progress and announces the pause, but keeps the route, location updates and fences
     * running.
     */
    public void pauzeRoute() {
        if (!this.hasActiveRoute()) {
            return;
        }

        this.storeRouteProgress();

        RouteStateBroadcastCenter.postEvent(RouteStateBroadcastCenter.State.Pauzed);
    }

    /**
     * Needs an active route because it reads its id; saves the route id and the current reached
     * junctions as one ActiveRoute row.
     */
    public void storeRouteProgress() {
        ActiveRoute progress = new ActiveRoute();
        progress.routeId = this.getActiveRoute().id;
        progress.setReachedJunctions(this.reachedJunctions);

        ActiveRouteRepository repo = new ActiveRouteRepository();
        repo.insert(progress);
    }

    /**
     * Resumes from the in-memory reached junctions: with none yet it does a full startRoute;
     * otherwise it rebuilds direction and bindings and replays the current state to the listener
     * without restarting location updates or fences.
     */
    public synchronized void resume(Route route) {
        if (route == null) {
            return;
        }

        if (this.reachedJunctions.size() == 0) {
            this.startRoute(route);
            return;
        }

        BatteryMonitoringService.logEventForTracking("Resuming route: " + route.title);
        this.setupOfRouteAlarm();
        // The route is replaced by a fresh clone here, so visited flags set on the previous clone
        // are gone.
        this.route = (Route) route.clone();

        // The direction check needs two junctions, so it runs once two or more have been reached.
        if (this.reachedJunctions.size() >= 2) {
            this.checkForReverseCycling();
        }

        if (this.boundPois.size() == 0 && this.boundAdvertisers.size() == 0) {
            this.bindAdvertisersAndPoisToJunctions();
        }

        if (listener != null) {
            this.listener.cyclingDirectionChanged(this.cyclingDirection);
            // The last reached junction and its successor are sent, so the listener can redraw the
            // same position as before the pause.
            this.listener.junctionReached(this.reachedJunctions.get(this.reachedJunctions.size() - 1), this.getNextJunction());
            this.listener.geoFencedUdated(this.geofencedItems);
        }

        if (this.inactivityTracker != null) {
            this.inactivityTracker.resetTimer();
        }

        RouteStateBroadcastCenter.postEvent(RouteStateBroadcastCenter.State.Resumed);
    }

    /**
     * startRoute clears reachedJunctions, so the restored list has to be assigned after that call
     * or it would be wiped.
     */
    public void reloadRoute(Route route, List<Junction> reachedJunctions) {
        this.route = route;

        this.startRoute(route);
        this.reachedJunctions = reachedJunctions;
        if (reachedJunctions.size() > 0) {
            // The first restored junction becomes the start point for every later reorder of
            // junctions and legs.
            this.firstJunction = reachedJunctions.get(0);
        }
    }

    /**
     * Finishes a route whose finish was deferred because no listener was attached, and returns
     * whether that happened.
     */
    public Boolean checkRouteState() {
        if (this.hasUnfinishedRoute) {
            finishRoute();
            return true;
        }
        return false;
    }
    //endregion

    // region ALarming
    private void setupGeofences() {
        // Stops overlapping setups; a call made during a running setup is dropped and does not
        // start a second one.
        if (this.setingUpGeofences) {
            return;
        }

        this.setingUpGeofences = true;

        this.locationService.getLastLocation(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(final Location currentLocation) {
                // The fence list is built and registered on a new thread once the last location
                // arrives. Listener callbacks from here therefore run off the main thread. The
                // lists are changed under this service's lock, which geofence events and resume
                // also hold.
                Thread t = new Thread(() -> {
                    synchronized (FollowRouteService.this) {
                        geofencedItems.clear();
                        MyLogger.instance.log(this, "Setup Geofences");

                        // Prepare list's for geofence addionations
                        ArrayList<GeoFencable> prioritizedGeofencables = followRouteUtils.getGeofencablesByDistance(route, currentLocation, reachedJunctions, firstJunction);
                        ArrayList prioritizedGeoFences = new ArrayList<>();

                        // Handle specific junctions
                        if (reachedJunctions.size() == 1) {
                            int indexForFirstReachedJunction = FollowRouteHelper.getIndexForJunction(reachedJunctions.get(0), route.junctions);
                            int indexForNextJunction = indexForFirstReachedJunction != 0 ? indexForFirstReachedJunction - 1 : route.junctions.size() - 1;
                            int indexForSecondNextJunction = indexForFirstReachedJunction != route.junctions.size() - 1 ? indexForFirstReachedJunction + 1 : 0;

                            Junction nextJunction = route.junctions.get(indexForSecondNextJunction);
                            nextJunctions = Arrays.asList(nextJunction);
                            prioritizedGeoFences.add(locationService.createGeoFence(nextJunction.getIdentifier(), nextJunction.latitude, nextJunction.longitude));
                            geofencedItems.add(nextJunction);

                            Junction secondNextJunction = route.junctions.get(indexForNextJunction);
                            prioritizedGeoFences.add(locationService.createGeoFence(secondNextJunction.getIdentifier(), secondNextJunction.latitude, secondNextJunction.longitude));
                            geofencedItems.add(secondNextJunction);

                        } else if (nextJunctions.size() > 0) {
                            for (Junction j : nextJunctions) {
                                prioritizedGeoFences.add(locationService.createGeoFence(j.getIdentifier(), j.latitude, j.longitude));
                                // premium
                                if (PremiumContentService.getInstance().hasAccess(getActiveRoute(), PremiumFunctions.PremiumSpeech)) {
                                    prioritizedGeoFences.add(locationService.createGeoFence(j.getApproachIdentifier(), j.getLocation().getLatitude() + 0.000001, j.getLocation().getLongitude() + 0.000001, j.getApproachFenceRadius(), "Approaching: " + j.name));
                                }
                                geofencedItems.add(j);
                            }
                        }

                        // Add the remaining geofences by distance, stopping once more than 30 are queued
                        for (GeoFencable geofencable : prioritizedGeofencables) {
                            // The size is checked before each item, and an item can add two
                            // fences, so with 30 already queued one more junction and its approach
                            // fence can still go in, giving up to 32.
                            if (prioritizedGeoFences.size() > 30) {
                                break;
                            }

                            // Skips items already fenced by the junction branch above, so no
                            // junction gets two plain fences.
                            if (geofencedItems.contains(geofencable)) {
                                continue;
                            }

                            String title = "";
                            Boolean isJunction = false;

                            if (geofencable instanceof Junction) {
                                title = ((Junction) geofencable).name;
                                isJunction = true;
                            } else if (geofencable instanceof RoutestackLocation) {
                                title = ((RoutestackLocation) geofencable).name;
                            }

                            prioritizedGeoFences.add(locationService.createGeoFence(geofencable.getIdentifier(), geofencable.getLocation().getLatitude(), geofencable.getLocation().getLongitude(), GeofenceHelper.geofenceRadius, title));

                            // In this loop, approach fences for junctions depend on an active
                            // subscription, not on the route's PremiumSpeech access.
                            if (subscriptionService.hasActiveSubscription() && isJunction) {
                                Junction j = (Junction) geofencable;
                                prioritizedGeoFences.add(locationService.createGeoFence(j.getApproachIdentifier(), geofencable.getLocation().getLatitude() + 0.000001, geofencable.getLocation().getLongitude() + 0.000001, j.getApproachFenceRadius(), "Approaching: " + j.name));
                            }

                            geofencedItems.add(geofencable);
                        }

                        for (GeoFencable g : geofencedItems) {
                            String title = "";
                            if (g instanceof Junction) {
                                title = ((Junction) g).name;
                            } else if (g instanceof RoutestackLocation) {
                                title = ((RoutestackLocation) g).name;
                            } else {
                                title = "";
                            }


                            MyLogger.instance.log(this, title + " " + g.getIdentifier() + " : " + g.getLocation().getLongitude() + " " + g.getLocation().getLatitude());
                        }

                        if (reachedJunctions.size() > 0) {
                            MyLogger.instance.log(this, "");
                        }

                        // The fences are registered in one batch, after the list has been fully
                        // built.
                        locationService.addGeoFences(prioritizedGeoFences);
                        if (listener != null) {
                            // Called from the setup thread, so the listener gets this callback off
                            // the main thread.
                            listener.geoFencedUdated(geofencedItems);
                        }

                        // Cleared only at the end of a successful run; another setup can start
                        // only after this.
                        setingUpGeofences = false;
                    }
                });
                t.start();
            }
        });
    }

    /**
     * Groups the route's locations by the node_id of the junction each one belongs to. For the
     * active route, a non-empty cached binding is returned unchanged; a route without locations
     * gives null.
     */
    public Map<String, ArrayList<RoutestackLocation>> getLocationBindingToJunctions(Route route) {
        Boolean routeIsActiveRoute = route == this.route;

        // Prevent rebinding the pois
        if (routeIsActiveRoute && this.boundLocations.size() != 0) {
            return this.boundLocations;
        }

        if (route.locations == null) {
            return null;
        }

        Map<String, ArrayList<RoutestackLocation>> bindings = new HashMap<>();
        // Once the first junction is known, legs are reordered from it in the current direction,
        // so the nearest-leg search follows the ride's order.
        ArrayList<RouteLeg> legs = this.firstJunction != null ? this.followRouteUtils.reorderRouteLegs(route.routeLegs, this.firstJunction, cyclingInReverse()) : route.routeLegs;

        for (RoutestackLocation loc : route.locations) {

            Pair<Boolean, Junction> result = isFencableOnRouteAndNearestJunction(loc, legs);
            Pair<Double, Junction> distAndJunction = this.followRouteUtils.getClosestJunctionTo(route, loc.getLocation(), null);

            Junction junction = distAndJunction.second;
            // The closest junction wins unless it is more than 250 away and the location counts as
            // on route; then the junction nearest its leg is used. Example: closest junction 300
            // away, leg endpoint 100 away, direction known: the leg's junction is used.
            if (result != null && result.first && distAndJunction.first > 250) {
                junction = result.second;
            }

            if (junction == null) {
                continue;
            }

            MyLogger.instance.log(this, "Binding poi: " + loc.name + "to junction: " + junction.node_number);

            // Add to binding list
            if (bindings.get(junction.node_id) == null) {
                bindings.put(junction.node_id, new ArrayList<RoutestackLocation>(Arrays.asList(loc)));
            } else {
                bindings.get(junction.node_id).add(loc);
            }
        }

        return bindings;
    }

    /**
     * - Bind the poi or advertiser to it's closest junction
     * - Rebind upon resume
     */
    private void bindAdvertisersAndPoisToJunctions() {
        if (this.route == null) {
            return;
        }

        // The binding depends on the first junction and the direction, which is why
        // junctionReached calls this again once the direction is known.
        this.boundLocations = locationBindingService.getBindingFor(this.route, firstJunction, cyclingDirection);
    }

    /**
     * Returns whether the fencable lies within 250 of the nearest route leg once the cycling direction is known,
     * together with the junction closest to that leg
     */
    public Pair<Boolean, Junction>
    isFencableOnRouteAndNearestJunction(GeoFencable locationFenceable, ArrayList<RouteLeg> legs) {
        // Keeps the leg whose nearer endpoint is closest and returns whether the location counts
        // as on route, together with the junction nearest that leg. Returns null without a route
        // or when no leg is within the starting distance.
        if (this.route == null) return null;

        RouteLeg nearestLeg = null;
        double distance = 9999999;
        for (RouteLeg leg : legs) {

            double dist1 = locationFenceable.distanceFrom(leg.getFromLocation());
            double dist2 = locationFenceable.distanceFrom(leg.getToLocation());

            // A leg replaces the current best when either endpoint beats the best distance so far;
            // distance then holds the smallest endpoint distance seen.
            if (dist1 < distance || dist2 < distance) {
                distance = Math.min(dist2, Math.min(dist1, distance));
                nearestLeg = leg;
            }
        }

        if (nearestLeg == null) {
            return null;
        }

        Junction nearestJunction = this.followRouteUtils.getClosestJunctionToleg(route, nearestLeg, this.firstJunction, this.cyclingInReverse());

        // Gives true only when the direction is already known and the closest endpoint is under
        // 250; before the direction is known the pair always carries false.
        return new Pair(cyclingDirection != CyclingDirection.unkown && distance < 250 ? true : false, nearestJunction);
    }

    // region junction reached
    private void checkForReverseCycling() {
        // Orders the junctions from the first reached one in normal direction and decides the
        // direction by where the second reached one falls relative to the middle of the list.
        if (reachedJunctions.size() < 2) {
            return;
        }

        Junction firstJunction = reachedJunctions.get(0);
        Junction secondJunction = reachedJunctions.get(1);

        int middleIndex = route.junctions.size() / 2;

        List<Junction> normalOrder = this.followRouteUtils.reorderJunctions(route.junctions, reachedJunctions.get(0), false);
        int secondJunctionIndexInNormalOrder = normalOrder.lastIndexOf(secondJunction);

        // Do manual comparison if the 'lastIndexOf' function returned a -1
        if (secondJunctionIndexInNormalOrder == -1) {
            for (int i = normalOrder.size() - 1; i >= 0; i--) {
                Junction junction = normalOrder.get(i);

                if (junction.node_id.equals(secondJunction.node_id)) {
                    secondJunctionIndexInNormalOrder = i;
                    break;
                }
            }
        }

        // Example with 10 junctions: middle is 5; second reached at index 1 gives normal, at index
        // 9 gives reverse. If it is still not found, the index -1 also gives normal. The listener
        // is told only about reverse.
        if (middleIndex >= secondJunctionIndexInNormalOrder) { // Check if 2nd is comes after first
            cyclingDirection = CyclingDirection.normal;
        } else {
            cyclingDirection = CyclingDirection.reverse;

            if (listener != null) {
                listener.cyclingDirectionChanged(cyclingDirection);
            }
        }
    }

    /**
     * Maps each reached junction to its index in the ride order, ignoring junctions not found
     * there, and checks the indexes with UtilsHelper.areConsecutive.
     */
    private void checkforJunctionSkips() {
        if (reachedJunctions.size() < 2) {
            return;
        }

        ArrayList<Junction> orderedJunction = this.followRouteUtils.reorderJunctions(route.junctions, this.firstJunction, cyclingInReverse());

        ArrayList<Integer> indexes = new ArrayList<>();

        for (int i = 0; i < reachedJunctions.size(); i++) {
            int index = FollowRouteHelper.getIndexForJunction(reachedJunctions.get(i), orderedJunction);

            if (index == -1) {
                continue;
            }

            indexes.add(index);
        }

        if (!UtilsHelper.areConsecutive(indexes)) {
            int min = UtilsHelper.getMin(indexes);
            int max = UtilsHelper.getMax(indexes);

            // If the indexes are not consecutive, the list is rebuilt as every junction from the
            // lowest to the highest reached index, in route order, so junctions passed without a
            // fence event count as reached.
            this.reachedJunctions = new ArrayList<>();

            for (; min < (max + 1); min++) {
                reachedJunctions.add(orderedJunction.get(min));
            }
        }
    }

    /**
     * Looks up the junction in the ride order and returns the one after it, wrapping from the last
     * to the first. If the junction is not found, index -1 becomes 0, so the first junction is
     * returned.
     */
    public Junction getNextJunctionFor(Junction junction) {
        ArrayList<Junction> junctions = this.followRouteUtils.reorderJunctions(this.route.junctions, this.firstJunction, cyclingInReverse());

        int index = FollowRouteHelper.getIndexForJunction(junction, junctions);

        index += 1;

        if (index >= junctions.size()) {
            return junctions.get(0);
        } else {
            return junctions.get(index);
        }
    }

    /**
     * Returns the junction before the given one in the ride order, wrapping from the first to the
     * last; if it is not found, index -2 also gives the last junction.
     */
    public Junction getPreviousJunctionFor(Junction junction) {
        ArrayList<Junction> junctions = this.followRouteUtils.reorderJunctions(this.route.junctions, this.firstJunction, cyclingInReverse());

        int index = FollowRouteHelper.getIndexForJunction(junction, junctions) - 1;

        if (index < 0) {
            return junctions.get(junctions.size() - 1);
        } else {
            return junctions.get(index);
        }
    }

    // endregion

    public void addMissingJunctions(List<Junction> missingJunctions) {
        // The last element is treated as the junction just reached and is removed from the
        // caller's list, so the list must allow removal; the rest are added as passed junctions,
        // and duplicates are then removed.
        if (missingJunctions == null || missingJunctions.size() == 0) {
            return;
        }

        Junction junctionReached = missingJunctions.get(missingJunctions.size() - 1);
        missingJunctions.remove(junctionReached);

        this.reachedJunctions.addAll(missingJunctions);

        this.reachedJunctions = this.followRouteUtils.removeDuplicates(this.reachedJunctions);

        FollowRouteUtils utils = new FollowRouteUtils();
        Pair junctionDistance = utils.getClosestJunctionTo(null, LocationService.lastLocation, Arrays.asList(junctionReached));

        // Only when the current location is within twice the geofence radius of that junction does
        // it get full junctionReached handling with sounds and fences; otherwise it is just added
        // and the listener told.
        if ((Double) junctionDistance.first < GeofenceService.geofenceRadius * 2.0F) {
            junctionReached(junctionReached);
        } else {
            this.reachedJunctions.add(junctionReached);

            if (listener != null) {
                this.listener.junctionReached(this.reachedJunctions.get(this.reachedJunctions.size() - 1), this.getNextJunction());
            }
        }

        if (listener != null) {
            this.listener.geoFencedUdated(this.geofencedItems);
        }
    }

    /**
     * Records one junction arrival and moves the ride forward: sets the first junction, adds new
     * arrivals, fixes direction and skipped junctions, checks for finish, updates the next
     * junctions, announces them, refreshes fences and saves progress.
     */
    public void junctionReached(Junction junction) {
        // Returns without effect when either the junction or the route is null.
        if ((this.firstJunction != null && junction != null && (junction.node_id.equals(this.firstJunction.node_id) && this.reachedJunctions.size() < 2) && this.route == null) || junction == null || this.route == null) {
            return;
        }

        MyLogger.instance.log(this, "Reached Junction: " + junction.node_number);
        MyLogger.instance.log(this, "First leg: " + this.route.routeLegs.get(0).from.junction_number);

        // The first arrival fixes the start point used by every later reorder.
        if (this.reachedJunctions.size() == 0) {
            this.firstJunction = junction;
            AnalyticsService.getInstance().logRouteEvent("eerste knooppunt bereikt", junction.node_number, null, this.route.id);
        }

        if (this.inactivityTracker != null) {
            this.inactivityTracker.resetTimer();
        }

        AnalyticsService.getInstance().logRouteEvent("knooppunt bereikt", junction.node_number, null, this.route.id);
        BatteryMonitoringService.logEventForTracking("knooppunt bereikt: " + junction.node_number);

        // A junction already in the list is a repeat visit: it is not added again, gets no reached
        // sound, and leaves the fences as they are.
        boolean passingJunction = true;
        for (Junction j : this.reachedJunctions) {
            if (j.node_id.equals(junction.node_id)) {
                passingJunction = false;
                break;
            }
        }

        if (passingJunction) {
            this.reachedJunctions.add(junction);
        }

        // Reaching exactly three distinct junctions saves a finished-route record, even if the
        // ride goes on.
        if (this.reachedJunctions.size() == 3) {
            AnalyticsService.getInstance().logRouteEvent("route gefiets", null, null, this.route.id);
            storeRouteAsfinished(this.route.id);
        }

        // Runs once, when the second junction makes the direction known; the bindings are then
        // rebuilt because they depend on direction and first junction.
        if (this.reachedJunctions.size() >= 2 && this.cyclingDirection == CyclingDirection.unkown) {
            checkForReverseCycling();

            // rebind pois & Advertisers
            this.boundPois = new HashMap<>();
            this.boundAdvertisers = new HashMap<>();
            this.bindAdvertisersAndPoisToJunctions();
            MyLogger.instance.log(this, "First leg: " + this.route.routeLegs.get(0).from.junction_number);

            if (listener != null) {
                listener.routeUpdated(this.route);
            }
        }

        if (this.reachedJunctions.size() > 1) {
            this.checkforJunctionSkips();
        }

        // Finishes a non-circular route at a default start or end junction after at least two
        // arrivals, or any route when, with three or more reached, the first junction is reached
        // again. Example loop A, B, C, then A: size 3 and same node id, so it finishes.
        if ((!this.route.circularRoute && this.reachedJunctions.size() > 1 &&
                (FollowRouteHelper.getIndexForJunction(junction, this.route.getDefaultStartEndJunctions()) != -1))
                || (this.reachedJunctions.size() > 2 && junction.node_id.equals(this.firstJunction.node_id))) {

            if (!MyApplication.applicationIsActive) {
                this.noticationService.sendNotification(
                        L.get(R.string.service_notifications_junction_title_routefinished),
                        L.get(R.string.service_notification_junction_message_routefinished),
                        1234,
                        R.raw.bling,
                        null
                );

            }

            if (PremiumContentService.getInstance().hasAccess(this.getActiveRoute(), PremiumFunctions.PremiumSpeech)) {
                speakRouteFinished();
            } else {
                this.audioService.playFile(R.raw.bling, null);
            }

            AnalyticsService.getInstance().logRouteEvent("route afgerond", null, null, this.route.id);
            AnalyticsService.getInstance().logRouteEvent("laatste knooppunt bereikt", junction.node_number, null, this.route.id);

            // Returns straight after finishing, so no progress is saved for a route that has
            // ended.
            finishRoute();
            return;
        }

        // With only one junction reached the direction is unknown, so both neighbours are offered
        // and announced joined with " of ".
        if (this.reachedJunctions.size() == 1) {
            List<Junction> junctions = new ArrayList<>();

            // We might be cycling in reverse
            // the second junction is unknown at the moment until the next junction is reached
            Junction next = getNextJunctionFor(junction);
            if (next != null) {
                junctions.add(next);
            }

            next = getPreviousJunctionFor(junction);
            if (next != null) {
                junctions.add(next);
            }

            this.nextJunctions = junctions;

            ArrayList<String> nodeNumbers = new ArrayList<>();
            for (Junction j : junctions) {
                nodeNumbers.add(j.node_number);
            }

            String nextJunction = TextUtils.join(" of ", nodeNumbers);

            if (!MyApplication.applicationIsActive) {
                this.noticationService.sendNotification(
                        getBaseContext().getString(R.string.service_notifications_juction_title, junction.node_number),
                        getBaseContext().getString(R.string.service_notifications_junction_message, nextJunction),
                        1234,
                        -1,
                        null
                );
            }

            if (PremiumContentService.getInstance().hasAccess(this.getActiveRoute(), PremiumFunctions.PremiumSpeech)) {
                speakJunctionReached(nextJunction);
            } else {
                this.audioService.playFile(R.raw.junction, null);
            }

            if (listener != null) {
                this.listener.firstJunctionReached(junction, junctions);
            }
        } else {
            // With the direction known there is one next junction.
            Junction nextJunction = getNextJunctionFor(junction);
            this.nextJunctions = Arrays.asList(nextJunction);

            if (!MyApplication.applicationIsActive) {
                this.noticationService.sendNotification(
                        getBaseContext().getString(R.string.service_notifications_juction_title, junction.node_number),
                        getBaseContext().getString(R.string.service_notifications_junction_message, nextJunction.node_number),
                        1234,
                        -1,
                        null
                );
            }

            if (passingJunction) {
                if (PremiumContentService.getInstance().hasAccess(this.getActiveRoute(), PremiumFunctions.PremiumSpeech)) {
                    speakJunctionReached(junction, nextJunction);
                } else {
                    this.audioService.playFile(R.raw.junction, null);
                }
            }

            if (this.listener != null) {
                listener.junctionReached(junction, nextJunction);
            }
        }

        // Only new arrivals reset the fences: every fence but the reached junction's is removed,
        // then a fresh setup is requested around the new position.
        if (passingJunction) {
            // Remove all fences except the reached junction
            locationService.removeAllGeofencesBut(junction.getIdentifier());
            // Reorder fences by distance
            this.setupGeofences();
        }

        this.storeRouteProgress();
    }

    /**
     * Called for approach fences, which are only created under premium access or an active
     * subscription; it notifies while the app is in the background and always speaks.
     */
    public void approachingJunction(Junction junction) {
        if (!MyApplication.applicationIsActive) {
            this.noticationService.sendNotification(
                    getBaseContext().getString(R.string.service_notifications_juction_approach_title, junction.node_number),
                    null,
                    874,
                    -1,
                    null
            );
        }

        speakApproachingJunction(junction);
    }

    /**
     * The listener and analytics hear about every entry, but sound and notification come only on
     * the first visit, marked on the route's location object. The notification carries the sound
     * only while the app is in the background.
     */
    public void advertiserReached(RoutestackLocation advertiser) {
        if (this.listener != null) {
            listener.advertiserReached(advertiser);
        }

        AnalyticsService.getInstance().logRouteEvent("adverteerder bereikt", advertiser.name, null, this.route.id);
        BatteryMonitoringService.logEventForTracking("adverteerder bereikt:" + advertiser.name);

        if (advertiser.already_visited) return;

        advertiser.already_visited = true;

        this.audioService.playFile(R.raw.advertiser, null);
        this.noticationService.sendNotification(
                getBaseContext().getString(R.string.service_notifications_advertiser_welcome, advertiser.name),
                "",
                345,
                MyApplication.applicationIsActive ? -1 : R.raw.advertiser,
                null
        );
    }

    /**
     * Works like advertiserReached: every entry reaches listener and analytics, while sound and
     * notification are limited to the first visit.
     */
    public void poiReached(RoutestackLocation poi) {
        if (this.listener != null) {
            listener.poiReached(poi);
        }

        AnalyticsService.getInstance().logRouteEvent("bezienswaardigheid bereikt", poi.name, null, this.route.id);
        BatteryMonitoringService.logEventForTracking("bezienswaardigheid bereikt:" + poi.name);

        if (poi.already_visited) return;

        poi.already_visited = true;

        this.audioService.playFile(R.raw.poi, null);
        this.noticationService.sendNotification(
                getBaseContext().getString(R.string.service_notifications_poi_welcome, poi.name),
                "",
                325,
                MyApplication.applicationIsActive ? -1 : R.raw.poi,
                null
        );
    }

    /**
     * With a listener, the finished record is saved, the listener is told and everything is
     * stopped; without one, the finish waits in hasUnfinishedRoute until checkRouteState is
     * called.
     */
    private void finishRoute() {
        BatteryMonitoringService.logEventForTracking("Route finshed");
        if (this.listener != null) {
            storeRouteAsfinished(this.route.id);
            this.listener.routeFinished();
            this.stopRoute(); //  cleanup services
        } else {
            this.hasUnfinishedRoute = true;
        }
    }

    /**
     * Each speak method plays the chime first and starts speech from its completion callback, so
     * the speech comes after the sound.
     */
    private void speakJunctionReached(final Junction junction, final Junction nextJunction) {
        MyLogger.instance.log(this, "Request TTS spreaking: " + L.get(R.string.tts_junction));
        this.audioService.playFile(R.raw.bling, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ttsService.speak(getBaseContext().getString(R.string.tts_junction_reached, junction.node_number, nextJunction.node_number));
            }
        });
    }

    private void speakApproachingJunction(final Junction junction) {
        this.audioService.playFile(R.raw.bling, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ttsService.speak(getBaseContext().getString(R.string.service_notifications_juction_approach_title, junction.node_number));
            }
        });
    }

    private void speakJunctionReached(final String nextJunction) {
        MyLogger.instance.log(this, "Request TTS spreaking: " + nextJunction);
        this.audioService.playFile(R.raw.bling, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ttsService.speak(L.get(R.string.tts_junction) + " " + nextJunction);
            }
        });
    }

    private void speakRouteFinished() {
        MyLogger.instance.log(this, "Request TTS spreaking: " + L.get(R.string.tts_finished_route));
        this.audioService.playFile(R.raw.bling, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ttsService.speak(getBaseContext().getString(R.string.tts_finished_route));
            }
        });
    }

    /**
     * Saves the finished route locally with the current time and also passes it to
     * FinishedRoutesService to send to the server.
     */
    private void storeRouteAsfinished(String routeId) {
        FinishedRoute finishedRoute = new FinishedRoute();
        finishedRoute.route_id = routeId;
        finishedRoute.finished_on = new Date();
        FinishedRouteRepository finishedRouteRepository = new FinishedRouteRepository();
        finishedRouteRepository.insert(finishedRoute);
        new FinishedRoutesService().postToServer(finishedRoute);
    }

    /**
     * Sends a MissingPermissionsException to the listener when one is attached.
     */
    @Override
    public void missingPermissions(OnSuccessListener<Boolean> callback) {
        if (this.listener != null) {
            listener.onError(new MissingPermissionsException());
        }
    }

    //endregion

    @Override
    public void failedRegisteringBroadcastReceiver() {
        if (this.listener != null) {
            listener.onError(new FailedRegisterBroadcastReceiver());
        }
    }

    @Override
    public void userLocationUpdated(Location location, Method method) {
        if (this.listener != null) {
            listener.onUserLocationUpdated(location, method);
        }
    }

    /**
     * Synchronized with the geofence setup thread and resume, so fence events never see the
     * junction lists halfway through a rebuild.
     */
    @Override
    public synchronized void geoFenceEntered(String fenceId) {
        if (this.route == null) {
            MyLogger.instance.log(this, "GeoFence entered but route = null");
            return;
        }

        // Fence ids are sorted by the prefix they contain; junction, poi and advertiser ids are
        // searched only in their own list.
        if (fenceId.contains("junction:") && this.route.junctions != null) {
            for (Junction j : this.route.junctions) {
                if (j.getIdentifier().equals(fenceId)) {
                    // Let junction handle the geofence
                    if ((this.firstJunction != null && j.getIdentifier().equals(this.firstJunction.getIdentifier())) || !this.reachedJunctions.contains(j)) {
                        junctionReached(j);
                    }
                    return;
                }

                // premium
                if (j.getApproachIdentifier().equals(fenceId) && !this.reachedJunctions.contains(j)) {
                    approachingJunction(j);

                    // the geofence is done now and should be deleted
                    this.locationService.removeGeoFence(fenceId);
                }
            }

            return;
        }

        if (fenceId.contains("poi:")) {
            for (RoutestackLocation poi : this.route.getPois()) {
                if (poi.getIdentifier().equals(fenceId)) {
                    poiReached(poi);
                    return;
                }
            }

            return;
        }

        if (fenceId.contains("advertiser:")) {
            for (RoutestackLocation advertiser : this.route.getAdvertisers()) {
                if (advertiser.getIdentifier().equals(fenceId)) {
                    advertiserReached(advertiser);
                    return;
                }
            }
        }
    }

    @Override
    public void geoFenceExited(String fenceId) {
        if (this.listener != null) {
            listener.geoFenceExited();
        }

        if (this.route == null) {
            return;
        }

        try {
            if (fenceId.contains("poi:")) {
                for (RoutestackLocation poi : this.route.getPois()) {
                    if (poi.getIdentifier().equals(fenceId)) {
                        AnalyticsService.getInstance().logRouteEvent("poi vertrokken", poi.name, null, this.route.id);
                        return;
                    }
                }

                return;
            }

            if (fenceId.contains("advertiser:")) {
                for (RoutestackLocation advertiser : this.route.getAdvertisers()) {
                    if (advertiser.getIdentifier().equals(fenceId)) {
                        AnalyticsService.getInstance().logRouteEvent("adverteerder vertrokken", advertiser.name, null, this.route.id);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            Sentry.captureException(ex);
        }
    }

    /**
     * Errors go to the listener when one is attached, and to Sentry otherwise.
     */
    @Override
    public void onError(Exception exception) {
        if (this.listener != null) {
            listener.onError(exception);
        } else {
            Sentry.captureException(exception);
        }
    }


    /**
     * Ride direction relative to the route's junction order; unkown until two junctions have been
     * reached.
     */
    public enum CyclingDirection {unkown, normal, reverse }


    /**
     * Implemented by the owner of an inactivity timer; resetTimer is called on each reached
     * junction and on resume.
     */
    public interface IFollowRouteInactivityTracked {
        void resetTimer();
    }

    /**
     * Receiver of route-following events; geoFencedUdated can arrive from the geofence setup
     * thread, so implementations must not assume the main thread.
     */
    public static abstract interface IFollowRouteListener {

        void onUserLocationUpdated(Location location, Method method);

        void onMissingTextToSpeechLanguage();

        /**
         * Called when the Independant junction check is done
         */
        void junctionReached(Junction reachedJunction, Junction next);

        /**
         *  Called when the first junction is reached
         *  Called instead of @junction reached, more junctions are added to the reachedjunctions list
         */
        void firstJunctionReached(Junction reachedJunction, List<Junction> nextJunction);

        void advertiserReached(RoutestackLocation advertiser);

        void poiReached(RoutestackLocation poi);

        void geoFencedUdated(ArrayList<GeoFencable> geofencedItems);

        void onError(Exception e);

        void geoFenceExited();

        /**
         * Sent by resume with the current direction, and by checkForReverseCycling only when it
         * detects reverse.
         */
        void cyclingDirectionChanged(CyclingDirection direction);

        /**
         * Called just before stopRoute clears the route; it can also come later from
         * checkRouteState when the finish had to wait for a listener.
         */
        void routeFinished();

        /**
         * Sent once, after the direction becomes known and the locations have been bound again.
         */
        void routeUpdated(Route route);
    }
}
