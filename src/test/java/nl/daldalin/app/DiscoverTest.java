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
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import helpers.PreferenceHelper;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.search.SearchHistoryView;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.main.search.DiscoverFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import services.api.User.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends AppTest {

    /** A skipped user who has seen the onboarding, launched from the launcher: the tabs open on Discover. */
    static TabbarActivity openTabs() {
        ShadowLog.stream = System.out;
        MyApplication app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new UserService().setSkippedLogin(true);
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return next(splash, TabbarActivity.class);
    }

    /** Like waitFor, but lets the main looper's clock run on, so delayed posts (frames, pagers) happen too. */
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
                if (type.isInstance(f) && f.isAdded()) {
                    return (T) f;
                }
                managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    static List<String> texts(ViewGroup container) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof SearchHistoryView) {
                out.add(((SearchHistoryView) container.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.TitleTextView);
            if (title != null && title.getText().length() > 0) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void searchingAPlaceFromDiscoverListsTheRoutesAroundIt() {
        TabbarActivity tabs = openTabs();
        settle(() -> find(tabs, DiscoverFragment.class) != null);
        DiscoverFragment discover = find(tabs, DiscoverFragment.class);
        SearchView search = discover.getView().findViewById(R.id.searchView);

        search.binding.inputEditText.requestFocus();
        search.setText("Heiv");
        settle(() -> search.binding.autocopleteContainer.getChildCount() > 0);
        assertEquals(List.of("Heiveen"), texts(search.binding.autocopleteContainer));

        search.binding.autocopleteContainer.getChildAt(0).performClick();
        settle(() -> find(tabs, SearchResultsFragment.class) != null);
        RecyclerView list = find(tabs, SearchResultsFragment.class).getView().findViewById(R.id.FilterRecyclerView);
        settle(() -> titles(list).contains("Heideronde Heiveen"));
        assertEquals(List.of("Vennenroute Sprengelo", "Dorpenlus Wildervoort", "Heideronde Heiveen",
                "Molenroute Dennenloo", "Proeverij Eekhorst", "Kastelentocht Bremholt"), titles(list));
    }
}
