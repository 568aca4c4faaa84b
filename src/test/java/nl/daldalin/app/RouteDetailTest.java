/*
 * Robolectric tests of the route detail screen, opened in TabbarActivity through the "routeId"
 * extra or a shared link, checked against the route JSON read straight from the local HTTP server
 * on port 8765. The tests cover the shown texts, map, image viewer, GPX export and share link,
 * favourite syncing for a subscriber, and the premium lock. Each test runs after reset(), which
 * lets earlier background answers land, clears the app's singletons, logs out, empties stored
 * premium routes and sets the store to unpaid; the @After step clears the store again and ends
 * activities. Waiting is done by polling: the inherited waitFor, or waitClock when the app posts
 * delayed work, with tree-walking helpers finding views by id or type.
 */
package nl.daldalin.app;

import static nl.daldalin.app.ProfileTest.endActivities;
import static nl.daldalin.app.ProfileTest.keep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import helpers.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.daldalin.app.ui.controls.routes.navbuttons.FavoriteButton;
import nl.daldalin.app.ui.controls.routes.navbuttons.GpxButton;
import nl.daldalin.app.ui.controls.routes.navbuttons.ShareButton;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

import objects.ClickableViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import repository.FavoriteRepository;
import repository.PremiumRouteRepository;
import repository.UserTokenRepository;
import services.SubscriptionService;
import services.api.Authentication.EmailRegistrationModel;
import services.api.Authentication.EmailRegistrationService;
import services.api.User.UserService;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest extends AppTest {

    /**
     * Route ids used both as server path segments and as the routeId extra: FREE_ROUTE and
     * OTHER_FREE_ROUTE open unlocked, VENNEN stays locked, and KASTELEN opens once the voucher is
     * redeemed.
     */
    static final String FREE_ROUTE = "6512a0c4e1f0b3a7c9d20102";
    static final String OTHER_FREE_ROUTE = "6512a0c4e1f0b3a7c9d20101";
    static final String KASTELEN = "6512a0c4e1f0b3a7c9d20103";
    static final String VENNEN = "6512a0c4e1f0b3a7c9d20104";
    /**
     * Every user registered by registerAndLogIn gets this password.
     */
    static final String PASSWORD = "Trappen2024";
    /**
     * Shared by all tests in the JVM and never reset, so uniqueEmail stays distinct even if two
     * calls read the same nanoTime.
     */
    private static int counter;

    @Before
    public void cleanStart() {
        // Sends the app's Log output to the test's standard output.
        ShadowLog.stream = System.out;
        reset();
    }

    /**
     * Clearing the store after each test, as well as in reset, keeps a subscription bought in one
     * test from reaching the next one's purchase sync.
     */
    @After
    public void unpaid() {
        TestStore.clear();
        endActivities();
    }

    // ---------------------------------------------------------------- shared helpers

    /**
     * The database outlives each test's application, and an earlier test's answers may still be on their way:
     * let them land, then start logged out, with no stored routes, and a store that answers unpaid.
     */
    static void reset() {
        // Always spends the full three seconds, idling and sleeping 20 ms each round; the loop has
        // no early exit, so every test starts at least that late.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The app's singletons keep the application they were made with, and its preferences hold that
        // test's token: this application makes its own.
        for (Class<?> type : new Class<?>[] {lib.favorites.FavoritesService.class, services.Iap.PremiumRouteService.class,
                services.Iap.premium.PremiumContentService.class, services.api.LegacyRouteService.class,
                services.api.routes.RouteService.class}) {
            try {
                // Nulling each class's static _instance makes its next use build a new one bound
                // to the current application; a class without that field fails the test through
                // the AssertionError below.
                java.lang.reflect.Field instance = type.getDeclaredField("_instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Logout, truncate and clear run after the singletons are reset, so they act through
        // objects of this test's application.
        new UserService().logOut();
        new PremiumRouteRepository().truncate();
        TestStore.clear();
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Marks onboarding as shown, so screens that check this flag treat it as already seen.
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
    }

    static String uniqueEmail(String prefix) {
        return prefix + "-" + System.nanoTime() + "-" + (counter++) + "@example.nl";
    }

    /** Registers through the app's own service, which then logs in; returns the access token. */
    static String registerAndLogIn(String prefix) {
        EmailRegistrationModel model = new EmailRegistrationModel();
        model.email = uniqueEmail(prefix);
        model.password = PASSWORD;
        model.firstName = "Route";
        model.surName = "Test";
        // Holds either the User or the Exception from whichever callback fires, possibly on
        // another thread; null means no answer yet, so a success callback with a null user would
        // leave waitFor polling until it times out.
        AtomicReference<Object> result = new AtomicReference<>();
        new EmailRegistrationService().Register(model, new EmailRegistrationService.IRegisterCallback() {
            @Override
            public void registrationSucceeded(models.User user) {
                result.set(user);
            }

            @Override
            public void registrationFailed(Exception exception) {
                result.set(exception);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw new AssertionError("registration failed", (Exception) result.get());
        }
        // The finish-profile prompt is another job's; this user has seen it.
        new PreferenceHelper(ApplicationProvider.getApplicationContext()).getWritable()
                .putBoolean("has_shown_finish_profile", true).commit();
        // Reads the token from the first stored token row, which must already hold this user's
        // login when registration reports success.
        return new UserTokenRepository().first().access_token;
    }

    /** The store marks a month's subscription as bought; the app's own purchase sync reports it. */
    static void subscribe() {
        // The product is marked bought in the test store first, so the app's purchase sync finds
        // it when updatePurchases runs.
        TestStore.markPurchased("nl.daldalin.app.1monthsubscription", BillingClient.ProductType.SUBS);
        ((MyApplication) ApplicationProvider.getApplicationContext()).updatePurchases();
        waitClock(() -> new SubscriptionService().hasActiveSubscription());
    }

    /** Like waitFor, but lets the main looper's clock run, for work the app posts with a delay. */
    static void waitClock(BooleanSupplier condition) {
        // Twenty-second deadline; the condition is checked before any clock move, so an
        // already-true condition returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Each round moves the main looper's clock 250 ms, running delayed posts, then sleeps
            // 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent routeIntent(String routeId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TabbarActivity.class);
        // The same "routeId" key is what FollowRouteActivity's intent carries in the premium test.
        intent.putExtra("routeId", routeId);
        return intent;
    }

    /** Opens the tabs as a deep link with the route id extra does, and waits for the route's details. */
    static TabbarActivity openRoute(String routeId) {
        TabbarActivity tabs = keep(Robolectric.buildActivity(TabbarActivity.class, routeIntent(routeId)).setup());
        waitForRoute(tabs);
        return tabs;
    }

    /** Waits for the route detail screen with its route fully loaded (the map is drawn from the full route). */
    static View waitForRoute(TabbarActivity tabs) {
        // Ready only when the top fragment is a RouteDetailFragment with a view, a non-empty title
        // and at least one polyline; mapOf idles the looper on each poll.
        waitFor(() -> {
            Fragment f = shown(tabs);
            return f instanceof RouteDetailFragment && f.getView() != null
                    && text(f.getView(), R.id.titleTextView).length() > 0
                    && !mapOf(f.getView()).getPolylines().isEmpty();
        });
        return shown(tabs).getView();
    }

    /** The fragment on top, through the tab hosts' nested navigation. */
    static Fragment shown(TabbarActivity tabs) {
        // Starts at the activity's main nav host and walks down one fragment level per round.
        Fragment f = tabs.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        while (true) {
            // Prefers the primary navigation fragment; when none is set, the last NavHostFragment
            // among the children wins, since the loop keeps overwriting inner.
            Fragment inner = f.getChildFragmentManager().getPrimaryNavigationFragment();
            if (inner == null) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof NavHostFragment) {
                        inner = child;
                    }
                }
            }
            if (inner == null) {
                // No deeper host: this fragment is the one on top.
                return f;
            }
            f = inner;
        }
    }

    static NavDestination destination(TabbarActivity tabs) {
        Fragment f = shown(tabs);
        // Uses the nav controller nearest the top fragment, so inside a tab this is the tab's own
        // graph.
        return NavHostFragment.findNavController(f).getCurrentDestination();
    }

    /** A view of the screen's own layout, the one nearest the root (the POI callouts deeper in it reuse some ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T own(View root, int id) {
        // Breadth-first, so the shallowest view with the id wins, and between equal depths the
        // earlier child wins.
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>(List.of(root));
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getId() == id) {
                return (T) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        // The message names the id's resource entry, not its number.
        throw new AssertionError("no view " + root.getResources().getResourceEntryName(id) + " in " + root);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the found view is not a TextView.
        return ((TextView) own(root, id)).getText().toString();
    }

    /** Every text shown in the view tree, in order. */
    static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        // Only each TextView's own visibility is checked, so a visible TextView inside a GONE
        // parent is still collected; buttons count, being TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Predicate<View> test) {
        // Depth-first pre-order: the root itself is tested first, and the first match in child
        // order is returned.
        if (test.test(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match anywhere under this view.
        return null;
    }

    /** The drawable resources of the route's accessory icons (favourite, premium, lock, completed). */
    static List<Integer> icons(ViewGroup accessories) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < accessories.getChildCount(); i++) {
            // Assumes every child is an ImageView and reads the resource id its drawable was
            // loaded from, through the Robolectric shadow.
            ids.add(shadowOf(((ImageView) accessories.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return ids;
    }

    static boolean filled(FavoriteButton button) {
        // The button counts as filled only when its drawable came from the filled favourite icon.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.icon_nav_favo_fill;
    }

    static GoogleMap mapOf(View root) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) own(root, R.id.mapView)).getMapAsync(map::set);
        idle();
        return map.get();
    }

    /** A plain request to the stand-in server: the test's own look at what it holds. */
    static JSONObject server(String method, String path, String token, String form) throws Exception {
        // Only the path varies; the host and port are fixed to the local server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            // With a token, the request is made as that user through a Bearer header.
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            // A form body is sent url-encoded; without one, nothing is written.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Error statuses read the error stream, so a failed call still returns its JSON body; a
        // non-JSON body throws JSONException.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return new JSONObject(body.toString(StandardCharsets.UTF_8));
    }

    static Set<String> serverFavorites(String token) throws Exception {
        // Keeps each favourite's route_id in a set, so order and duplicates on the server do not
        // matter.
        JSONArray favorites = server("GET", "/app/favorites/get", token, null).getJSONArray("favorites");
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < favorites.length(); i++) {
            ids.add(favorites.getJSONObject(i).getString("route_id"));
        }
        return ids;
    }

    static void waitForServerFavorites(String token, Set<String> expected) {
        // Keeps the last set fetched, so a timeout can report what the server held at the end.
        AtomicReference<Set<String>> last = new AtomicReference<>();
        try {
            waitFor(() -> {
                try {
                    last.set(serverFavorites(token));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return last.get().equals(expected);
            });
        } catch (AssertionError timedOut) {
            // Any AssertionError from the wait, including one wrapping a failed request, becomes
            // an assertEquals between the expected and last fetched sets, which shows the
            // difference.
            assertEquals(expected, last.get());
        }
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own coordinates; the up comes 50 ms after the down, well
        // under a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moving the clock 500 ms runs the work the tap posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next activity this one launched (for a result or not) that the test has not looked at yet. */
    static Intent started(Activity from) {
        // Robolectric removes each started intent as it is read, so the next call returns the
        // following one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- the job

    @Test
    public void deepLinkOpensTheRouteWithItsDetailsMapAndImages() throws Exception {
        // Fetched first, so the expected distance, duration and junction count come from the
        // server's own copy of the route.
        JSONObject served = server("GET", "/routestack/routes/" + FREE_ROUTE, null, null);
        TabbarActivity tabs = openRoute(FREE_ROUTE);
        View root = shown(tabs).getView();

        assertEquals("Molenroute Dennenloo", text(root, R.id.titleTextView));
        assertEquals("Langs de molen van Dennenloo", text(root, R.id.subTitleTextView));
        // Description and route info texts are checked together, since a value may sit in either.
        List<String> shown = texts(own(root, R.id.descriptionDetailTextView));
        shown.addAll(texts(own(root, R.id.routeInfoView)));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("molen De Hoop")));
        // Metres to whole kilometres: a distance of 23456 gives round(23.456) = 23 and the text
        // "23 km".
        long km = Math.round(served.getJSONObject("plan").getDouble("distance") / 1000);
        assertTrue(shown.toString(), shown.contains(km + " km"));
        long seconds = Math.round(served.getJSONObject("plan").getDouble("duration"));
        // Seconds to hours and minutes: 5430 s gives 5430 / 3600 = 1 and 1830 / 60 = 30, so "01 h
        // 30 min".
        assertTrue(shown.toString(), shown.contains(String.format("%02d h %02d min", seconds / 3600, seconds % 3600 / 60)));
        assertTrue(shown.toString(), shown.contains("Molens, Landelijk"));
        Set<Object> junctions = new HashSet<>();
        JSONArray waypoints = served.getJSONArray("waypoints");
        // Skips waypoint 0 and counts distinct property ids, so ids a, b, a give "2 junctions".
        for (int i = 1; i < waypoints.length(); i++) {
            junctions.add(waypoints.getJSONObject(i).getJSONObject("properties").get("id"));
        }
        assertTrue(shown.toString(), shown.contains(junctions.size() + " junctions"));
        // A free route seen logged out shows no accessory icon at all.
        assertTrue(icons(own(root, R.id.routeAccessoiriesView)).isEmpty());

        // The line and a marker for every junction on the map.
        GoogleMap map = mapOf(root);
        assertFalse(map.getPolylines().isEmpty());
        // At least, not equal: the map may hold markers other than the junctions.
        assertTrue(map.getMarkers().size() >= junctions.size());

        // The second image opens the image viewer at that page.
        ClickableViewPager pager = find(own(root, R.id.carouselViewPager), v -> v instanceof ClickableViewPager);
        // Without animation, so page 1 is current before the tap; the viewer must open on that
        // same index.
        pager.setCurrentItem(1, false);
        tap(pager, 10, 10);
        waitFor(() -> destination(tabs).getId() == R.id.imageViewerFragment);
        View viewer = shown(tabs).getView();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.imagesViewPager)).getCurrentItem());
        assertEquals("Beekdal bij Dennenloo", text(viewer, R.id.captureTextView));
    }

    // ---------------------------------------------------------------- the rules

    /** GPX: the junctions as waypoints in route order, the route's line as the track; share: the route's link. */
    @Test
    public void gpxHoldsTheJunctionsAndTheLineAndTheSharedLinkOpensTheRoute() throws Exception {
        JSONObject served = server("GET", "/routestack/routes/" + FREE_ROUTE, null, null);
        TabbarActivity tabs = openRoute(FREE_ROUTE);
        View root = shown(tabs).getView();

        View gpx = find(own(root, R.id.actionBar), v -> v instanceof GpxButton);
        // A free route must offer GPX export.
        assertEquals(View.VISIBLE, gpx.getVisibility());
        gpx.performClick();
        AtomicReference<Intent> chooser = new AtomicReference<>();
        waitFor(() -> {
            // compareAndSet keeps the first launched intent; started removes intents as it reads
            // them, so a later poll cannot replace it.
            chooser.compareAndSet(null, started(tabs));
            return chooser.get() != null;
        });
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/gpx+xml", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The title with its space replaced by an underscore names the file, which is then read
        // back from the app's files directory.
        assertEquals("Molenroute_Dennenloo.gpx", stream.getLastPathSegment());
        Document gpxFile = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.File(tabs.getFilesDir(), stream.getLastPathSegment()));

        // Waypoints: each junction once, in route order, named by its number, at its place.
        List<String> expectedNames = new ArrayList<>();
        List<String> expectedPlaces = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        JSONArray waypoints = served.getJSONArray("waypoints");
        // Same junction rule as the first test, also keeping the order of first occurrence;
        // GeoJSON stores lon then lat, so index 1 is the latitude.
        for (int i = 1; i < waypoints.length(); i++) {
            JSONObject point = waypoints.getJSONObject(i);
            if (seen.add(point.getJSONObject("properties").get("id"))) {
                expectedNames.add("Knooppunt " + point.getJSONObject("properties").get("rcn_ref"));
                JSONArray c = point.getJSONObject("geometry").getJSONArray("coordinates");
                expectedPlaces.add(place(c.getDouble(1), c.getDouble(0)));
            }
        }
        NodeList wpts = gpxFile.getElementsByTagName("wpt");
        List<String> names = new ArrayList<>();
        List<String> places = new ArrayList<>();
        for (int i = 0; i < wpts.getLength(); i++) {
            Element wpt = (Element) wpts.item(i);
            names.add(wpt.getElementsByTagName("name").item(0).getTextContent());
            places.add(place(Double.parseDouble(wpt.getAttribute("lat")), Double.parseDouble(wpt.getAttribute("lon"))));
        }
        // Only the leading waypoints are compared; any further wpt elements after the junctions
        // are not checked.
        assertEquals(expectedNames, names.subList(0, expectedNames.size()));
        assertEquals(expectedPlaces, places.subList(0, expectedPlaces.size()));

        // The track runs along the route's line, from its first point to its last (lat and lon each in place).
        JSONArray line = served.getJSONObject("geometry").getJSONArray("coordinates");
        // LinkedHashSet drops repeated points, but Set equality ignores order, so line and track
        // are compared as sets of places.
        Set<String> linePlaces = new LinkedHashSet<>();
        for (int i = 0; i < line.length(); i++) {
            linePlaces.add(place(line.getJSONArray(i).getDouble(1), line.getJSONArray(i).getDouble(0)));
        }
        NodeList trkpts = gpxFile.getElementsByTagName("trkpt");
        Set<String> track = new LinkedHashSet<>();
        for (int i = 0; i < trkpts.getLength(); i++) {
            Element p = (Element) trkpts.item(i);
            track.add(place(Double.parseDouble(p.getAttribute("lat")), Double.parseDouble(p.getAttribute("lon"))));
        }
        // The whole line must sit in exactly one track segment.
        assertEquals(1, gpxFile.getElementsByTagName("trkseg").getLength());
        assertEquals(linePlaces, track);
        // Order is checked only here, through the first distinct point of line and track.
        assertEquals(new ArrayList<>(linePlaces).get(0), new ArrayList<>(track).get(0));

        // Share: the route's link, which opens the same route again as a deep link.
        find(own(root, R.id.actionBar), v -> v instanceof ShareButton).performClick();
        Intent shareChooser = started(tabs);
        String text = ((Intent) shareChooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Molenroute Dennenloo"));
        String link = text.substring(text.indexOf("https://"));
        link = link.split("\\s")[0];
        assertEquals(FREE_ROUTE, Uri.parse(link).getQueryParameter("routeId"));
        // The reopened intent carries the link as data and no routeId extra, so the route must be
        // found from the link alone.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link), tabs, TabbarActivity.class);
        TabbarActivity again = keep(Robolectric.buildActivity(TabbarActivity.class, deepLink).setup());
        assertEquals("Molenroute Dennenloo", text(waitForRoute(again), R.id.titleTextView));
    }

    static String place(double lat, double lon) {
        // The ROOT locale keeps a decimal point whatever the default locale, and five decimals
        // absorb tiny float differences: (52.123456, 5.1) gives "52.12346,5.10000".
        return String.format(java.util.Locale.ROOT, "%.5f,%.5f", lat, lon);
    }

    /** Favourite: anonymous users get the subscription prompt; a subscriber's favourite goes to and comes from the server. */
    @Test
    public void favouriteSyncsWithTheServerForASubscriberAndPromptsOthers() throws Exception {
        // Anonymous: the subscription prompt, nothing stored.
        TabbarActivity tabs = openRoute(OTHER_FREE_ROUTE);
        // Logged out, the tap must lead to the subscriptions screen, store nothing and leave the
        // icon empty.
        FavoriteButton favorite = find(own(shown(tabs).getView(), R.id.actionBar), v -> v instanceof FavoriteButton);
        favorite.performClick();
        waitFor(() -> destination(tabs).getId() == R.id.subscriptionsFragment);
        assertEquals(0, new FavoriteRepository().all().size());
        assertFalse(filled(favorite));
        // Finished before logging in, so this activity's state plays no part below.
        tabs.finish();

        // A subscriber whose other device already favourited a route: the app's start merges it in.
        String token = registerAndLogIn("favourite");
        subscribe();
        // The form field favorites[0] is percent-encoded; it seeds one server favourite under this
        // token before the app starts.
        server("POST", "/app/favorites/sync", token, "favorites%5B0%5D=" + KASTELEN);
        TabbarActivity mine = openRoute(OTHER_FREE_ROUTE);
        // The app's start merges the server favourite, so exactly one is stored locally while this
        // route is not one.
        waitFor(() -> new FavoriteRepository().all().size() == 1);
        View root = shown(mine).getView();
        FavoriteButton button = find(own(root, R.id.actionBar), v -> v instanceof FavoriteButton);
        assertFalse(filled(button));

        button.performClick();
        // The icon and accessory change at once on tap; the server copy is awaited separately
        // because it arrives later.
        assertTrue(filled(button));
        assertTrue(icons(own(root, R.id.routeAccessoiriesView)).contains(R.drawable.icon_route_favourite));
        waitForServerFavorites(token, Set.of(KASTELEN, OTHER_FREE_ROUTE));

        // A second tap removes the favourite again, locally and on the server, leaving only the
        // one from the other device.
        button.performClick();
        assertFalse(filled(button));
        assertFalse(icons(own(root, R.id.routeAccessoiriesView)).contains(R.drawable.icon_route_favourite));
        waitForServerFavorites(token, Set.of(KASTELEN));

        // The favourite from the other device shows as one on its route.
        TabbarActivity other = openRoute(KASTELEN);
        // That route shows as a favourite, whose only source is the server merge.
        assertTrue(filled(find(own(shown(other).getView(), R.id.actionBar), v -> v instanceof FavoriteButton)));
    }

    /** Premium: locked for an unpaid user (purchase prompt or upsell, no navigation), open once owned. */
    @Test
    public void premiumRouteStaysLockedUntilOwnedAndOnlyThenNavigates() throws Exception {
        // Location permission is granted, so it does not decide whether navigation starts.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Anonymous, no premium routes: locked; start asks the store, which answers unpaid.
        TabbarActivity tabs = openRoute(VENNEN);
        View root = shown(tabs).getView();
        assertLocked(root);
        own(root, R.id.startRouteButton).performClick();
        // Two seconds of clock let any delayed store answer arrive before checking that nothing
        // was launched and the lock holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(started(tabs));
        assertLocked(root);
        tabs.finish();

        // A user who owns another premium route (a voucher): the app's start fetches it.
        String token = registerAndLogIn("premium");
        // The voucher gives this user another premium route on the server; the request must report
        // success.
        assertTrue(server("POST", "/app/vouchers/redeem", token, "code=BREMHOLT2025").getBoolean("success"));
        // Started without a route, so the app's start alone fetches the owned route, awaited as
        // one stored premium route.
        ActivityController<TabbarActivity> controller = Robolectric.buildActivity(TabbarActivity.class).setup();
        TabbarActivity mine = keep(controller);
        waitFor(() -> new PremiumRouteRepository().all().size() == 1);

        // The route not owned stays locked, and start shows the upsell.
        controller.newIntent(routeIntent(VENNEN));
        root = waitForRoute(mine);
        assertLocked(root);
        own(root, R.id.startRouteButton).performClick();
        idle();
        // Owning one premium route changes the start action to the upsell, found by its fragment
        // tag, and still starts no activity.
        assertNotNull(mine.getSupportFragmentManager().findFragmentByTag("upsell"));
        assertNull(started(mine));

        // The owned route is open, exports GPX and starts navigation.
        TabbarActivity owned = openRoute(KASTELEN);
        root = shown(owned).getView();
        // Owned: the overlay is gone, while the premium banner stays visible.
        assertEquals(View.GONE, own(root, R.id.premiumRouteOverlay).getVisibility());
        assertEquals(View.VISIBLE, own(root, R.id.premiumRouteBanner).getVisibility());
        assertEquals(View.VISIBLE, ((View) find(own(root, R.id.actionBar), v -> v instanceof GpxButton)).getVisibility());
        assertEquals(owned.getString(R.string.details_cycleroute_start), text(root, R.id.startRouteButton));
        own(root, R.id.startRouteButton).performClick();
        idle();
        // Start must launch FollowRouteActivity with this route's id.
        Intent follow = started(owned);
        assertNotNull(follow);
        assertEquals(FollowRouteActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals(KASTELEN, follow.getStringExtra("routeId"));
    }

    /**
     * Locked means: overlay and banner visible, GPX hidden, read-more disabled, a start label
     * other than the plain start text, and the lock accessory icon.
     */
    static void assertLocked(View root) {
        assertEquals(View.VISIBLE, own(root, R.id.premiumRouteOverlay).getVisibility());
        assertEquals(View.VISIBLE, own(root, R.id.premiumRouteBanner).getVisibility());
        assertEquals(View.GONE, ((View) find(own(root, R.id.actionBar), v -> v instanceof GpxButton)).getVisibility());
        assertFalse(own(root, R.id.readMoreBtn).isEnabled());
        assertFalse(text(root, R.id.startRouteButton).equals(root.getContext().getString(R.string.details_cycleroute_start)));
        assertTrue(icons(own(root, R.id.routeAccessoiriesView)).contains(R.drawable.icon_route_locked));
    }
}
