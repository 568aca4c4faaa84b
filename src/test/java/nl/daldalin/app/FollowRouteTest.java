/*
 * Runs route following under Robolectric. A registered user rides a route from its detail screen
 * to its finish. Further tests cover snapping fixes onto the route line, detecting the cycling
 * direction, the off-route alert, junction geofences and their receivers, resuming a paused route
 * from the tabs, spoken instructions, and the follow screen's list page and dialogs. Routes are
 * fetched through RouteService and navigated by a FollowRouteForegroundService held in a
 * Robolectric ServiceController in the field navigation, which stopNavigating stops and clears
 * after each test. Fixes come from at, place and ride, with track spacing points along (lon, lat)
 * lines; setUp grants permissions and resets the LocationClient singleton before each test.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.location.GeofencingEvent;

import helpers.interfaces.ICallbackResponse;

import lib.followroute.services.onroute.OnRouteState;
import lib.followroute.services.onroute.OnRouteTrackingService;
import lib.routes.RouteContainer;

import models.Junction;
import models.User;
import models.Voucher;
import models.route.Route;

import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity;
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import repository.UserTokenRepository;

import services.api.Authentication.EmailRegistrationModel;
import services.api.Authentication.EmailRegistrationService;
import services.Iap.PremiumRouteService;
import services.api.routes.RouteService;
import services.broadcasts.GeofenceBroadcastReceiver;
import services.follow_route.DirectionDetectionService;
import services.follow_route.FollowRouteForegroundService;
import services.follow_route.FollowRouteService;
import services.follow_route.FollowRouteService.CyclingDirection;
import services.follow_route.models.LocationHistory;
import services.follow_route.progress.RoutePositioningService;
import services.follow_route.progress.RouteProgressService;
import services.system.Method;
import services.system.location.LocationClient;
import services.system.location.LocationService;
import services.system.location.MockLocationReceiver;

@RunWith(RobolectricTestRunner.class)
public class FollowRouteTest extends AppTest {

    /** Heideronde Heiveen: a free round trip over junctions 12, 15, 47, 41 and back to 12. */
    static final String HEIDERONDE = "6512a0c4e1f0b3a7c9d20101";
    /** Its line as the server derives it (lon, lat), junctions at the 1st, 3rd, 5th, 7th and last point. */
    static final double[][] HEIDERONDE_LINE = {
            {5.8, 52.1}, {5.815, 52.1045}, {5.83, 52.105}, {5.834, 52.118}, {5.835, 52.13},
            {5.82, 52.129}, {5.805, 52.125}, {5.799, 52.113}, {5.8, 52.1}};

    /** Kastelentocht Bremholt: a premium round trip over 23, 34, 56, 84, 71, 52 (voucher BREMHOLT2025). */
    static final String KASTELENTOCHT = "6512a0c4e1f0b3a7c9d20103";

    /**
     * The Robolectric application context, cast to the app's own class, used for permissions,
     * services and system managers.
     */
    private MyApplication app;
    /**
     * The service controller currently navigating, or null; startNavigating and bindableService
     * set it and stopNavigating clears it.
     */
    private ServiceController<FollowRouteForegroundService> navigation;
    /**
     * Starts at the wall-clock time and is advanced 8000 ms by each place call, so every simulated
     * fix is newer than the last and ride can recognise its own fix by its time.
     */
    private long clock = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        app = ApplicationProvider.getApplicationContext();
        // Location, foreground-service location and notification permissions are granted before
        // any activity or service of the test starts.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // A new process: the location client singleton of an earlier test holds that test's LocationManager.
        java.lang.reflect.Field client = LocationClient.class.getDeclaredField("_instance");
        // The field is private, so it is made accessible; set with a null target writes the static
        // field.
        client.setAccessible(true);
        client.set(null, null);
        // Gives every data source media info, 100 ms long with no preparation delay;
        // ShadowMediaPlayer needs this for a source before the app can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void rideARouteFromItsDetailToTheEnd() throws Exception {
        // nanoTime makes the address new on each run, so registration creates a fresh account
        // instead of meeting an existing one.
        String email = "ride-" + System.nanoTime() + "@example.nl";
        register(email);
        // The rider sets off from the village, some 350 m before junction 12, and rides to it and round.
        double[][] ride = new double[HEIDERONDE_LINE.length + 1][];
        // ride is the route line with a start fix in front: index 0 is that fix and indexes 1 to 9
        // are the nine points of HEIDERONDE_LINE, all as (lon, lat).
        ride[0] = new double[]{5.796, 52.098};
        System.arraycopy(HEIDERONDE_LINE, 0, ride, 1, HEIDERONDE_LINE.length);
        // Pairs are (lon, lat) while place takes latitude first, hence index 1 before 0; this
        // first fix is reported before the tabs are opened.
        place(ride[0][1], ride[0][0]);

        // The routeId extra has the tabs open on that route's detail, whose start button the test
        // then clicks.
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class,
                new Intent(app, TabbarActivity.class).putExtra("routeId", HEIDERONDE)).setup().get();
        waitFor(() -> tabs.findViewById(R.id.startRouteButton) != null);
        click(tabs, R.id.startRouteButton);

        // The binder is registered before next creates the follow activity, so the activity's bind
        // to the foreground service reaches this controller's service; the start commands the app
        // sent are then delivered to that same service.
        navigation = bindableService();
        FollowRouteActivity follow = next(tabs, FollowRouteActivity.class);
        startRequestedServices(navigation);
        // A new account sees the route onboarding first; after it the dialog tagged start_message
        // asks how to begin, and the junctionButton choice is taken.
        finishRouteOnboarding(follow);

        DialogFragment intro = waitForDialog(follow, "start_message");
        intro.requireDialog().findViewById(R.id.junctionButton).performClick();
        idle();

        // The map shows the route's line, its junctions and the locations along it.
        GoogleMap map = map(follow);
        // Markers are compared by tag as exact strings, one per junction plus one for a location
        // along the route; containsAll ignores order and any further markers.
        waitFor(() -> tags(map).containsAll(List.of("junction:460012", "junction:460015", "junction:460047",
                "junction:460041", "advertiser: 6513b1d5f2a1c4b8d0e30201")));
        // Some polyline on the map must pass within a metre of each of the nine HEIDERONDE_LINE
        // points.
        assertTrue(map.getPolylines().stream().anyMatch(line -> passes(line, HEIDERONDE_LINE)));

        // The header shows the junction last reached and the next one.
        List<String> reached = new ArrayList<>();
        // track(ride, 40) gives a fix every 40 m or less along the whole ride; after each the from
        // and to pins of the header are read.
        for (double[] point : track(ride, 40)) {
            ride(point[1], point[0]);
            String from = pinText(follow.findViewById(R.id.from_junction_view));
            String shown = from + " > " + pinText(follow.findViewById(R.id.to_junction_view));
            // The from pin shows ... until a junction is reached; those states and repeats of the
            // last pair are not recorded, so each leg appears once, in the order ridden.
            if (!from.equals("...") && (reached.isEmpty() || !reached.get(reached.size() - 1).equals(shown))) {
                reached.add(shown);
            }
        }

        // Four legs for the round trip 12, 15, 47, 41 and back to 12; reaching 12 again finishes
        // the route, whose dialog tagged finished names it.
        assertEquals(List.of("12 > 15", "15 > 47", "47 > 41", "41 > 12"), reached);
        DialogFragment completed = waitForDialog(follow, "finished");
        assertEquals("Heideronde Heiveen",
                ((TextView) completed.requireDialog().findViewById(R.id.descriptionTextView)).getText().toString());
        // The server is asked for finished routes with the access token stored for the new
        // account; the raw response only has to contain the route id.
        String finished = get("/finishedRoutes", new UserTokenRepository().first().access_token);
        assertTrue(finished, finished.contains(HEIDERONDE));

        // My routes lists it among the cycled routes.
        ((com.google.android.material.bottomnavigation.BottomNavigationView) tabs.findViewById(R.id.nav_view))
                .setSelectedItemId(R.id.myRoutesTabHostFragment);
        // After switching to the My routes tab, the favourites list must show the route title
        // among any of its texts.
        waitFor(() -> tabs.findViewById(R.id.FavoriteRecyclerView) != null
                && texts(tabs.findViewById(R.id.FavoriteRecyclerView)).contains("Heideronde Heiveen"));
    }

    @Test
    public void aLocationNearTheRouteIsSnappedOntoItAndAFarOneIsNot() {
        // Only a running navigation service is needed; the LocationService gets fixes by direct
        // calls, and its listener records each location with the method reported.
        startNavigating(fetchRoute(HEIDERONDE));
        List<Location> seen = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        LocationService locations = new LocationService(app, new LocationService.LocationServiceListener() {
            @Override
            public void userLocationUpdated(Location location, Method method) {
                seen.add(location);
                methods.add(method);
            }
        });

        // Halfway junctions 12 and 15 the line runs east-north-east: 15 m north is 13.5 m beside it, 60 m north 54 m.
        Location near = at(52.10225 + 15 / 111_200.0, 5.8075);
        // 111 200 m per degree of latitude turns metres north into degrees: 15 m is about
        // 0.000135°. The snap threshold lies between the 13.5 m and 54 m offsets the comment above
        // gives.
        Location far = at(52.10225 + 60 / 111_200.0, 5.8075);
        locations.locationWasUpdated(near);
        locations.locationWasUpdated(far);

        assertEquals(List.of(Method.Snapped, Method.Live), methods);
        // The snapped location lies 13.5 m (±1.5) from the raw fix, about the fix's distance from
        // the line; the next assertion shows the Location passed in keeps its latitude exactly.
        assertEquals(13.5, seen.get(0).distanceTo(near), 1.5);
        assertEquals(52.10225 + 15 / 111_200.0, near.getLatitude(), 0);
        // The far fix is passed on where it was, within a centimetre, as a Live fix.
        assertEquals(0, seen.get(1).distanceTo(far), 0.01);
        locations.destroy();
    }

    @Test
    public void theCyclingDirectionFollowsTheWayTheRouteIsRidden() {
        Route route = fetchRoute(HEIDERONDE);
        // Five fixes 40 m apart on the way from junction 12 to 15, in the route's own order and backwards.
        List<Location> forward = new ArrayList<>();
        // The leg from junction 12 to 15 is roughly 1 140 m, so track cuts it into 29 steps of
        // about 39 m; positions 5 to 9 lie some 200 to 350 m along.
        for (double[] point : track(new double[][]{HEIDERONDE_LINE[0], HEIDERONDE_LINE[1]}, 40).subList(5, 10)) {
            forward.add(at(point[1], point[0]));
        }
        List<Location> backward = new ArrayList<>(forward);
        java.util.Collections.reverse(backward);
        // DirectionDetectionService is a singleton, so the same instance is asked before and after
        // the navigation service is replaced.
        DirectionDetectionService detection = DirectionDetectionService.getInstance();
        startNavigating(route);
        assertEquals(CyclingDirection.normal, detection.determineDirectionBasedOnLocations(forward));

        // A later ride runs in a new navigation service.
        stopNavigating();
        FollowRouteService following = startNavigating(route).followRouteService;
        // A new navigation service still gives normal for the forward fixes and reverse for the
        // same fixes backwards.
        assertEquals(CyclingDirection.normal, detection.determineDirectionBasedOnLocations(forward));
        assertEquals(CyclingDirection.reverse, detection.determineDirectionBasedOnLocations(backward));
        // Three fixes are too few to decide, so the answer is unkown.
        assertEquals(CyclingDirection.unkown, detection.determineDirectionBasedOnLocations(forward.subList(0, 3)));

        // From junction 12 the rider first offers both neighbours, then takes 41: the route is ridden backwards.
        following.junctionReached(junction(route, "12"));
        // Right after 12 the next junction in route order is 15 and the previous one is 41;
        // reaching 41 then shows the route is ridden against its order, so the direction becomes
        // reverse and 47 is next.
        assertEquals(List.of("15", "41"), numbers(List.of(following.getNextJunction(),
                following.getPreviousJunctionFor(junction(route, "12")))));
        following.junctionReached(junction(route, "41"));
        assertEquals(CyclingDirection.reverse, following.getCyclingDirection());
        assertEquals("47", following.getNextJunction().node_number);
    }

    @Test
    public void leavingTheRouteIsToldOnlyAfterRidingOnIt() {
        installSpeechEngine();
        // The Kastelentocht route is premium, so the voucher is redeemed before it is fetched.
        redeemVoucher("BREMHOLT2025");
        Route route = fetchRoute(KASTELENTOCHT);
        startNavigating(route);
        // Both are singletons; the history is cleared so fixes left by an earlier test do not
        // decide the state.
        OnRouteTrackingService tracking = OnRouteTrackingService.getInstance();
        LocationHistory history = LocationHistory.getInstance();
        history.clearHistory();

        // Fixes every 40 m along the route, then on a road some 200 m beside it.
        List<double[]> ride = track(routeLine(route), 40);
        // Three fixes along the route leave the state UNKOWN; with three more it becomes ON_ROUTE.
        for (double[] point : ride.subList(0, 3)) {
            history.update(at(point[1], point[0]));
        }
        assertEquals(OnRouteState.UNKOWN, tracking.isUserOnRoute());
        for (double[] point : ride.subList(3, 6)) {
            history.update(at(point[1], point[0]));
        }
        assertEquals(OnRouteState.ON_ROUTE, tracking.isUserOnRoute());
        // Waits until the tracker's remembered state is ON_ROUTE as well; no notification with
        // that id may then be posted while on the route.
        waitFor(() -> tracking.lastRouteState() == OnRouteState.ON_ROUTE);
        assertNull(notification(692));

        for (double[] point : ride.subList(6, 14)) {
            // Each of the eight fixes is moved 150 m north and 150 m east, using 111 200 m per
            // degree of latitude and 68 300 m per degree of longitude near 52° N, about 212 m
            // diagonally from where it was.
            history.update(at(point[1] + 150 / 111_200.0, point[0] + 150 / 68_300.0));
        }
        assertEquals(OnRouteState.OFF_ROUTE, tracking.isUserOnRoute());
        // waitForWithClock moves the looper 200 ms per poll, so work posted with a delay before
        // the notification can run.
        waitForWithClock(() -> notification(692) != null);
        assertEquals(app.getString(R.string.tts_off_route_alert),
                notification(692).extras.getString(android.app.Notification.EXTRA_TITLE));
        android.speech.tts.TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow TextToSpeech is initialised by hand with SUCCESS; only then is the alert
        // expected among the spoken texts.
        shadowOf(speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        waitFor(() -> shadowOf(speech).getSpokenTextList().contains(app.getString(R.string.tts_off_route_alert)));

        // A notification with its own sound, such as the finish, plays that sound.
        new services.system.NotificationService(app).sendNotification("Klaar", null, 1234, R.raw.bling, null);
        // A channel's sound is fixed when the channel is created, so it is read from the channel
        // of the notification, as an android.resource URI of the package and raw resource id.
        assertEquals(android.net.Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bling),
                app.getSystemService(android.app.NotificationManager.class).getNotificationChannel(notification(1234).getChannelId()).getSound());
    }

    @Test
    public void aJunctionFenceIsEnteredOnceAndTheReceiversHandEventsOn() {
        Route route = fetchRoute(HEIDERONDE);
        // Navigating fences every junction of the route; stopping drops the fences and starting again sets them anew.
        String id = junction(route, "15").getIdentifier();
        // fences counts entries of that id in the active list: one after starting, none after
        // stopRoute and one after startRoute again, so restarting does not leave a duplicate.
        FollowRouteForegroundService service = startNavigating(route);
        waitFor(() -> fences(id) == 1);
        service.stopRoute();
        assertEquals(0, fences(id));
        service.startRoute(route);
        waitFor(() -> fences(id) == 1);

        List<String> events = new ArrayList<>();
        List<Location> fixes = new ArrayList<>();
        LocationService locations = new LocationService(app, new LocationService.LocationServiceListener() {
            @Override
            public void geoFenceEntered(String regionID) {
                // Events of other junctions are ignored, so the counts below concern junction 15
                // only.
                if (regionID.equals(id)) {
                    events.add("enter " + regionID);
                }
            }

            @Override
            public void geoFenceExited(String regionId) {
                if (regionId.equals(id)) {
                    events.add("exit " + regionId);
                }
            }

            @Override
            public void userLocationUpdated(Location location, Method method) {
                fixes.add(location);
            }
        });
        Junction fifteen = junction(route, "15");

        // Metres north of junction 15 (the fence is 120 m): a fence fires after three fixes on the same side.
        List<Integer> heard = new ArrayList<>();
        // With the 120 m fence, 300 is outside and 100, 60 and 30 inside: the enter fires on the
        // third inside fix (30), not the first. 20 adds nothing; 300, 320 and 340 are outside and
        // the exit fires on the third of them (340).
        for (int metres : new int[]{300, 100, 60, 30, 20, 300, 320, 340}) {
            locations.geofenceService.updateUserLocation(at(fifteen.latitude + metres / 111_200.0, fifteen.longitude));
            // A short real sleep and an idle after each fix let work the update started finish
            // before the count is taken.
            sleep(150);
            idle();
            heard.add(events.size());
        }
        assertEquals(List.of(0, 0, 0, 1, 1, 1, 1, 2), heard);
        assertEquals(List.of("enter " + id, "exit " + id), events);

        // A platform transition reaches the app as its own broadcast.
        Intent transition = new Intent(app, GeofenceBroadcastReceiver.class)
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new ArrayList<>(List.of(id)));
        // The receiver is called directly with the transition and fence id as extras; a third
        // event, an enter for this id, must reach the listener.
        new GeofenceBroadcastReceiver().onReceive(app, transition);
        waitFor(() -> events.size() == 3);
        assertEquals("enter " + id, events.get(2));

        // A mock location sent to the receiver reaches the location listeners.
        locations.startLocationUpdates();
        // Updates are started and given a moment before the mock location is sent.
        sleep(100);
        // The mock receiver takes lat and long extras; the first fix the listener gets must carry
        // them to within 1e-9.
        new MockLocationReceiver().onReceive(app, new Intent().putExtra("lat", 52.2).putExtra("long", 5.9));
        waitFor(() -> !fixes.isEmpty());
        assertEquals(52.2, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(5.9, fixes.get(0).getLongitude(), 1e-9);
        locations.destroy();
    }

    @Test
    public void theTabsResumeAPausedRouteThroughTheServiceAndStoppingEndsIt() {
        Route route = fetchRoute(HEIDERONDE);
        FollowRouteForegroundService service = startNavigating(route);
        // The foreground notification's text is the route title.
        assertEquals("Heideronde Heiveen", notification(FollowRouteForegroundService.FOREGROUND_NOTIFICATION)
                .extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Two junctions are reached, then the route is paused and the service destroyed;
        // navigation is cleared so stopNavigating after the test does not touch the destroyed
        // service.
        service.followRouteService.junctionReached(junction(route, "12"));
        service.followRouteService.junctionReached(junction(route, "15"));
        service.followRouteService.pauzeRoute();
        navigation.destroy();
        navigation = null;

        // The app opens again: the tab shell has the service load the active route.
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        final Intent[] load = new Intent[1];
        // The assignment inside the lambda keeps the intent found; the tab shell must have started
        // the service with LOAD_ACTIVE, and the service is then built from that intent with start
        // id 1.
        waitFor(() -> (load[0] = shadowOf((Application) app).getNextStartedService()) != null);
        assertEquals(FollowRouteForegroundService.LOAD_ACTIVE, load[0].getAction());
        navigation = Robolectric.buildService(FollowRouteForegroundService.class, load[0]).create().startCommand(0, 1);
        FollowRouteForegroundService resumed = navigation.get();
        // The reloaded route keeps its progress: 12 and 15 reached and 47 next.
        waitFor(() -> resumed.hasActiveRoute() && resumed.getReachedJunctions().size() == 2);
        assertEquals(List.of("12", "15"), numbers(resumed.getReachedJunctions()));
        assertEquals("47", resumed.getNextJunction().node_number);

        // Discover offers to resume or stop; stopping ends the route and the service.
        View buttons = tabs.findViewById(R.id.resumeButtonContainer);
        // Stopping asks for confirmation; the positive button sends STOP_SERVICE, delivered with
        // start id 2 to the same service, which must stop itself, end the route and hide the
        // resume buttons.
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        click(tabs, R.id.stopButton);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent stop = shadowOf((Application) app).getNextStartedService();
        assertEquals(FollowRouteForegroundService.STOP_SERVICE, stop.getAction());
        navigation.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(resumed).isStoppedBySelf());
        assertTrue(!resumed.hasActiveRoute());
        assertEquals(View.GONE, buttons.getVisibility());
    }

    @Test
    public void instructionsAnnounceTheNextLegAndThenTheEndOfThisOne() {
        installSpeechEngine();
        Route route = fetchRoute(HEIDERONDE);
        startNavigating(route);
        // A RouteProgressService of its own, fed fixes by direct calls rather than from the
        // location provider.
        RouteProgressService progress = new RouteProgressService(app, route);

        // 80 m after junction 12, then 300 m before junction 15.
        List<double[]> leg = track(new double[][]{HEIDERONDE_LINE[0], HEIDERONDE_LINE[1], HEIDERONDE_LINE[2]}, 40);
        // leg.get(2) is two steps of about 39 m from junction 12, some 80 m along the first leg.
        progress.locationUpdated(at(leg.get(2)[1], leg.get(2)[0]));
        // On the first leg the next junction is the one this leg ends at.
        assertEquals("15", new RoutePositioningService().currentLocationOnRoute(at(leg.get(2)[1], leg.get(2)[0]), route)
                .getJunctions().nextJunction.node_number);
        // The TextToSpeech instance only appears after the first fix; it is initialised by hand,
        // after which one spoken text is expected.
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        android.speech.tts.TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        waitFor(() -> shadowOf(speech).getSpokenTextList().size() == 1);
        // leg ends on junction 15, the third line point; size - 9 is eight steps of about 39 m
        // before it, roughly 315 m away.
        progress.locationUpdated(at(leg.get(leg.size() - 9)[1], leg.get(leg.size() - 9)[0]));
        waitFor(() -> shadowOf(speech).getSpokenTextList().size() == 2);
        // The first announcement names the junction after 15, and the second, nearer 15, the end
        // of the current leg.
        assertEquals(List.of("Over 4 kilometer Fiets naar knooppunt 47", "Over 350 meter Fiets naar knooppunt 15"),
                shadowOf(speech).getSpokenTextList());
    }

    @Test
    public void theMapPageSwitchesToTheListAndShowsTheCompassAndBatteryDialogs() {
        Route route = fetchRoute(HEIDERONDE);
        // The rider's first fix is the same start point rideARouteFromItsDetailToTheEnd uses,
        // latitude first.
        place(52.098, 5.796);
        // Opened as the tabs' resume button opens it: the route kept, its id handed over.
        new RouteContainer().storeRoute(route);
        // The service is made bindable before setup() creates the activity, so the activity's bind
        // reaches this controller.
        navigation = bindableService();
        org.robolectric.android.controller.ActivityController<FollowRouteActivity> opened = Robolectric.buildActivity(
                FollowRouteActivity.class, new Intent(app, FollowRouteActivity.class).putExtra("routeId", HEIDERONDE)).setup();
        startRequestedServices(navigation);
        finishRouteOnboarding(opened.get());
        waitForDialog(opened.get(), "start_message");
        // Turned while the intro asks how to start: the choice still starts the route.
        FollowRouteActivity follow = opened.recreate().get();
        // After recreate the dialog is looked up again on the new activity, since the old one is
        // destroyed.
        waitForDialog(follow, "start_message").requireDialog().findViewById(R.id.junctionButton).performClick();
        idle();

        // The list page lists the junctions in riding order, the next one (12) marked.
        click(follow, R.id.listViewButton);
        // Page 1 is the list page.
        androidx.viewpager2.widget.ViewPager2 pages = follow.findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        androidx.recyclerview.widget.RecyclerView list = follow.findViewById(R.id.listView);
        // Waits for at least four laid-out rows; only JUNCTION rows are read, the active one
        // marked with *.
        waitFor(() -> list.getChildCount() >= 4);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            FollowRouteListViewFragment.ListItem row = ((FollowRouteListPinView) list.getChildAt(i).findViewById(R.id.pinView)).getItem();
            if (row.getType() == FollowRouteListViewFragment.ListItemType.JUNCTION) {
                rows.add(row.getNum() + (row.getActive() ? "*" : ""));
            }
        }
        assertEquals(List.of("12*", "15", "47", "41"), rows);
        // A shorter list replaces a long one that was scrolled to its end.
        androidx.lifecycle.MutableLiveData<List<FollowRouteListViewFragment.ListItem>> items = new androidx.lifecycle.ViewModelProvider(follow)
                .get(nl.daldalin.app.ui.main.followroute.FollowRouteViewModel.class).getListViewItems();
        // The live list is repeated six times, scrolled to its last row, then replaced by its
        // first three items; after two seconds of looper time exactly three rows must be laid out.
        List<FollowRouteListViewFragment.ListItem> longList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            longList.addAll(items.getValue());
        }
        items.setValue(longList);
        idle();
        list.scrollToPosition(longList.size() - 1);
        idle();
        items.setValue(longList.subList(0, 3));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(3, list.getChildCount());
        // backButton returns to page 0, the map.
        click(follow, R.id.backButton);
        assertEquals(0, pages.getCurrentItem());

        // Leaving the route overview for tracking explains the compass, once.
        click(follow, R.id.routeOverviewButton);
        // Leaving the overview for user tracking brings up the compass explanation in
        // buttonContainer, which finishRouteOnboarding then clicks through.
        click(follow, R.id.userTrackingButton);
        assertNotNull(follow.findViewById(R.id.buttonContainer));
        finishRouteOnboarding(follow);
        // The route-to map reads back the compass mode it was given.
        com.mapbox.mapboxsdk.maps.MapView libreView = new com.mapbox.mapboxsdk.maps.MapView(follow);
        // A separate mapbox SDK map view and helper, apart from the activity's own map; the map is
        // handed to the helper once getMapAsync delivers it, and the tracking mode is set only
        // after idling.
        helpers.followroute.FollowRouteMapLibreViewHelper libre = new helpers.followroute.FollowRouteMapLibreViewHelper(follow, libreView);
        libreView.getMapAsync(map -> libre.setMapboxMap(map, null));
        idle();
        libre.setUserTrackingMode(lib.followroute.enums.UserTrackingMode.HEADING, false);
        idle();
        // The helper must report back the HEADING mode it was given.
        assertEquals(lib.followroute.enums.UserTrackingMode.HEADING, libre.getUserTrackingMode());

        // Battery saving lets the screen sleep and says so.
        click(follow, R.id.batteryButton);
        // The battery button must open the dialog tagged battery.
        assertNotNull(waitForDialog(follow, "battery"));
    }

    // ---------------------------------------------------------------- helpers

    /** The route as the app loads it from the server. */
    static Route fetchRoute(String id) {
        // One-element arrays let the anonymous callbacks store results while the local stays
        // effectively final; waitFor polls until the route is set.
        final Route[] route = new Route[1];
        new RouteService().getRouteById(id, new RouteService.IRouteDetailCallback() {
            @Override
            public void fetchedRoute(Route r) {
                route[0] = r;
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        waitFor(() -> route[0] != null);
        return route[0];
    }

    /** The foreground service, created and started as Android would, navigating this route. */
    FollowRouteForegroundService startNavigating(Route route) {
        // create then startCommand(0, 1) brings the service up with start id 1; startRoute is then
        // called on it directly rather than through an intent.
        navigation = Robolectric.buildService(FollowRouteForegroundService.class).create().startCommand(0, 1);
        navigation.get().startRoute(route);
        idle();
        return navigation.get();
    }

    /**
     * Also called mid-test by theCyclingDirectionFollowsTheWayTheRouteIsRidden; the null check and
     * reset make a second call do nothing.
     */
    @After
    public void stopNavigating() {
        if (navigation != null) {
            navigation.get().stopRoute();
            navigation.destroy();
            navigation = null;
        }
    }

    static void redeemVoucher(String code) {
        // Holds either the Voucher or the Exception; the wait ends on either, and a rejection
        // fails the test.
        final Object[] result = new Object[1];
        PremiumRouteService.getInstance().SubmitPremiumRouteCode(code, new ICallbackResponse<Voucher>() {
            @Override
            public void accept(Voucher voucher) {
                result[0] = voucher;
            }

            @Override
            public void reject(Exception exception) {
                result[0] = exception;
            }
        });
        waitFor(() -> result[0] != null);
        if (result[0] instanceof Exception) {
            throw new AssertionError((Exception) result[0]);
        }
    }

    static Junction junction(Route route, String number) {
        // The first junction whose number matches as a string; a missing number fails the test.
        for (Junction junction : route.junctions) {
            if (junction.node_number.equals(number)) {
                return junction;
            }
        }
        throw new AssertionError("no junction " + number);
    }

    static List<String> numbers(List<Junction> junctions) {
        // Junction numbers in list order.
        List<String> numbers = new ArrayList<>();
        for (Junction junction : junctions) {
            numbers.add(junction.node_number);
        }
        return numbers;
    }

    /** The route's line as (lon, lat) pairs. */
    static double[][] routeLine(Route route) {
        // The legs are flattened into points and swapped to (lon, lat), the order HEIDERONDE_LINE
        // and track use.
        List<double[]> line = new ArrayList<>();
        for (lib.maps.LatLng point : utils.GeoUtils.INSTANCE.routeLegsToLatLng(route.routeLegs, false)) {
            line.add(new double[]{point.getLongitude(), point.getLatitude()});
        }
        return line.toArray(new double[0][]);
    }

    static Location at(double lat, double lon) {
        // A GPS fix with 5 m accuracy and no time or speed; place adds those.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        return location;
    }

    android.app.Notification notification(int id) {
        android.app.NotificationManager manager =
                (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under that id, read through the shadow NotificationManager, or
        // null if none is.
        return shadowOf(manager).getNotification(id);
    }

    /** Like waitFor, while the main looper's clock runs on (sounds play to their end). */
    static void waitForWithClock(java.util.function.BooleanSupplier condition) {
        // Each poll moves the main looper 200 ms on and sleeps 20 ms of real time; it gives up
        // after 15 s of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            sleep(20);
        }
    }

    /** The Google speech engine the app speaks with is installed. */
    void installSpeechEngine() {
        // Installs a package under the engine name the app uses, with matching ApplicationInfo, in
        // the shadow PackageManager, so a lookup of that engine finds it.
        android.content.pm.PackageInfo engine = new android.content.pm.PackageInfo();
        engine.packageName = services.system.TTSService.COM_GOOGLE_ANDROID_TTS;
        engine.applicationInfo = new android.content.pm.ApplicationInfo();
        engine.applicationInfo.packageName = engine.packageName;
        shadowOf(app.getPackageManager()).installPackage(engine);
    }

    /** How many of the app's active (manually triggered) fences have this id. */
    static int fences(String id) {
        int count = 0;
        // The static list is copied before it is walked, so a fence added or removed meanwhile
        // cannot disturb the loop; duplicates are each counted.
        for (com.google.android.gms.location.Geofence fence : new ArrayList<>(lib.geofencing.GeofenceService.activeGeoFences)) {
            if (fence.getRequestId().equals(id)) {
                count++;
            }
        }
        return count;
    }

    static GoogleMap map(FragmentActivity activity) {
        // Takes the activity's Google MapView and waits for getMapAsync to deliver its map.
        final GoogleMap[] map = new GoogleMap[1];
        ((com.google.android.gms.maps.MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Whether the line passes within a metre of each of these (lon, lat) points. */
    static boolean passes(com.google.android.gms.maps.model.Polyline line, double[][] points) {
        // Points are (lon, lat), so point[1] is the latitude. Only the polyline's vertices are
        // measured, so a line passing near a point between two vertices does not count.
        for (double[] point : points) {
            boolean near = false;
            for (com.google.android.gms.maps.model.LatLng p : line.getPoints()) {
                float[] distance = new float[1];
                Location.distanceBetween(p.latitude, p.longitude, point[1], point[0], distance);
                near |= distance[0] < 1;
            }
            if (!near) {
                return false;
            }
        }
        return true;
    }

    static List<Object> tags(GoogleMap map) {
        List<Object> tags = new ArrayList<>();
        // Tags in marker order; a marker without a tag adds null.
        for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
            tags.add(marker.getTag());
        }
        return tags;
    }

    /** The texts shown in a view and its children. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView, including subclasses such as Button, adds only its own text; a ViewGroup
        // adds its children's texts depth-first in order; other views add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Registers (and so logs in) a new account through the app's registration service. */
    static void register(String email) {
        // Fixed names and password; only the email differs per call.
        EmailRegistrationModel model = new EmailRegistrationModel();
        model.firstName = "Rijder";
        model.surName = "Test";
        model.email = email;
        model.password = "Trappen2024";
        final User[] user = new User[1];
        final Exception[] error = new Exception[1];
        new EmailRegistrationService().Register(model, new EmailRegistrationService.IRegisterCallback() {
            @Override
            public void registrationSucceeded(User u) {
                user[0] = u;
            }

            @Override
            public void registrationFailed(Exception e) {
                error[0] = e;
            }
        });
        // The wait ends on success or failure, and a failure fails the test.
        waitFor(() -> user[0] != null || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
    }

    /** A foreground service that binds as Android would create it for bindService(BIND_AUTO_CREATE). */
    ServiceController<FollowRouteForegroundService> bindableService() {
        // The service is created but not started; its onBind binder is registered for this
        // explicit intent, so binding with that component receives this binder.
        ServiceController<FollowRouteForegroundService> controller =
                Robolectric.buildService(FollowRouteForegroundService.class).create();
        Intent intent = new Intent(app, FollowRouteForegroundService.class);
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FollowRouteForegroundService.class), controller.get().onBind(intent));
        return controller;
    }

    /** Delivers the start commands the app sent to the foreground service. */
    void startRequestedServices(ServiceController<FollowRouteForegroundService> controller) {
        Intent intent;
        int id = 1;
        // Drains the queue of started services; intents for other services are taken off without
        // being delivered, and each delivered one gets the next start id from 1.
        while ((intent = shadowOf((Application) app).getNextStartedService()) != null) {
            if (FollowRouteForegroundService.class.getName().equals(intent.getComponent().getClassName())) {
                controller.withIntent(intent).startCommand(0, id++);
            }
        }
        idle();
    }

    /** The first route shows the route onboarding; the first button of each page goes on. */
    static void finishRouteOnboarding(FragmentActivity activity) {
        // Up to six pages are clicked through, with an idle before each so the next page appears;
        // it returns as soon as buttonContainer is gone, at once if no onboarding shows, and fails
        // if it is still there after six clicks.
        for (int page = 0; page < 6; page++) {
            idle();
            android.view.ViewGroup buttons = activity.findViewById(R.id.buttonContainer);
            if (buttons == null) {
                return;
            }
            buttons.getChildAt(0).performClick();
        }
        throw new AssertionError("route onboarding did not finish");
    }

    /** The GPS provider reports the user at this place. */
    Location place(double lat, double lon) {
        // The fix gets 5 m/s and a time 8 s after the last one, then the shadow LocationManager
        // reports it.
        Location location = at(lat, lon);
        location.setSpeed(5);
        location.setTime(clock += 8000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return location;
    }

    /** The user rides to this place, and the app has handled it. */
    void ride(double lat, double lon) {
        // Waits up to 3 s of wall-clock time for LocationService.lastLocation to carry this fix's
        // time, which is unique per fix; then 30 ms more and an idle let the listeners finish. It
        // does not fail if the fix never arrives.
        long time = place(lat, lon).getTime();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            Location last = LocationService.lastLocation;
            if (last != null && last.getTime() == time) {
                break;
            }
            sleep(5);
        }
        sleep(30);
        idle();
    }

    /** Points every `step` metres along a line of (lon, lat) pairs, ending on its last point. */
    static List<double[]> track(double[][] line, double step) {
        List<double[]> points = new ArrayList<>();
        // Each segment is cut into ceil(length / step) equal parts, at least one, interpolated
        // linearly in degrees; its start and inner points are added and the line's last point once
        // at the end. A 1 000 m segment with step 40 gives 25 points 40 m apart.
        for (int i = 0; i + 1 < line.length; i++) {
            float[] length = new float[1];
            Location.distanceBetween(line[i][1], line[i][0], line[i + 1][1], line[i + 1][0], length);
            int parts = Math.max(1, (int) Math.ceil(length[0] / step));
            for (int p = 0; p < parts; p++) {
                double f = p / (double) parts;
                points.add(new double[]{line[i][0] + (line[i + 1][0] - line[i][0]) * f,
                        line[i][1] + (line[i + 1][1] - line[i][1]) * f});
            }
        }
        points.add(line[line.length - 1]);
        return points;
    }

    static DialogFragment waitForDialog(FragmentActivity activity, String tag) {
        final DialogFragment[] found = new DialogFragment[1];
        // The fragment must exist, have a dialog and be showing it; one found but not yet shown
        // keeps the wait going.
        waitFor(() -> (found[0] = findDialog(activity.getSupportFragmentManager(), tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    static DialogFragment findDialog(FragmentManager manager, String tag) {
        // Looks up the tag in this manager first, then depth-first in the child managers of added
        // fragments; a fragment with the tag that is not a DialogFragment is passed over.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            return (DialogFragment) fragment;
        }
        for (Fragment child : manager.getFragments()) {
            if (child.isAdded()) {
                DialogFragment inChild = findDialog(child.getChildFragmentManager(), tag);
                if (inChild != null) {
                    return inChild;
                }
            }
        }
        return null;
    }

    /** The number a junction pin draws. */
    static String pinText(View pin) {
        try {
            // The number is read from PinView's private field text through reflection.
            java.lang.reflect.Field text = nl.daldalin.app.ui.controls.views.pins.PinView.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(pin);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String get(String path, String token) throws Exception {
        // A GET against the configured host with the bearer token; the body is read whole as
        // UTF-8, and an HTTP error status makes getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(config.AppConfig.GetAppsmederijHost() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Accept", "application/json");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void sleep(long ms) {
        try {
            // An interruption becomes an AssertionError, so callers need no checked exception.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
