package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import models.User;

import nl.daldalin.app.ui.main.followroute.FollowRouteActivity;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import repository.UserTokenRepository;

import services.api.Authentication.EmailRegistrationModel;
import services.api.Authentication.EmailRegistrationService;
import services.follow_route.FollowRouteForegroundService;
import services.system.location.LocationClient;
import services.system.location.LocationService;

@RunWith(RobolectricTestRunner.class)
public class FollowRouteTest extends AppTest {

    /** Heideronde Heiveen: a free round trip over junctions 12, 15, 47, 41 and back to 12. */
    static final String HEIDERONDE = "6512a0c4e1f0b3a7c9d20101";
    /** Its line as the server derives it (lon, lat), junctions at the 1st, 3rd, 5th, 7th and last point. */
    static final double[][] HEIDERONDE_LINE = {
            {5.8, 52.1}, {5.815, 52.1045}, {5.83, 52.105}, {5.834, 52.118}, {5.835, 52.13},
            {5.82, 52.129}, {5.805, 52.125}, {5.799, 52.113}, {5.8, 52.1}};

    private MyApplication app;
    private long clock = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        app = ApplicationProvider.getApplicationContext();
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // A new process: the location client singleton of an earlier test holds that test's LocationManager.
        java.lang.reflect.Field client = LocationClient.class.getDeclaredField("_instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void rideARouteFromItsDetailToTheEnd() throws Exception {
        String email = "ride-" + System.nanoTime() + "@example.nl";
        register(email);
        ride(HEIDERONDE_LINE[0][1], HEIDERONDE_LINE[0][0]);

        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class,
                new Intent(app, TabbarActivity.class).putExtra("routeId", HEIDERONDE)).setup().get();
        waitFor(() -> tabs.findViewById(R.id.startRouteButton) != null);
        click(tabs, R.id.startRouteButton);

        ServiceController<FollowRouteForegroundService> service = bindableService();
        FollowRouteActivity follow = next(tabs, FollowRouteActivity.class);
        startRequestedServices(service);
        finishRouteOnboarding(follow);

        DialogFragment intro = waitForDialog(follow, "start_message");
        intro.requireDialog().findViewById(R.id.junctionButton).performClick();
        idle();

        List<String> reached = new ArrayList<>();
        for (double[] point : track(HEIDERONDE_LINE, 40)) {
            ride(point[1], point[0]);
            View from = follow.findViewById(R.id.from_junction_view);
            String junction = from == null ? null : pinText(from);
            if (junction != null && !junction.equals("...")
                    && (reached.isEmpty() || !reached.get(reached.size() - 1).equals(junction))) {
                reached.add(junction);
            }
        }

        assertEquals(List.of("12", "15", "47", "41"), reached);
        DialogFragment completed = waitForDialog(follow, "finished");
        assertEquals("Heideronde Heiveen",
                ((TextView) completed.requireDialog().findViewById(R.id.descriptionTextView)).getText().toString());
        String finished = get("/app/finishedRoutes", new UserTokenRepository().first().access_token);
        assertTrue(finished, finished.contains(HEIDERONDE));
    }

    // ---------------------------------------------------------------- helpers

    /** Registers (and so logs in) a new account through the app's registration service. */
    static void register(String email) {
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
        waitFor(() -> user[0] != null || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
    }

    /** A foreground service that binds as Android would create it for bindService(BIND_AUTO_CREATE). */
    ServiceController<FollowRouteForegroundService> bindableService() {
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
        while ((intent = shadowOf((Application) app).getNextStartedService()) != null) {
            if (FollowRouteForegroundService.class.getName().equals(intent.getComponent().getClassName())) {
                controller.withIntent(intent).startCommand(0, id++);
            }
        }
        idle();
    }

    /** The first route shows the route onboarding; the first button of each page goes on. */
    static void finishRouteOnboarding(FragmentActivity activity) {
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

    /** The user is at this place now: the GPS provider reports it, and the app has handled it. */
    void ride(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed(5);
        location.setTime(clock += 8000);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        long time = location.getTime();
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
        waitFor(() -> (found[0] = findDialog(activity.getSupportFragmentManager(), tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    static DialogFragment findDialog(FragmentManager manager, String tag) {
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
            java.lang.reflect.Field text = nl.daldalin.app.ui.controls.views.pins.PinView.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(pin);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Accept", "application/json");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
