/*
 * Exercises location (POI) screens under Robolectric against the test server. The tests open a
 * location from a route's callout list, check the opening-hour rules, play location audio only
 * once its premium route is unlocked, and route to a location from the follow-route map. openRoute
 * logs out, marks login skipped and onboarding shown, launches through the splash screen and hands
 * the route id to the tabs. openPoi then waits for the route detail, taps a callout and waits for
 * the location detail. settle is used wherever the app posts delayed work, because it advances the
 * main looper's clock between checks. find searches fragment managers breadth-first through their
 * child managers, so nested and dialog fragments are found too.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.android.billingclient.api.TestStore;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import helpers.PreferenceHelper;
import helpers.interfaces.ICallbackResponse;
import lib.locations.FacilitiesFactory;
import lib.locations.OpeningHourHelper;
import models.Voucher;
import models.routestack.OpeningHour;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.location.AudioPinButton;
import nl.daldalin.app.ui.controls.location.OpeninghoursView;
import nl.daldalin.app.ui.controls.views.callouts.PoiCalloutView;
import nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutBottomSheetView;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroFragment;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragment;
import nl.daldalin.app.ui.main.poi.PoiDetailFragment;
import nl.daldalin.app.ui.main.poi.PoiDetailViewModel;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import repository.PremiumRouteRepository;
import services.Iap.PremiumRouteService;
import services.api.User.UserService;
import services.follow_route.FollowRouteForegroundService;
import services.system.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PoiTest extends AppTest {

    /**
     * Route id opened by the detail and follow-route tests; its callout list holds the tea house.
     */
    static final String HEIDERONDE = "6512a0c4e1f0b3a7c9d20101";
    /** Premium; the voucher BREMHOLT2025 unlocks it. Kasteel Bremholt on it has an audio tour. */
    static final String KASTELENTOCHT = "6512a0c4e1f0b3a7c9d20103";

    /** A skipped user past onboarding, launched from the launcher; the tabs open the route given as extra. */
    static TabbarActivity openRoute(String routeId) {
        // Sends Robolectric's log output to standard out.
        ShadowLog.stream = System.out;
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Granted before any activity starts, so the route screens find the permissions already
        // held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new UserService().logOut();
        new UserService().setSkippedLogin(true);
        // Logged out, login skipped and onboarding marked shown, all committed before the splash
        // screen is set up, so it goes straight on to start the tabs.
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
        // The launcher intent makes the splash start as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Reuses the intent the splash started and only adds the route id; it is taken as the
        // tabs' intent without a check.
        Intent tabsIntent = shadowOf(splash).getNextStartedActivity();
        tabsIntent.putExtra("routeId", routeId);
        return Robolectric.buildActivity(TabbarActivity.class, tabsIntent).setup().get();
    }

    /** waitFor that also lets the main looper's clock run on, for delayed posts. */
    static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll first lets 50 ms of looper time pass, so handlers posted with a delay come
            // due before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Breadth-first queue of managers that grows while it is walked: each fragment's child
        // manager is appended, so nested fragments are reached.
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(activity.getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                // Only added fragments with a view match, so one that is being torn down is
                // skipped and null is returned once it is gone.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    return (T) f;
                }
                // Fragments that don't match still have their children searched.
                managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    static View calloutNamed(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View callout = list.getChildAt(i);
            TextView title = callout.findViewById(R.id.textview_name);
            // instanceof is tested first, so children that are not callouts are skipped before
            // their title is read; the title need only contain the name, so "Theeschenkerij"
            // matches the full name.
            if (callout instanceof PoiCalloutView && title.getText().toString().contains(name)) {
                return callout;
            }
        }
        return null;
    }

    static String text(Fragment fragment, int id) {
        // Needs the fragment's view, and the id must be a TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static List<String> texts(View container, int id) {
        List<String> out = new ArrayList<>();
        collect(container, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // A matching TextView is collected, and any ViewGroup is searched in child order, so
        // results follow layout order.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Opens the route's details from a deep link and taps the location's callout in its list. */
    static PoiDetailFragment openPoi(TabbarActivity tabs, String name) {
        // The route detail is built from the route id extra asynchronously; wait for it before
        // reading its poiList.
        settle(() -> find(tabs, RouteDetailFragment.class) != null);
        ViewGroup pois = find(tabs, RouteDetailFragment.class).getView().findViewById(R.id.poiList);
        // The callouts fill in only after the route has loaded.
        settle(() -> calloutNamed(pois, name) != null);
        calloutNamed(pois, name).performClick();
        settle(() -> find(tabs, PoiDetailFragment.class) != null);
        PoiDetailFragment poi = find(tabs, PoiDetailFragment.class);
        // The detail sets its title once the location loads, so an empty title means not loaded
        // yet.
        settle(() -> text(poi, R.id.titleTextView).length() > 0);
        return poi;
    }

    // ---------------------------------------------------------------- the job

    @Test
    public void aPoiCalloutOnTheRouteOpensTheLocationWithItsHoursAndFacilities() {
        TabbarActivity tabs = openRoute(HEIDERONDE);
        PoiDetailFragment poi = openPoi(tabs, "Theeschenkerij");
        ViewGroup facilities = poi.getView().findViewById(R.id.uspTagContainer);
        // The facility tags arrive after the title, so they need their own wait.
        settle(() -> texts(facilities, R.id.textView).size() > 0);

        assertEquals("Theeschenkerij De Zandverstuiving", text(poi, R.id.titleTextView));
        assertEquals("Zandweg 12, Heiveen", text(poi, R.id.subTitleTextView));
        assertEquals("Een houten theehuis met een groot terras op de heide.", text(poi, R.id.descriptionDetailTextView));
        // The carousel adapter is set once the photos load; this location has one photo, whose
        // caption is checked next.
        settle(() -> ((ViewPager) poi.getView().findViewById(R.id.carouselViewPager)).getAdapter() != null);
        assertEquals(1, ((ViewPager) poi.getView().findViewById(R.id.carouselViewPager)).getAdapter().getCount());
        assertEquals("Terras op de heide", text(poi, R.id.carouselCaptionTextView));
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        String summary = text(poi, R.id.openingHoursTextView);
        // The summary depends on today's weekday: closed on Monday, otherwise today's hours then "
        // · " and a status. getValue runs from 1 (Monday) to 7 (Sunday), so 6 and 7 take the
        // weekend hours. The status is not checked because it depends on the time of day.
        if (today == DayOfWeek.MONDAY) {
            assertEquals(tabs.getString(R.string.openinghours_nowclosed), summary);
        } else {
            String todays = today.getValue() >= 6 ? "10:00 - 18:00" : "10:00 - 17:00";
            assertTrue(summary, summary.startsWith(todays + " · "));
        }
        ViewGroup week = poi.getView().findViewById(R.id.openingHourView);
        // Six rows, four with the weekday hours and two with the weekend hours, and none for
        // Monday.
        assertEquals(List.of("10:00 - 17:00", "10:00 - 17:00", "10:00 - 17:00", "10:00 - 17:00",
                "10:00 - 18:00", "10:00 - 18:00"), texts(week, R.id.text_openingHours));
        // The facility labels, in layout order.
        assertEquals(List.of("Drinks", "Food", "Terrace", "Toilet", "Wi-Fi"), texts(facilities, R.id.textView));
    }

    // ---------------------------------------------------------------- rules

    private static String hhmm(LocalTime time) {
        // Formats a time as the four-digit HHmm string the helper takes, e.g. 9:05 becomes "0905".
        return String.format("%02d%02d", time.getHour(), time.getMinute());
    }

    private static ArrayList<OpeningHour> today(String start, String end) {
        // Names today in lower-case English, e.g. "tuesday", the form used for the day names of
        // OpeningHour below.
        String day = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ROOT);
        return new ArrayList<>(List.of(new OpeningHour(day, start, end)));
    }

    @Test
    public void openingHourRules() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        OpeningHourHelper hours = OpeningHourHelper.INSTANCE;
        // Seconds are dropped so hhmm(now) is exactly the current minute for the boundary checks.
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        // Hours that run across midnight are open late in the evening and early in the morning.
        String earlier = hhmm(now.minusHours(2)), later = hhmm(now.plusHours(2));
        String open = app.getString(R.string.openinghours_nowopened);
        String closed = app.getString(R.string.openinghours_nowclosed);

        assertTrue(hours.openNow(today(earlier, later), false));
        // An open span's summary is the formatted span, " · " and the open string.
        assertEquals(OpeningHourHelper.INSTANCE.getFormattedOpening(earlier, later) + " · " + open,
                hours.getCurrentOpeningSummary(today(earlier, later), false, app));
        // Open from this very minute; closed from closing time on.
        assertTrue(hours.isLocationOpened(hhmm(now), later));
        // Closing at this very minute counts as closed, so the closing time is not included.
        assertFalse(hours.isLocationOpened(earlier, hhmm(now)));
        // A span that starts two hours from now is closed, yet its summary still shows the span,
        // followed by the closed string.
        assertFalse(hours.openNow(today(later, hhmm(now.plusHours(4))), false));
        assertEquals(OpeningHourHelper.INSTANCE.getFormattedOpening(later, hhmm(now.plusHours(4))) + " · " + closed,
                hours.getCurrentOpeningSummary(today(later, hhmm(now.plusHours(4))), false, app));

        // A day without hours: closed, unless the location is always open.
        ArrayList<OpeningHour> otherDay = new ArrayList<>(List.of(new OpeningHour("someday", "0900", "1700")));
        // "someday" matches no weekday, so there are no hours for today.
        assertFalse(hours.openNow(otherDay, false));
        assertEquals(closed, hours.getCurrentOpeningSummary(otherDay, false, app));
        // The always-open flag gives the all-day string even when there are no hours.
        assertEquals(app.getString(R.string.openinghours_alldayopen), hours.getCurrentOpeningSummary(otherDay, true, app));
        // Null hours give an empty summary, even when always open.
        assertEquals("", hours.getCurrentOpeningSummary(null, true, app));
        assertEquals(app.getString(R.string.openinghours_closed), hours.getFormattedOpeningWithClosed("0000", "0000", false, app));
        // "0000" to "0000" is no span: closed, or open round the clock when the flag is set.
        assertEquals(app.getString(R.string.openinghours_twentyfoursevenopen), hours.getFormattedOpeningWithClosed("0000", "0000", true, app));
        // Any other span turns HHmm into HH:mm, joined by " - ".
        assertEquals("08:30 - 17:30", hours.getFormattedOpeningWithClosed("0830", "1730", false, app));

        // A reused week view drops the last place's rows when the next one has no hours.
        OpeninghoursView week = new OpeninghoursView(app);
        week.setOpeninghours(new ArrayList<>(List.of(new OpeningHour("monday", "0900", "1700"),
                new OpeningHour("tuesday", "0900", "1700"))), false);
        // Two days give two rows in the view's container.
        assertEquals(2, week.getBinding().containerLayout.getChildCount());
        week.setOpeninghours(new ArrayList<>(), false);
        assertEquals(0, week.getBinding().containerLayout.getChildCount());
        // A facility key maps to its display text, e.g. "fitness" to "Fitness".
        assertEquals("Fitness", new FacilitiesFactory(app).getTagsFrom("fitness").text);
    }

    /** Redeems a voucher through the app's premium route service, as the code screen does. */
    static void redeem(String code) {
        // Holds the voucher or the exception, whichever callback runs; either one ends the wait.
        AtomicReference<Object> result = new AtomicReference<>();
        PremiumRouteService.getInstance().SubmitPremiumRouteCode(code, new ICallbackResponse<Voucher>() {
            @Override
            public void accept(Voucher voucher) {
                result.set(voucher);
            }

            @Override
            public void reject(Exception e) {
                result.set(e);
            }
        });
        waitFor(() -> result.get() != null);
        // Fails with the exception's text when the redemption was rejected.
        assertTrue(String.valueOf(result.get()), result.get() instanceof Voucher);
    }

    @Test
    public void locationAudioPlaysOnlyOnARouteTheUserHasUnlocked() {
        // A device that has unlocked nothing and a store that is unpaid.
        new PremiumRouteRepository().truncate();
        // With no owned premium routes and an empty store, the route starts locked.
        TestStore.clear();
        String audioUrl = "http://127.0.0.1:8765/media/audio/kasteel-bremholt.mp3";
        // Registers the clip with the shadow media player as 60 s long with no preparation delay,
        // so the player can prepare it without any network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
        TabbarActivity tabs = openRoute(KASTELENTOCHT);
        PoiDetailFragment poi = openPoi(tabs, "Kasteel Bremholt");
        // The detail's view model, taken from the fragment's own store.
        PoiDetailViewModel state = new ViewModelProvider(poi).get(PoiDetailViewModel.class);
        // Waits until the view model holds the route before the pin is tapped.
        settle(() -> state.getRoute().getValue() != null);
        AudioPinButton audio = poi.getView().findViewById(R.id.audioPinView);
        assertEquals(View.VISIBLE, audio.getVisibility());

        // On the locked route the tap opens the subscriptions screen and does not play.
        audio.performClick();
        settle(() -> find(tabs, SubscriptionsFragment.class) != null);
        assertFalse(audio.getPlaying());
        // The subscriptions screen is closed and gone before the next tap.
        find(tabs, SubscriptionsFragment.class).getView().findViewById(R.id.buttonClose).performClick();
        settle(() -> find(tabs, SubscriptionsFragment.class) == null);

        // Redeems in the same process with no relaunch; the same pin is tapped again and now
        // plays.
        redeem("BREMHOLT2025");
        audio.performClick();
        settle(audio::getPlaying);
        // The player was given the clip registered above.
        assertEquals(DataSource.toDataSource(audioUrl), shadowOf(poi.audioService.getMediaPlayer()).getDataSource());
        assertTrue(poi.audioService.isPlaying());
        assertNull(find(tabs, SubscriptionsFragment.class));

        // A second tap stops playback.
        audio.performClick();
        settle(() -> !audio.getPlaying());
        assertFalse(poi.audioService.isPlaying());
    }

    /** The rider is here now: the GPS provider reports it. */
    static void place(double lat, double lon) {
        // A fix timestamped now with 5 m accuracy; simulateLocation records it as the last known
        // GPS location and passes it to registered listeners.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    static void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        withText(root, text, found);
        View view = found.isEmpty() ? null : found.get(0);
        // Climbs from the first matching text to the nearest ancestor with a click listener, since
        // a label may sit inside a clickable row.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            // No clickable view holds this text, so the test fails here.
            throw new AssertionError("nothing to tap with " + text);
        }
        view.performClick();
        idle();
    }

    private static void withText(View view, String text, List<View> found) {
        // contentEquals compares against the CharSequence itself, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Whether the line passes within 20 m of the point. */
    static boolean passes(Polyline line, double lat, double lon) {
        // distanceBetween writes the distance in metres into distance[0].
        float[] distance = new float[1];
        // Only the line's vertices are measured, not the segments between them.
        for (LatLng point : line.getPoints()) {
            Location.distanceBetween(point.latitude, point.longitude, lat, lon, distance);
            if (distance[0] < 20) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void routeToAPoiFromTheFollowRouteMapDrawsThePathTheServerPlanned() throws Exception {
        // A new process: the location client singleton of an earlier test holds that test's LocationManager.
        Field client = LocationClient.class.getDeclaredField("_instance");
        client.setAccessible(true);
        // Clears the private static singleton by reflection, so a new client is made for this
        // test.
        client.set(null, null);
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Grants the permissions for a location foreground service and for notifications before
        // the navigation service is started.
        shadowOf(app).grantPermissions(android.Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                android.Manifest.permission.POST_NOTIFICATIONS);
        // Some 400 m north of the Heideronde between junctions 12 and 15, 2.7 km from the tea house.
        place(52.108, 5.815);
        TabbarActivity tabs = openRoute(HEIDERONDE);
        settle(() -> tabs.findViewById(R.id.startRouteButton) != null && find(tabs, RouteDetailFragment.class) != null);
        // The foreground service is built by hand and its binder registered for the bind intent,
        // so any bind to this service gets this instance.
        ServiceController<FollowRouteForegroundService> navigation = Robolectric.buildService(FollowRouteForegroundService.class).create();
        Intent bind = new Intent(app, FollowRouteForegroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FollowRouteForegroundService.class), navigation.get().onBind(bind));
        click(tabs, R.id.startRouteButton);
        FollowRouteActivity follow = next(tabs, FollowRouteActivity.class);
        Intent start;
        // Delivers each start command the app queued to the built service, in order.
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            navigation.withIntent(start).startCommand(0, 1);
        }
        // The first route shows the route onboarding, then the route's intro, which the rider closes.
        for (int page = 0; page < 6 && follow.findViewById(R.id.buttonContainer) != null; page++) {
            ((ViewGroup) follow.findViewById(R.id.buttonContainer)).getChildAt(0).performClick();
            idle();
        }
        settle(() -> find(follow, RouteIntroFragment.class) != null);
        // Closes the route intro as the rider would, revealing the map.
        find(follow, RouteIntroFragment.class).dismiss();
        idle();

        // Array holder, so the asynchronous map callback can set it from a lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) follow.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Waits for the map and for the marker tagged "poi: " plus the location's id.
        settle(() -> map[0] != null && map[0].getMarkers().stream().anyMatch(m -> "poi: 6513b1d5f2a1c4b8d0e30202".equals(m.getTag())));
        int lines = map[0].getPolylines().size();
        // Before routing, no line passes the rider's position, which lies off the route.
        assertFalse(map[0].getPolylines().stream().anyMatch(line -> passes(line, 52.108, 5.815)));
        // Clicking the location's marker opens the callout sheet.
        map[0].performMarkerClick(map[0].getMarkers().stream()
                .filter(m -> "poi: 6513b1d5f2a1c4b8d0e30202".equals(m.getTag())).findFirst().get());
        settle(() -> find(follow, CalloutBottomSheetView.class) != null);
        CalloutBottomSheetView sheet = find(follow, CalloutBottomSheetView.class);
        // The sheet is a dialog, so its text is searched in the dialog window's decor view.
        clickText(sheet.requireDialog().getWindow().getDecorView(), "Theeschenkerij De Zandverstuiving");
        settle(() -> find(follow, PoiDetailFragment.class) != null);
        PoiDetailFragment poi = find(follow, PoiDetailFragment.class);
        settle(() -> poi.getView().findViewById(R.id.routeToPoiButton).getVisibility() == View.VISIBLE);

        // Routing to the location closes the detail and returns to the map.
        poi.getView().findViewById(R.id.routeToPoiButton).performClick();
        settle(() -> find(follow, PoiDetailFragment.class) == null);
        // Back on the follow-route map, which now also shows the planned path.
        ((MapView) follow.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        settle(() -> map[0].getPolylines().size() > lines);
        // A new line passes within 20 m of both the rider's position and the second point.
        assertTrue(map[0].getPolylines().stream().anyMatch(line -> passes(line, 52.108, 5.815) && passes(line, 52.129, 5.8345)));

        // A path drawn twice before the main looper runs still shows as one line.
        int shown = map[0].getPolylines().size();
        lib.maps.MapDrawingHelper drawing = new lib.maps.MapDrawingHelper(follow, follow.findViewById(R.id.mapView), map[0]);
        ArrayList<lib.maps.LatLng> path = new ArrayList<>(List.of(new lib.maps.LatLng(52.108, 5.815), new lib.maps.LatLng(52.129, 5.8345)));
        // The same path and tag are drawn twice before the looper runs.
        drawing.drawPathPolyline(path, "poi", 0);
        drawing.drawPathPolyline(path, "poi", 0);
        idle();
        // Only one polyline is added, so the count grows by exactly one.
        assertEquals(shown + 1, map[0].getPolylines().size());
    }
}
