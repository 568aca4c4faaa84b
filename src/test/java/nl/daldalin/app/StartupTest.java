/*
 * Runs a first launch from the launcher intent. SplashActivity starts AuthenticationActivity for a
 * result, and the test takes the account path, skips it and clicks through onboarding. It then
 * hands the OK result back to the splash and expects TabbarActivity on the discover tab. A tab
 * switch in the bottom navigation must also move the nav controller.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {

    /** The first skip shows the intro onboarding; its last page asks for location, which this user has allowed. */
    static void finishOnboarding(Activity activity) {
        shadowOf((android.app.Application) activity.getApplicationContext()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The container is checked before each click, so onboarding must close within five clicks;
        // a sixth click is followed by no check and ends in the AssertionError.
        for (int page = 0; page < 6; page++) {
            android.view.ViewGroup buttons = activity.findViewById(R.id.buttonContainer);
            if (buttons == null) {
                return;
            }
            // The first child of the container is the button clicked on every page.
            buttons.getChildAt(0).performClick();
            idle();
        }
        throw new AssertionError("onboarding did not finish");
    }

    @Test
    public void firstRunWelcomesThenSkipReachesTheTabs() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        // Robolectric only records the activity the splash started for a result, so the test
        // builds it from that intent and later feeds its result back.
        Intent authIntent = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();
        assertNotNull(auth.findViewById(R.id.buttonAccount));

        click(auth, R.id.buttonAccount);
        click(auth, R.id.btnSkip);
        finishOnboarding(auth);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        shadowOf(splash.get()).receiveResult(authIntent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());

        TabbarActivity tabs = next(splash.get(), TabbarActivity.class);
        BottomNavigationView nav = tabs.findViewById(R.id.nav_view);
        assertEquals(R.id.discoverTabHostFragment, nav.getSelectedItemId());
        // Selecting the more tab must change the nav controller's destination, not only the
        // highlighted item.
        nav.setSelectedItemId(R.id.moreTabHostFragment);
        idle();
        assertEquals(R.id.moreTabHostFragment,
                Navigation.findNavController(tabs, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId());
    }
}
