package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import helpers.PreferenceHelper;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.views.callouts.PoiCalloutView;
import nl.daldalin.app.ui.main.poi.PoiDetailFragment;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import services.api.User.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PoiTest extends AppTest {

    static final String HEIDERONDE = "6512a0c4e1f0b3a7c9d20101";

    /** A skipped user past onboarding, launched from the launcher; the tabs open the route given as extra. */
    static TabbarActivity openRoute(String routeId) {
        ShadowLog.stream = System.out;
        MyApplication app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new UserService().setSkippedLogin(true);
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent tabsIntent = shadowOf(splash).getNextStartedActivity();
        tabsIntent.putExtra("routeId", routeId);
        return Robolectric.buildActivity(TabbarActivity.class, tabsIntent).setup().get();
    }

    /** waitFor that also lets the main looper's clock run on, for delayed posts. */
    static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(activity.getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    return (T) f;
                }
                managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    static View calloutNamed(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View callout = list.getChildAt(i);
            TextView title = callout.findViewById(R.id.textview_name);
            if (callout instanceof PoiCalloutView && title.getText().toString().contains(name)) {
                return callout;
            }
        }
        return null;
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aPoiCalloutOnTheRouteOpensTheLocationWithTodaysHours() {
        TabbarActivity tabs = openRoute(HEIDERONDE);
        settle(() -> find(tabs, RouteDetailFragment.class) != null);
        ViewGroup pois = find(tabs, RouteDetailFragment.class).getView().findViewById(R.id.poiList);
        settle(() -> calloutNamed(pois, "Theeschenkerij") != null);

        calloutNamed(pois, "Theeschenkerij").performClick();
        settle(() -> find(tabs, PoiDetailFragment.class) != null);
        PoiDetailFragment poi = find(tabs, PoiDetailFragment.class);
        settle(() -> text(poi, R.id.titleTextView).length() > 0);

        assertEquals("Theeschenkerij De Zandverstuiving", text(poi, R.id.titleTextView));
        assertEquals("Zandweg 12, Heiveen", text(poi, R.id.subTitleTextView));
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        String hours = text(poi, R.id.openingHoursTextView);
        if (today == DayOfWeek.MONDAY) {
            assertEquals(tabs.getString(R.string.openinghours_nowclosed), hours);
        } else {
            String todays = today.getValue() >= 6 ? "10:00 - 18:00" : "10:00 - 17:00";
            assertTrue(hours, hours.startsWith(todays + " · "));
        }
        assertEquals(View.VISIBLE, poi.getView().findViewById(R.id.openingHoursContainer).getVisibility());
    }
}
