/*
 * Robolectric tests of the tab shell, run against a live server through AuthTest.http. A deep link
 * and a scanned QR code must each open the route's detail screen. A guest's login request on the
 * profile tab must go through AuthenticationActivity and come back signed in. Opening the tabs
 * must sync favourites both ways and pull finished routes down. Each test builds the activity with
 * tabs and compares what current or find show with what the server returns.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.stream.Collectors;

import nl.daldalin.app.ui.main.authentication.AuthenticationActivity;
import nl.daldalin.app.ui.main.profile.ProfileFragment;
import nl.daldalin.app.ui.main.qr.QRScannerActivity;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import repository.FavoriteRepository;
import repository.FinishedRouteRepository;
import services.api.User.UserService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTest {

    /**
     * A route id used both as a QR target and as a favourite kept only on the device; its title is
     * always read from the server, never written into the test.
     */
    static final String FREE_ROUTE = "6512a0c4e1f0b3a7c9d20105";

    @Before
    public void start() {
        ShadowLog.stream = System.out;
        RouteDetailTest.reset();
        AuthTest.seenIntro();
    }

    @After
    public void end() {
        ProfileTest.endActivities();
    }

    static TabbarActivity tabs(Intent intent) {
        intent.setClass(ApplicationProvider.getApplicationContext(), TabbarActivity.class);
        return ProfileTest.keep(Robolectric.buildActivity(TabbarActivity.class, intent).setup());
    }

    /**
     * The destination the main nav host shows now: the primary navigation fragment of the nav
     * host's child manager.
     */
    static Fragment current(TabbarActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The shown fragment of this type, in the tabs' nested navigation hosts. */
    static <T extends Fragment> T find(TabbarActivity tabs, Class<T> type) {
        // Breadth-first: the list grows while it is read by index, so each child manager is
        // searched after its parent's fragments. A matching fragment that is not resumed or has no
        // view, such as one on a hidden tab, is passed over. Gives null once no manager is left.
        java.util.List<androidx.fragment.app.FragmentManager> managers = new java.util.ArrayList<>();
        managers.add(tabs.getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    return type.cast(f);
                }
                managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    /** The route's title as the server has it. */
    static String serverTitle(String id) {
        String reply = AuthTest.http("GET", "/routestack/routes/" + id, null, null);
        try {
            // The reply starts with the status code and a space, as the '200 ' checks below show,
            // so substring(4) drops for example '200 ' and leaves the JSON body.
            return new JSONObject(reply.substring(4)).getString("title");
        } catch (Exception e) {
            // A reply without a JSON title, such as an error page, fails the test with the whole
            // reply as its message.
            throw new AssertionError(reply, e);
        }
    }

    /**
     * Waits for both the navigation to the detail fragment and the route's data, since the title
     * must appear in that fragment's view.
     */
    static void waitForRouteDetail(TabbarActivity tabs, String title) {
        waitFor(() -> current(tabs) instanceof RouteDetailFragment && current(tabs).getView() != null
                && AuthTest.findText(current(tabs).getView(), title) != null);
    }

    @Test
    public void aDeepLinkOpensThatRoutesDetail() {
        // The route id travels in the route_id query parameter of an https link given as the
        // launch intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.cycleroutes.example/route?route_id=rt-0102"));
        TabbarActivity tabs = tabs(link);
        waitForRouteDetail(tabs, serverTitle("rt-0102"));
    }

    @Test
    public void aScannedQrCodeOpensItsRouteAndOtherCodesAreIgnored() {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.CAMERA);
        TabbarActivity tabs = tabs(new Intent());
        click(tabs, R.id.qrButton);
        // Robolectric only records the activity started for a result, so the test builds the
        // scanner from that recorded intent.
        Intent scanIntent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scanIntent).setup().get();

        // A link to the same host that is not a route link must be ignored, leaving the scanner
        // open.
        Barcode other = new Barcode();
        other.url = new Barcode.UrlBookmark("elders", "https://my.cycleroutes.example/over-ons");
        BarcodeDetector.handInForTest(other);
        idle();
        assertFalse(scanner.isFinishing());

        Barcode route = new Barcode();
        // This code carries the id as routeId; the scanner must finish with RESULT_OK.
        route.url = new Barcode.UrlBookmark("route", "https://my.cycleroutes.example/route?routeId=" + FREE_ROUTE);
        BarcodeDetector.handInForTest(route);
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Robolectric does not pass results between activities, so the scanner's result is handed
        // to the tabs by hand, as onActivityResult would get it.
        shadowOf(tabs).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitForRouteDetail(tabs, serverTitle(FREE_ROUTE));
    }

    @Test
    public void aProfileLoginRequestOpensAuthenticationAndComesBack() throws Exception {
        // Marks login as skipped, so the profile tab shows the guest layout with its login button.
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = tabs(new Intent());
        ((BottomNavigationView) tabs.findViewById(R.id.nav_view)).setSelectedItemId(R.id.profileTabHostFragment);
        waitFor(() -> find(tabs, ProfileFragment.class) != null);
        ProfileFragment profile = find(tabs, ProfileFragment.class);
        assertEquals(View.VISIBLE, profile.getBinding().profileHeaderview.getBinding().guestLayout.getVisibility());

        profile.getBinding().profileHeaderview.getBinding().loginButton.performClick();
        idle();
        Intent authIntent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticationActivity.AuthTarget.LOGIN, authIntent.getSerializableExtra("target"));
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();
        AuthTest.logInOnScreen(auth, AuthTest.EMAIL, AuthTest.PASSWORD);
        waitFor(auth::isFinishing);
        shadowOf(tabs).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

        // The name the server holds for the account just logged in, read with the token the login
        // stored; the header must show it once the result is handled, and the guest layout must be
        // gone.
        String name = new JSONObject(AuthTest.http("GET", "/app/v2/me", new repository.UserTokenRepository().first().access_token, null)
                .substring(4)).getJSONObject("user").getString("name");
        waitFor(() -> name.equals(profile.getBinding().profileHeaderview.getBinding().userNameTextView.getText().toString()));
        assertEquals(View.GONE, profile.getBinding().profileHeaderview.getBinding().guestLayout.getVisibility());
    }

    @Test
    public void theTabsSyncFavouritesBothWaysAndFinishedRoutesWithTheServer() throws Exception {
        // A fresh account for each run, so data left by earlier runs cannot make the checks pass.
        String email = AuthTest.uniqueEmail("sync");
        assertTrue(AuthTest.http("POST", "/app/register", null, "email=" + AuthTest.enc(email) + "&password="
                + AuthTest.PASSWORD + "&terms=1&first_name=Sanne").startsWith("200 "));
        String token = new JSONObject(AuthTest.http("POST", "/app/oauth/token", null, "grant_type=password&client_id=2&username="
                + AuthTest.enc(email) + "&password=" + AuthTest.PASSWORD).substring(4)).getString("access_token");
        // One favourite exists only on the server, FREE_ROUTE only locally, and one finished route
        // only on the server, so each direction of the sync has something to move.
        String onServer = "6512a0c4e1f0b3a7c9d20101";
        assertTrue(AuthTest.http("POST", "/app/favorites/sync", token, "favorites%5B0%5D=" + onServer).startsWith("200 "));
        String cycled = "6512a0c4e1f0b3a7c9d20106";
        assertTrue(AuthTest.http("POST", "/app/finishedRoutes", token, "route_id=" + cycled
                + "&finished_on=2025-06-01+10%3A00%3A00").startsWith("200 "));
        AuthTest.logInWithService(email, AuthTest.PASSWORD);
        new FavoriteRepository().insert(new FavoriteRepository.FavoriteRoute(FREE_ROUTE));

        tabs(new Intent());
        // Upload: the server's list must now also hold the local favourite.
        waitFor(() -> {
            String favourites = AuthTest.http("GET", "/app/favorites/get", token, null);
            return favourites.contains(onServer) && favourites.contains(FREE_ROUTE);
        });
        // Download: the local repository must hold both ids.
        waitFor(() -> new FavoriteRepository().all().stream().map(f -> f.route_id).collect(Collectors.toSet())
                .containsAll(java.util.List.of(onServer, FREE_ROUTE)));
        waitFor(() -> new FinishedRouteRepository().all().stream().anyMatch(f -> cycled.equals(f.route_id)));
    }
}
