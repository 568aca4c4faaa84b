package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

import objects.ClickableViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest extends AppTest {

    static final String FREE_ROUTE = "6512a0c4e1f0b3a7c9d20102";

    @Before
    public void showLog() {
        ShadowLog.stream = System.out;
    }

    // ---------------------------------------------------------------- shared helpers

    /** Opens the tabs as a deep link with the route id extra does, and waits for the route's details. */
    static TabbarActivity openRoute(String routeId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TabbarActivity.class);
        intent.putExtra("routeId", routeId);
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class, intent).setup().get();
        waitFor(() -> {
            Fragment f = current(tabs);
            return f instanceof RouteDetailFragment && f.getView() != null
                    && text(f.getView(), R.id.titleTextView).length() > 0;
        });
        return tabs;
    }

    static Fragment current(TabbarActivity tabs) {
        Fragment host = tabs.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown in the view tree, in order. */
    static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    static GoogleMap mapOf(View root) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) root.findViewById(R.id.mapView)).getMapAsync(map::set);
        waitFor(() -> map.get() != null);
        return map.get();
    }

    /** A plain request to the stand-in server, as the test's own look at what it holds. */
    static JSONObject server(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return new JSONObject(body.toString(StandardCharsets.UTF_8));
    }

    /** A single tap on the carousel's pager, confirmed once the double-tap time has passed. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static ClickableViewPager pagerIn(View view) {
        if (view instanceof ClickableViewPager) {
            return (ClickableViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ClickableViewPager found = pagerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the job

    @Test
    public void deepLinkOpensTheRouteWithItsDetailsMapAndImages() throws Exception {
        JSONObject served = server("GET", "/routestack/routes/" + FREE_ROUTE, null, null);
        TabbarActivity tabs = openRoute(FREE_ROUTE);
        View root = current(tabs).getView();

        assertEquals("Molenroute Dennenloo", text(root, R.id.titleTextView));
        assertEquals("Langs de molen van Dennenloo", text(root, R.id.subTitleTextView));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("molen De Hoop")));
        long km = Math.round(served.getJSONObject("plan").getDouble("distance") / 1000);
        assertTrue(shown.toString(), shown.contains(km + " km"));
        int junctions = served.getJSONArray("waypoints").length() - 1;
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains(String.valueOf(junctions))));

        GoogleMap map = mapOf(root);
        waitFor(() -> !map.getPolylines().isEmpty());
        assertTrue(map.getMarkers().size() >= junctions);

        // The second image opens the image viewer at that page.
        ClickableViewPager pager = pagerIn(root.findViewById(R.id.carouselViewPager));
        assertNotNull(pager);
        pager.setCurrentItem(1);
        tap(pager);
        waitFor(() -> Navigation.findNavController(tabs, R.id.nav_host_fragment_activity_main)
                .getCurrentDestination().getId() == R.id.imageViewerFragment);
        Fragment viewer = current(tabs);
        assertEquals(1, ((nl.daldalin.app.ui.main.imageview.ImageViewerFragment) viewer).mCurrentPage);
        assertEquals(2, ((nl.daldalin.app.ui.main.imageview.ImageViewerFragment) viewer).mItems.size());
    }
}
