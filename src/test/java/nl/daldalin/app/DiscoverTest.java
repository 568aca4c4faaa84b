/*
 * Drives the Discover tab under Robolectric as a user who skipped login and has seen the
 * onboarding. It checks place autocomplete, how route search requests are built, the distance and
 * time filters, the search history, the list/map toggle, the no-routes view, the theme list and
 * the newest-routes carousel. Every UI test begins with openTabs, which sets permissions and
 * stored flags and launches the splash screen until Discover is resumed. The static helpers then
 * find resumed fragments through nested fragment managers, wait with settle while moving the main
 * looper's clock on, and read or tap RecyclerView rows. Expected titles are fixed lists, so they
 * follow the route data the search returns.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import helpers.PreferenceHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import lib.maps.LatLng;
import lib.search.SearchHistoryRepository;
import lib.taxonomies.Theme;
import models.route.Route;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.buttons.ToggleNavBarButton;
import nl.daldalin.app.ui.controls.search.NoRoutesFoundView;
import nl.daldalin.app.ui.controls.search.SearchHistoryView;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.controls.search.filter.DistanceSliderView;
import nl.daldalin.app.ui.controls.search.filter.SearchFilterView;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.search.DiscoverFragment;
import nl.daldalin.app.ui.main.search.RoutesFragment;
import nl.daldalin.app.ui.main.searchresults.MapSearchFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import services.api.User.UserService;
import services.api.routes.RouteSearchConfig;
import services.api.routes.RouteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Issue 10: the Discover tab, its search box and the route search results, as a skipped user. In Dutch, because the
 * results list shows its no-routes view only for Dutch (other languages get a banner row below few results).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nl")
public class DiscoverTest extends AppTest {

    /**
     * The six titles a search for Heiveen is expected to list, top to bottom;
     * displayModeIsRemembered likewise waits for six map markers after the same search.
     */
    static final List<String> AROUND_HEIVEEN = List.of("Vennenroute Sprengelo", "Dorpenlus Wildervoort",
            "Heideronde Heiveen", "Molenroute Dennenloo", "Proeverij Eekhorst", "Kastelentocht Bremholt");

    /** A skipped user who has seen the onboarding, launched from the launcher: the tabs open on Discover. */
    static TabbarActivity openTabs() {
        // Sends Robolectric's log output to standard out, so the app's log lines appear in the
        // test output.
        ShadowLog.stream = System.out;
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Both location permissions are granted before anything is launched, so the app starts
        // with them already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new UserService().setSkippedLogin(true);
        // commit() stores the onboarding flag synchronously, so it is written before the splash
        // activity is built below.
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
        // The package's launcher intent starts the splash the way the home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        TabbarActivity tabs = next(splash, TabbarActivity.class);
        // find only returns resumed fragments, so this waits until Discover is on screen, not
        // merely added.
        settle(() -> find(tabs, DiscoverFragment.class) != null);
        return tabs;
    }

    /** Like waitFor, but lets the main looper's clock run on, so delayed posts (frames, pagers) happen too. */
    static void settle(BooleanSupplier condition) {
        // Each poll first moves the main looper's clock on by 50 ms, then checks the condition;
        // how often and how long it polls is left to waitFor.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The shown fragment of that type, anywhere in the nested hosts. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Breadth-first walk over fragment managers. The index loop rereads managers.size() on
        // each pass, so child managers appended during the walk are visited as well, where an
        // enhanced for loop over the growing list would throw ConcurrentModificationException.
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(activity.getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                // Only a resumed fragment is returned. A fragment of the right type that is
                // stopped, such as Discover while results cover it, is skipped and the walk goes
                // on, ending in null when no resumed match exists.
                if (type.isInstance(f) && f.isResumed()) {
                    return (T) f;
                }
                // Child managers are queued for every fragment, matching or not and resumed or
                // not, so a resumed fragment nested under a stopped one is still found.
                managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    /**
     * Depth-first, pre-order search for the first view of the given type, the root itself
     * included; children are tried in index order and null comes back when nothing matches.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of each SearchHistoryView child in child order and ignores other children;
     * used for both the autocomplete and the recent-searches containers.
     */
    static List<String> labels(ViewGroup container) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof SearchHistoryView) {
                out.add(((SearchHistoryView) container.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    /** The route titles of a result list, top to bottom, scrolling it through. */
    static List<String> titles(RecyclerView list) {
        // The LinkedHashSet keeps first-seen order and drops repeats: the rows visible after one
        // scroll overlap those of the next, so each title is kept once. Two routes sharing a title
        // would also count once.
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // The 50 ms of looper time lets the scroll lay out and bind the rows at the new
            // position before they are read as children.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.TitleTextView);
                // Rows without a TitleTextView, or whose title is still empty, are skipped.
                if (title != null && title.getText().length() > 0) {
                    out.add(title.getText().toString());
                }
            }
        }
        // Returns the list to its first row and idles, so a later tap or read begins at the top.
        list.scrollToPosition(0);
        idle();
        return new ArrayList<>(out);
    }

    /** A finger tap on a row, which the app's RecyclerItemClickListener turns into an item click. */
    static void tap(RecyclerView list, int position) {
        // The row is scrolled into view first, because findViewByPosition returns null for a
        // position that is not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's own coordinates (getLeft and getTop are relative to the
        // parent), which is the frame dispatchTouchEvent on the list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same point, 20 ms apart and sharing the down time t, make one short
        // tap rather than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void type(SearchView search, String text) {
        // The input is focused before the text is set; in
        // searchingAPlaceFromDiscoverListsTheRoutesAroundIt this call alone is expected to bring
        // up autocomplete suggestions.
        search.getBinding().inputEditText.requestFocus();
        search.setText(text);
    }

    static void pressSearch(SearchView search, String text) {
        type(search, text);
        // Sends the keyboard's search action to the input field, then idles so the search and any
        // navigation it posts are run.
        search.getBinding().inputEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    static SearchView discoverSearch(TabbarActivity tabs) {
        // Requires Discover to be the resumed fragment; otherwise find returns null and getView
        // throws NullPointerException.
        return find(tabs, DiscoverFragment.class).getView().findViewById(R.id.searchView);
    }

    static SearchFilterView filters(TabbarActivity tabs) {
        // The filter bar lives in RoutesFragment, so a results screen must be resumed;
        // searchHistoryIsNewestFirstWithoutRepeats also takes its second search box from this bar.
        return find(tabs, RoutesFragment.class).getView().findViewById(R.id.filterLayout);
    }

    /** The result list once the search has answered (the three placeholder rows gone). */
    static RecyclerView resultList(TabbarActivity tabs) {
        // Waits both for the results fragment to be resumed and for the view model's loading flag
        // to be exactly FALSE; Boolean.FALSE.equals treats a null, not yet published value as
        // still loading.
        settle(() -> find(tabs, SearchResultsFragment.class) != null
                && Boolean.FALSE.equals(find(tabs, RoutesFragment.class).getViewModel().getLoading().getValue()));
        return find(tabs, SearchResultsFragment.class).getView().findViewById(R.id.FilterRecyclerView);
    }

    static void back(TabbarActivity tabs) {
        // Back goes through the OnBackPressedDispatcher, so the app's registered back callbacks
        // run as for the system back key; then it waits until Discover is resumed again.
        tabs.getOnBackPressedDispatcher().onBackPressed();
        settle(() -> find(tabs, DiscoverFragment.class) != null);
    }

    /** Runs a suspending call of the app off the main thread, as the app does, while the main looper delivers. */
    static <T> T await(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super T>, Object> call) {
        // runBlocking blocks the thread it runs on, so the call runs on a supplyAsync pool thread
        // while the test thread keeps polling with waitFor.
        CompletableFuture<T> result = CompletableFuture.supplyAsync(() -> {
            try {
                // The lambda ignores the coroutine scope and hands runBlocking's continuation to
                // the suspending function.
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
            } catch (InterruptedException e) {
                // runBlocking declares InterruptedException to Java callers; it becomes an
                // AssertionError so the supplier compiles and an interruption fails the test.
                throw new AssertionError(e);
            }
        });
        waitFor(result::isDone);
        // join rethrows a failure of the call wrapped in a CompletionException, so an error in the
        // app's code fails the test here.
        return result.join();
    }

    /** The query parameters of each request URL the config builds. */
    static List<Map<String, String>> requests(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super List<String>>, Object> build) {
        List<Map<String, String>> out = new ArrayList<>();
        // Each URL must start with routes?; the rest is split on & and each pair on its first =
        // only, and values are URL-decoded, so %2C becomes a comma. A HashMap per URL makes the
        // comparison with Map.of ignore parameter order, and a repeated key keeps its last value.
        for (String url : DiscoverTest.<List<String>>await(build)) {
            assertTrue(url, url.startsWith("routes?"));
            Map<String, String> params = new HashMap<>();
            for (String pair : url.substring("routes?".length()).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            out.add(params);
        }
        return out;
    }

    @Test
    public void searchingAPlaceFromDiscoverListsTheRoutesAroundIt() {
        TabbarActivity tabs = openTabs();
        SearchView search = discoverSearch(tabs);

        // Typing part of a place name is expected to offer exactly one suggestion, the full name.
        type(search, "Heiv");
        settle(() -> search.getBinding().autocopleteContainer.getChildCount() > 0);
        assertEquals(List.of("Heiveen"), labels(search.getBinding().autocopleteContainer));

        // Clicking the suggestion runs the search; resultList waits for loading to end before
        // titles scrolls the list through.
        search.getBinding().autocopleteContainer.getChildAt(0).performClick();
        assertEquals(AROUND_HEIVEEN, titles(resultList(tabs)));
    }

    /** The request follows the search config; the distance filter (free) and time filter (locked, then by its rule) narrow the results. */
    @Test
    public void searchParametersAndFilters() {
        // Builds request URLs without any UI. The point is given as latitude, longitude but around
        // carries longitude,latitude; without a premium option highlight is all, with PREMIUM it
        // is true, and limit is 0 when none is set.
        LatLng heiveen = new LatLng(52.0995, 5.8005);
        assertEquals(List.of(Map.of("around", "5.8005,52.0995", "distance", "2500", "limit", "10", "highlight", "all")),
                requests(c -> RouteSearchConfig.Companion.Builder().setCoordinates(heiveen).setDistance(2500).setLimit(10).buildRequestUrls(c)));
        // no point, no distance
        assertEquals(List.of(Map.of("themes", "th-molens,th-vogels", "highlight", "true", "limit", "0")),
                requests(c -> RouteSearchConfig.Companion.Builder().setPremium(RouteSearchConfig.PremiumParms.PREMIUM)
                        .setThemes(List.of(new Theme("th-molens", "Molens"), new Theme("th-vogels", "Vogels"))).buildRequestUrls(c)));
        // a place is searched around its point; a text that names no place searches the route titles
        assertEquals(List.of(Map.of("around", "5.8625,52.1265", "distance", "25000", "limit", "0", "highlight", "all")),
                requests(c -> RouteSearchConfig.Companion.Builder().setQuery(" Dennenloo ").buildRequestUrls(c)));
        // Together with the previous assertion, where " Dennenloo " with spaces still resolved to
        // a point, this shows a text that names no place becoming a title parameter; distance
        // 25000 is sent for a query even with no around point, unlike the premium and themes case.
        assertEquals(List.of(Map.of("title", "Kastelen", "distance", "25000", "limit", "0", "highlight", "all")),
                requests(c -> RouteSearchConfig.Companion.Builder().setQuery("Kastelen").buildRequestUrls(c)));

        // The UI half: a Heiveen search from Discover, then the filter panel of the results
        // screen.
        TabbarActivity tabs = openTabs();
        pressSearch(discoverSearch(tabs), "Heiveen");
        RecyclerView list = resultList(tabs);

        SearchFilterView filters = filters(tabs);
        filters.getBinding().toggleFilterButton.performClick();
        // Opening the panel adds the distance slider to the layout; it is only used once it has a
        // parent.
        settle(() -> filters.getDistanceSlider().getParent() != null);
        // This user skipped login, so the time toggle must be disabled; the time filter is checked
        // through RouteService further down instead.
        assertFalse("the time filter is for subscribers", filters.getBinding().timeFilterToggleButton.isEnabled());
        DistanceSliderView distance = filters.getDistanceSlider();
        // The slider values are set directly, then onStopTrackingTouch is called as a finger
        // lifting off would call it; 12 to 20 is expected to keep two of the six Heiveen routes.
        distance.getBinding().rangeSlider.setValues(12f, 20f);
        distance.onStopTrackingTouch(distance.getBinding().rangeSlider);
        settle(() -> titles(list).size() == 2);
        assertEquals(List.of("Molenroute Dennenloo", "Kastelentocht Bremholt"), titles(list));
        // the top stop means "120 km and more"
        distance.getBinding().rangeSlider.setValues(12f, 121f);
        // The range 12 to 121 reaches past the top stop, which the comment above reads as no upper
        // limit, so Vennenroute Sprengelo now passes as well.
        distance.onStopTrackingTouch(distance.getBinding().rangeSlider);
        // settle polls titles, which scrolls the whole list on every check.
        settle(() -> titles(list).size() == 3);
        assertEquals(List.of("Vennenroute Sprengelo", "Molenroute Dennenloo", "Kastelentocht Bremholt"), titles(list));

        // time in half hours: under an hour
        List<Route> all = find(tabs, RoutesFragment.class).getViewModel().getAllRoutes().getValue();
        // The time filter is applied through RouteService on a copy of all routes, so whatever the
        // service does to its list leaves the view model's list as it was. The values are half
        // hours: 0 to 2 means up to one hour.
        AtomicReference<List<Route>> underAnHour = new AtomicReference<>();
        new RouteService().applyFilterToRoutes(new ArrayList<>(all), RouteSearchConfig.Companion.Builder().setRouteTime(List.of(0f, 2f)),
                new RouteService.IRoutesCallback() {
                    // The callback may arrive on another thread; the AtomicReference makes the
                    // result visible to the polling test thread.
                    @Override public void fetchedRoutes(List<Route> routes, List<LatLng> points) { underAnHour.set(routes); }
                    @Override public void onError(Exception exception) { throw new AssertionError(exception); }
                });
        waitFor(() -> underAnHour.get() != null);
        List<String> names = new ArrayList<>();
        for (Route r : underAnHour.get()) {
            names.add(r.title);
        }
        assertEquals(List.of("Dorpenlus Wildervoort", "Heideronde Heiveen", "Proeverij Eekhorst"), names);
    }

    /** Each search is kept once; the box offers the last five, newest first. */
    @Test
    public void searchHistoryIsNewestFirstWithoutRepeats() {
        // the app's database outlives a test in this JVM: start this one with no history
        new SearchHistoryRepository().truncate();
        // The first search goes from Discover, the six after it through the search box in the
        // results screen's filter bar.
        TabbarActivity tabs = openTabs();
        pressSearch(discoverSearch(tabs), "Dennenloo");
        resultList(tabs);
        SearchView search = filters(tabs).getBinding().searchView;
        for (String place : List.of("Bremholt", "Dennenloo", "Sprengelo", "Eekhorst", "Wildervoort", "Heiveen")) {
            // The current list reference is captured before each search and settle compares by
            // reference, so a search counts as answered once a new list object is published, even
            // one with equal contents.
            SearchResultsViewModel results = find(tabs, RoutesFragment.class).getViewModel();
            List<Route> before = results.getAllRoutes().getValue();
            pressSearch(search, place);
            settle(() -> results.getAllRoutes().getValue() != before);
        }
        // Seven searches in all, Dennenloo twice. Ordered by first search, newest first, they are
        // Heiveen, Wildervoort, Eekhorst, Sprengelo, Bremholt, Dennenloo; the expected five are
        // the first five of that, so repeating Dennenloo is expected not to move it forward.
        settle(() -> labels(search.getBinding().recentContainer).size() == 5);
        assertEquals(List.of("Heiveen", "Wildervoort", "Eekhorst", "Sprengelo", "Bremholt"),
                labels(search.getBinding().recentContainer));
    }

    /** The list/map toggle switches the page, and the next search opens in the mode chosen last. */
    @Test
    public void displayModeIsRemembered() {
        TabbarActivity tabs = openTabs();
        pressSearch(discoverSearch(tabs), "Heiveen");
        resultList(tabs);
        RoutesFragment routes = find(tabs, RoutesFragment.class);
        ViewPager2 pager = routes.getView().findViewById(R.id.viewPager);
        ToggleNavBarButton toggle = viewOf(routes.getView(), ToggleNavBarButton.class);
        // Page 0 is the list and page 1 the map; the toggle's label names the mode it switches to,
        // so on the list it reads as the map label.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(tabs.getString(R.string.display_button_map), toggle.labelTextView.getText().toString());

        toggle.performClick();
        settle(() -> find(tabs, MapSearchFragment.class) != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(tabs.getString(R.string.display_button_list), toggle.labelTextView.getText().toString());
        MapView mapView = find(tabs, MapSearchFragment.class).getView().findViewById(R.id.mapView);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // getMapAsync hands the map over asynchronously; six markers match the six routes in
        // AROUND_HEIVEEN.
        mapView.getMapAsync(map::set);
        settle(() -> map.get() != null && map.get().getMarkers().size() == 6);

        // After going back, a new search must open on the map page because the map was chosen
        // last; the toggle then takes it back to the list page.
        back(tabs);
        pressSearch(discoverSearch(tabs), "Dennenloo");
        settle(() -> find(tabs, RoutesFragment.class) != null);
        RoutesFragment again = find(tabs, RoutesFragment.class);
        assertEquals(1, ((ViewPager2) again.getView().findViewById(R.id.viewPager)).getCurrentItem());
        viewOf(again.getView(), ToggleNavBarButton.class).performClick();
        settle(() -> find(tabs, SearchResultsFragment.class) != null);
        assertEquals(0, ((ViewPager2) again.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** A place without routes shows the no-routes view, whose own search finds routes again; a result opens its route. */
    @Test
    public void noResultsViewAndOpeningAResult() {
        TabbarActivity tabs = openTabs();
        // A place name for which the search is expected to find no routes, so the list is empty
        // and the no-routes view shows.
        pressSearch(discoverSearch(tabs), "Heistadt");
        RecyclerView list = resultList(tabs);
        NoRoutesFoundView noRoutes = find(tabs, SearchResultsFragment.class).getView().findViewById(R.id.no_routes_layout);
        settle(() -> noRoutes.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        // The no-routes view has its own text field and button; a search there that finds routes
        // hides the view and fills the list.
        noRoutes.getBinding().SearchTextField.setText("Eekhorst");
        noRoutes.getBinding().SearchBtn.performClick();
        settle(() -> noRoutes.getVisibility() == View.GONE && list.getAdapter().getItemCount() > 0);
        // The first filtered route in the view model must be the top row; tapping that row opens
        // the detail with its id as the routeId argument.
        Route first = find(tabs, RoutesFragment.class).getViewModel().getFilteredRoutes().getValue().get(0);
        assertEquals(first.title, titles(list).get(0));
        tap(list, 0);
        settle(() -> find(tabs, RouteDetailFragment.class) != null);
        assertEquals(first.id, find(tabs, RouteDetailFragment.class).requireArguments().getString("routeId"));
    }

    /** The themes come from the team's taxonomy; a theme searches its routes, a carousel route opens its detail. */
    @Test
    public void themesAndCarouselsLeadOn() {
        TabbarActivity tabs = openTabs();
        DiscoverFragment discover = find(tabs, DiscoverFragment.class);
        RecyclerView themes = discover.getView().findViewById(R.id.discover_themes).findViewById(R.id.listView);
        // Waits for the theme list to hold eleven items, the count this test expects from the
        // taxonomy.
        settle(() -> themes.getAdapter().getItemCount() == 11);
        int molens = -1;
        // Rows are bound only when laid out, so each position is scrolled to before its label is
        // read; the loop stops at the first row labelled Molens, and -1 means none was found.
        for (int p = 0; p < 11 && molens < 0; p++) {
            themes.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = themes.getLayoutManager().findViewByPosition(p);
            if (row != null && "Molens".equals(((TextView) row.findViewById(R.id.labelTextView)).getText().toString())) {
                molens = p;
            }
        }
        assertTrue("theme Molens shown", molens >= 0);
        tap(themes, molens);
        // Tapping the theme runs a search that is expected to find one route only.
        assertEquals(List.of("Molenroute Dennenloo"), titles(resultList(tabs)));

        back(tabs);
        // The newest-routes carousel: its first row must show the view model's first new route,
        // and tapping it opens that route's detail.
        RecyclerView newest = find(tabs, DiscoverFragment.class).getView().findViewById(R.id.discoverNew).findViewById(R.id.listView);
        settle(() -> newest.getAdapter().getItemCount() > 0 && !titles(newest).isEmpty());
        Route first = find(tabs, DiscoverFragment.class).getViewModel().getNewRoutes().getValue().get(0);
        assertEquals(first.title, titles(newest).get(0));
        tap(newest, 0);
        settle(() -> find(tabs, RouteDetailFragment.class) != null);
        assertEquals(first.id, find(tabs, RouteDetailFragment.class).requireArguments().getString("routeId"));
    }
}
