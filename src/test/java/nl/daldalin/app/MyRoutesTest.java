/*
 * Drives the My routes tab under Robolectric. In one test a user favourites a route, finds it in
 * the list and opens it again. In another the list shows either its empty view or the favourite,
 * cycled and premium routes synced from the test server, and filters them by type. Login, server
 * calls, taps and lookups are reused from RouteDetailTest and ProfileTest. openMyRoutes selects
 * the tab and waits until every row has bound. rows scrolls the RecyclerView one position at a
 * time, because only bound holders expose a title. Each test starts from RouteDetailTest.reset()
 * and ends by clearing the test store and finishing kept activities.
 */
package nl.daldalin.app;

import static nl.daldalin.app.ProfileTest.endActivities;
import static nl.daldalin.app.ProfileTest.keep;
import static nl.daldalin.app.RouteDetailTest.find;
import static nl.daldalin.app.RouteDetailTest.icons;
import static nl.daldalin.app.RouteDetailTest.openRoute;
import static nl.daldalin.app.RouteDetailTest.own;
import static nl.daldalin.app.RouteDetailTest.registerAndLogIn;
import static nl.daldalin.app.RouteDetailTest.server;
import static nl.daldalin.app.RouteDetailTest.shown;
import static nl.daldalin.app.RouteDetailTest.subscribe;
import static nl.daldalin.app.RouteDetailTest.tap;
import static nl.daldalin.app.RouteDetailTest.text;
import static nl.daldalin.app.RouteDetailTest.waitForRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nl.daldalin.app.ui.controls.routes.navbuttons.FavoriteButton;
import nl.daldalin.app.ui.main.myroutes.MyRoutesFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import repository.FavoriteRepository;
import repository.FinishedRouteRepository;
import repository.PremiumRouteRepository;
import repository.RouteRepository;

@RunWith(RobolectricTestRunner.class)
public class MyRoutesTest extends AppTest {

    /**
     * Server ids of the routes these tests open or expect; the titles asserted below show which is
     * which, e.g. DORPENLUS is listed as "Dorpenlus Wildervoort".
     */
    static final String HEIDERONDE = "6512a0c4e1f0b3a7c9d20101";
    static final String MOLENROUTE = "6512a0c4e1f0b3a7c9d20102";
    static final String KASTELEN = "6512a0c4e1f0b3a7c9d20103";
    static final String DORPENLUS = "6512a0c4e1f0b3a7c9d20106";

    @Before
    public void cleanStart() {
        // Sends Robolectric's log output to standard out, so app logs appear with the test run.
        ShadowLog.stream = System.out;
        // Starts from the same state that RouteDetailTest resets to, since its helpers are reused
        // here.
        RouteDetailTest.reset();
    }

    @After
    public void unpaid() {
        // Clears the billing test store, then finishes the activities registered through keep(),
        // after every test.
        TestStore.clear();
        endActivities();
    }

    /** Taps the My routes tab and waits for its list to have loaded. */
    static MyRoutesFragment openMyRoutes(TabbarActivity tabs) {
        ((BottomNavigationView) tabs.findViewById(R.id.nav_view)).setSelectedItemId(R.id.myRoutesTabHostFragment);
        // Switching tabs is asynchronous: wait until the shown fragment is a MyRoutesFragment with
        // a view, since every later lookup calls getView().
        waitFor(() -> shown(tabs) instanceof MyRoutesFragment && shown(tabs).getView() != null);
        MyRoutesFragment myRoutes = (MyRoutesFragment) shown(tabs);
        // Loaded means no row is still unbound (an empty title marks a holder not laid out yet)
        // and either rows exist or the empty infoView is visible; for an empty list only the
        // second part can hold.
        waitFor(() -> !rows(myRoutes).contains("") && (rows(myRoutes).size() > 0
                || myRoutes.getView().findViewById(R.id.infoView).getVisibility() == View.VISIBLE));
        return myRoutes;
    }

    static RecyclerView recycler(Fragment myRoutes) {
        // Needs the fragment's view; callers wait for it first.
        return myRoutes.getView().findViewById(R.id.FavoriteRecyclerView);
    }

    /** The titles of the rows, top to bottom, scrolling down the list as a user would. */
    static List<String> rows(Fragment myRoutes) {
        RecyclerView recycler = recycler(myRoutes);
        List<String> titles = new ArrayList<>();
        // Walks every adapter position rather than the child views, since RecyclerView binds
        // holders only near the viewport.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            // Lets 50 ms of main-looper time pass so the scroll lays out and binds the holder at
            // i.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            // An unbound position yields "", which openMyRoutes reads as not loaded yet.
            titles.add(row == null ? "" : ((TextView) row.itemView.findViewById(R.id.TitleTextView)).getText().toString());
        }
        // Returns to the top so the next lookup starts from the same scroll state.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return titles;
    }

    /** The row of the route with this title, scrolled into view. */
    static View row(Fragment myRoutes, String title) {
        // The title must be among the rows; otherwise position is -1 and no holder is found.
        int position = rows(myRoutes).indexOf(title);
        RecyclerView recycler = recycler(myRoutes);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The holder is bound after the scroll and idle, so its itemView can be tapped.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    // ---------------------------------------------------------------- the job

    @Test
    public void favouriteARouteThenFindAndOpenItUnderMyRoutes() throws Exception {
        // A fresh user per test name, logged in and then subscribed before the route is opened.
        registerAndLogIn("myroutes");
        subscribe();
        TabbarActivity tabs = openRoute(DORPENLUS);
        ((View) find(own(shown(tabs).getView(), R.id.actionBar), v -> v instanceof FavoriteButton)).performClick();

        // Only the route just favourited is listed, and with a row present the empty infoView
        // stays hidden.
        MyRoutesFragment myRoutes = openMyRoutes(tabs);
        assertEquals(List.of("Dorpenlus Wildervoort"), rows(myRoutes));
        assertEquals(View.GONE, myRoutes.getView().findViewById(R.id.infoView).getVisibility());

        View row = row(myRoutes, "Dorpenlus Wildervoort");
        // Taps the row's centre in the recycler's coordinates, which getLeft and getTop are
        // relative to; a 1080 x 200 row at top 0 is tapped at (540, 100).
        tap(recycler(myRoutes), row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        // The route detail's title shows that the tapped route was opened.
        assertEquals("Dorpenlus Wildervoort", text(waitForRoute(tabs), R.id.titleTextView));
    }

    // ---------------------------------------------------------------- the rules

    /** Nothing: the empty view. Favourites, cycled and premium routes kept on the server: listed, and filtered by type. */
    @Test
    public void myRoutesListsFavouriteCycledAndPremiumRoutesFromTheServerOrTheEmptyView() throws Exception {
        // No one logged in: a fresh activity shows the infoView and no rows.
        TabbarActivity anonymous = keep(Robolectric.buildActivity(TabbarActivity.class).setup());
        MyRoutesFragment empty = openMyRoutes(anonymous);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.infoView).getVisibility());
        assertEquals(List.of(), rows(empty));
        anonymous.finish();

        // Another device left a cycled route on the server: listed, and the route kept on this device.
        String token = registerAndLogIn("myroutes-server");
        // Records a finished route on the server directly, as another device would; the body is
        // form-encoded, with %3A for each colon of the time.
        server("POST", "/app/finishedRoutes", token, "route_id=" + MOLENROUTE + "&finished_on=2025-06-01+10%3A00%3A00");
        TabbarActivity before = keep(Robolectric.buildActivity(TabbarActivity.class).setup());
        // Starting the tabs syncs finished routes into the local repository; wait for that before
        // reading the list.
        waitFor(() -> new FinishedRouteRepository().all().size() == 1);
        assertEquals(List.of("Molenroute Dennenloo"), rows(openMyRoutes(before)));
        // Listing the cycled route also stores the route itself in the local RouteRepository.
        waitFor(() -> new RouteRepository().firstWhere("routeId = ?", new String[]{MOLENROUTE}) != null);
        before.finish();

        // Then a favourite and a premium route, added today.
        server("POST", "/app/favorites/sync", token, "favorites%5B0%5D=" + HEIDERONDE);
        // The favourite and the voucher go straight to the server, so only a new activity's sync
        // picks them up.
        server("POST", "/app/vouchers/redeem", token, "code=BREMHOLT2025");

        TabbarActivity tabs = keep(Robolectric.buildActivity(TabbarActivity.class).setup());
        // Wait until each of the three repositories holds one synced row before opening the list.
        waitFor(() -> new FavoriteRepository().all().size() == 1 && new FinishedRouteRepository().all().size() == 1
                && new PremiumRouteRepository().all().size() == 1);
        MyRoutesFragment myRoutes = openMyRoutes(tabs);
        // Compared as sets, since only the position of the cycled route is fixed below.
        assertEquals(Set.of("Heideronde Heiveen", "Molenroute Dennenloo", "Kastelentocht Bremholt"),
                Set.copyOf(rows(myRoutes)));
        // Latest first: the route cycled last year comes after the two added today, kept on this device or not.
        assertEquals("Molenroute Dennenloo", rows(myRoutes).get(2));
        assertEquals(View.GONE, myRoutes.getView().findViewById(R.id.infoView).getVisibility());

        // Cycled only: the finished route.
        myRoutes.getView().findViewById(R.id.buttonCycled).performClick();
        // The filter redraws asynchronously; wait until only the finished route remains.
        waitFor(() -> rows(myRoutes).equals(List.of("Molenroute Dennenloo")));

        // Cycled and premium: the owned premium route joins it, unlocked.
        myRoutes.getView().findViewById(R.id.buttonPremium).performClick();
        // Adding premium widens the filter, so both routes show; wait for two rows before
        // comparing titles.
        waitFor(() -> rows(myRoutes).size() == 2);
        assertEquals(Set.of("Molenroute Dennenloo", "Kastelentocht Bremholt"), Set.copyOf(rows(myRoutes)));
        // The premium row's accessory icons include the unlocked icon, since the redeemed voucher
        // gave this user the route.
        assertTrue(icons(row(myRoutes, "Kastelentocht Bremholt").findViewById(R.id.routeAccessoiriesView))
                .contains(R.drawable.icon_route_unlocked));
    }
}
