/*
 * Robolectric UI tests for the More tab, the profile rows, the language picker, banner ads and the
 * tester settings. Each test sets a login state, launches a TabbarActivity and navigates by
 * clicking rows found by their label text. It then waits with settle and checks navigation
 * destinations, started intents, stored preferences or server-side counts. Ad click tracking is
 * checked over HTTP: the test posts its own probe events and compares the server's counts before
 * and after the UI action. ProfileTest provides the shared setup and teardown as well as most of
 * the helpers.
 */
package nl.daldalin.app;

import static nl.daldalin.app.ProfileTest.clickRow;
import static nl.daldalin.app.ProfileTest.find;
import static nl.daldalin.app.ProfileTest.findRow;
import static nl.daldalin.app.ProfileTest.http;
import static nl.daldalin.app.ProfileTest.latestAlert;
import static nl.daldalin.app.ProfileTest.launch;
import static nl.daldalin.app.ProfileTest.logIn;
import static nl.daldalin.app.ProfileTest.openProfile;
import static nl.daldalin.app.ProfileTest.openTab;
import static nl.daldalin.app.ProfileTest.pause;
import static nl.daldalin.app.ProfileTest.registerAndLogIn;
import static nl.daldalin.app.ProfileTest.settle;
import static nl.daldalin.app.ProfileTest.uniqueEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.Locale;

import config.AppConfig;
import helpers.PreferenceHelper;
import lib.developer.DebugSettingService;
import lib.developer.DebugSettingType;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.controls.views.ads.AdvertisementBannerView;
import nl.daldalin.app.ui.main.advertisment.AdvertisementFragment;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragment;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragmentArgs;
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel;
import nl.daldalin.app.ui.main.more.LanguageSelectFragment;
import nl.daldalin.app.ui.main.more.MoreFragment;
import nl.daldalin.app.ui.main.more.developer.DebugSettingsFragment;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeFragment;
import nl.daldalin.app.ui.main.profile.ProfileFragment;
import nl.daldalin.app.ui.main.profile.support.SupportFragment;
import nl.daldalin.app.ui.main.search.DiscoverFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import services.api.User.UserService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {

    @Before
    public void freshStart() {
        // Runs before every test, so each test starts from the state ProfileTest.start sets up
        // rather than from what the previous test left behind.
        ProfileTest.start();
    }

    @After
    public void end() {
        // Ends the activities a test opened; several tests finish or restart activities themselves
        // and still rely on this cleanup.
        ProfileTest.endActivities();
    }

    static MoreFragment openMore(TabbarActivity tabs) {
        // The MoreFragment is created asynchronously after the tab switch, so it is waited for
        // before being looked up and returned.
        openTab(tabs, R.id.moreTabHostFragment);
        settle(() -> find(tabs, MoreFragment.class) != null);
        return find(tabs, MoreFragment.class);
    }

    /** Posts one tracking event of our own and returns the server's count of that ad's events of that kind. */
    static int trackedCount(int adId, String event) {
        try {
            // Sends a probe event under a fixed user identifier. The returned count therefore
            // already includes this probe, which awaitTracked has to allow for.
            String reply = http("POST", "/app/ads/track", null, "advertisement_id=" + adId + "&event=" + event
                    + "&user_identifier=probe");
            // Drops the first four characters of the reply and parses the rest as JSON before
            // reading the count field.
            return new JSONObject(reply.substring(4)).getInt("count");
        } catch (Exception e) {
            // Any network or parse failure is rethrown as an AssertionError, so a failed probe
            // fails the test instead of reading as a zero count.
            throw new AssertionError(e);
        }
    }

    /** Waits until the server has an event of this kind for the ad besides our own probes, counted from since. */
    static void awaitTracked(int adId, String event, int since) {
        // The one-element array lets the lambda update the previous count; a plain local would
        // have to be effectively final.
        int[] last = {since};
        settle(() -> {
            int now = trackedCount(adId, event);
            // Every evaluation posts one probe itself, so the count grows by exactly one if
            // nothing else arrived. For example, with since = 10 and no app event, the next poll
            // returns 11, and 11 > 11 is false. If the app's click landed in between, it returns
            // 12 and the wait ends.
            boolean arrived = now > last[0] + 1;
            // Each comparison is made against the previous poll, not against since, so the
            // accumulated probes never satisfy the condition on their own.
            last[0] = now;
            return arrived;
        });
    }

    static String nextStartedUrl(TabbarActivity tabs) {
        // Each call consumes one queued intent, so every click that opens a link must be paired
        // with exactly one call. A missing start fails the assertNotNull below.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void theSupportRowReachesTheSupportScreen() {
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = launch();
        MoreFragment more = openMore(tabs);

        clickRow(more.getView(), tabs.getString(R.string.profile_support));
        settle(() -> find(tabs, SupportFragment.class) != null);
        assertEquals(R.id.supportFragment2, NavHostFragment.findNavController(more).getCurrentDestination().getId());
        assertNotNull(findRow(find(tabs, SupportFragment.class).getView(), tabs.getString(R.string.support_chat_label)));
    }

    @Test
    public void aLanguageChoiceIsStoredAndTheAppRestartsInIt() {
        // The default Locale is captured because choosing a language can change it. The finally
        // block restores it so later tests do not run under German.
        Locale before = Locale.getDefault();
        try {
            new UserService().setSkippedLogin(true);
            TabbarActivity tabs = launch();
            clickRow(openMore(tabs).getView(), tabs.getString(R.string.more_language));
            settle(() -> find(tabs, LanguageSelectFragment.class) != null);
            ListView list = find(tabs, LanguageSelectFragment.class).getView().findViewById(R.id.listView);
            // Adapter position 1 is expected to be German; the label check below confirms this
            // before the row is clicked.
            View german = list.getAdapter().getView(1, null, list);
            assertEquals(tabs.getString(R.string.language_german), ((TextView) german.findViewById(R.id.labelTextView)).getText().toString());

            // Position and id are both 1. After idle, the activity should be finishing, and a new
            // TabbarActivity is opened to check the restarted configuration.
            list.performItemClick(german, 1, 1);
            idle();
            assertTrue(tabs.isFinishing());
            TabbarActivity restarted = ProfileTest.open(tabs, TabbarActivity.class);
            assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
            MyApplication app = ApplicationProvider.getApplicationContext();
            // Besides the live configuration, the choice must also be persisted under
            // PREFERED_LANGUAGE so it survives later launches.
            assertEquals("de", new PreferenceHelper(app).getReadable().getString(PreferenceHelper.PREFERED_LANGUAGE, null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aBannerAdIsShownAndItsClickIsTrackedAndOpensItsLink() {
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = launch();
        settle(() -> find(tabs, DiscoverFragment.class) != null);
        AdvertisementBannerView banner = find(tabs, DiscoverFragment.class).getView().findViewById(R.id.advertisementView);
        // The banner loads its advertisement asynchronously; the test needs both the data and
        // visibility before reading the id.
        settle(() -> banner.getAdvertisement() != null && banner.getVisibility() == View.VISIBLE);
        int ad = banner.getAdvertisement().id;
        // The baseline is taken before the click so that awaitTracked can detect the app's own
        // click event.
        int clicks = trackedCount(ad, "click");

        banner.getBinding().imageView.performClick();
        // The click must open the ad's url as an ACTION_VIEW intent, and it must also be reported
        // to the tracking endpoint.
        assertEquals(banner.getAdvertisement().url, nextStartedUrl(tabs));
        awaitTracked(ad, "click", clicks);
    }

    @Test
    public void linkRowsOpenTheirPagesOutsideTheApp() {
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = launch();
        View more = openMore(tabs).getView();

        clickRow(more, tabs.getString(R.string.account_item_location));
        // Each row opens its link through a VIEW intent, checked against AppConfig values or fixed
        // URLs. The entrepreneur row is only checked by prefix.
        assertEquals(AppConfig.registerLocation, nextStartedUrl(tabs));
        clickRow(more, tabs.getString(R.string.more_bordjeweg));
        assertEquals("https://www.meldpuntroutes.nl/", nextStartedUrl(tabs));
        clickRow(more, tabs.getString(R.string.support_video_label));
        assertEquals(AppConfig.youtube, nextStartedUrl(tabs));
        clickRow(more, tabs.getString(R.string.more_facebook));
        assertEquals(AppConfig.facebook, nextStartedUrl(tabs));
        clickRow(more, tabs.getString(R.string.more_insta));
        assertEquals(AppConfig.instagram, nextStartedUrl(tabs));
        clickRow(more, tabs.getString(R.string.more_entrepreneur));
        assertTrue(nextStartedUrl(tabs).startsWith("https://form.jotform.com/"));

        clickRow(more, tabs.getString(R.string.more_app_settings));
        // The app-settings row does not use a VIEW intent, so it is read directly instead of
        // through nextStartedUrl.
        Intent settings = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + tabs.getPackageName(), settings.getDataString());
    }

    @Test
    public void testerSettingsAreOnlyForTestersAndTheirToggleIsStoredUntilLogout() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        registerAndLogIn(uniqueEmail("geen-tester"), "Gijs");
        TabbarActivity plain = launch();
        MoreFragment plainMore = openMore(plain);
        // settle only waits for something to appear. The fixed pause gives the tester row time to
        // show up before its absence is asserted, so a slow load cannot hide a wrongly shown row.
        pause(1500);
        assertNull(findRow(plainMore.getView(), plain.getString(R.string.more_tester)));
        plain.finish();

        logIn("tester@example.nl");
        TabbarActivity tabs = launch();
        MoreFragment more = openMore(tabs);
        settle(() -> findRow(more.getView(), tabs.getString(R.string.more_tester)) != null);
        clickRow(more.getView(), tabs.getString(R.string.more_tester));
        settle(() -> find(tabs, DebugSettingsFragment.class) != null);
        RecyclerView list = find(tabs, DebugSettingsFragment.class).getView().findViewById(R.id.listView);
        // The list is expected to hold exactly one setting; its checkbox is the Enabled toggle.
        settle(() -> list.getChildCount() == 1);
        CheckBox toggle = list.getChildAt(0).findViewById(R.id.checkBox);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle();
        // Read through a new DebugSettingService, which shows that the toggle was stored and not
        // just checked in the view.
        assertTrue(new DebugSettingService(app).valueFor(DebugSettingType.Enabled));

        ProfileFragment profile = openProfile(tabs);
        settle(() -> findRow(profile.getView(), tabs.getString(R.string.more_logout)) != null);
        clickRow(profile.getView(), tabs.getString(R.string.more_logout));
        // Logout asks for confirmation; the positive button of the most recent alert confirms it.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After logout, the stored tester toggle is cleared, the user is logged out,
        // SplashActivity is started and the tabs activity finishes.
        assertFalse(new DebugSettingService(app).valueFor(DebugSettingType.Enabled));
        assertFalse(new UserService().loggedIn());
        assertEquals(SplashActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void profileRowsOpenTheSubscriptionFlowAndTheCodeScreen() {
        registerAndLogIn(uniqueEmail("rijen"), "Rik");
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        settle(() -> findRow(profile.getView(), tabs.getString(R.string.account_item_premium)) != null);

        clickRow(profile.getView(), tabs.getString(R.string.account_item_premium));
        settle(() -> find(tabs, SubscriptionsFragment.class) != null);
        // The test pops back and waits until the subscriptions screen is gone, so the profile view
        // is showing again before the code row is clicked.
        NavHostFragment.findNavController(profile).popBackStack();
        settle(() -> find(tabs, SubscriptionsFragment.class) == null);

        clickRow(profile.getView(), tabs.getString(R.string.account_item_code));
        settle(() -> find(tabs, PremiumCodeFragment.class) != null);
        assertEquals(R.id.premiumCodeFragment, NavHostFragment.findNavController(profile).getCurrentDestination().getId());
    }

    @Test
    public void closingTheBannerOrTappingAnInternalAdLinkOpensTheSubscriptionFlow() {
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = launch();
        settle(() -> find(tabs, DiscoverFragment.class) != null);
        AdvertisementBannerView banner = find(tabs, DiscoverFragment.class).getView().findViewById(R.id.advertisementView);
        settle(() -> banner.getAdvertisement() != null);
        banner.getBinding().closeButton.performClick();
        settle(() -> find(tabs, SubscriptionsFragment.class) != null);
        // Closing the banner must open subscriptions with the HIDE_ADS reason passed in the
        // navigation arguments.
        assertEquals(SubscriptionsViewModel.ReasoningType.HIDE_ADS,
                SubscriptionsFragmentArgs.fromBundle(find(tabs, SubscriptionsFragment.class).requireArguments()).getReason());
        NavHostFragment.findNavController(find(tabs, DiscoverFragment.class)).popBackStack();
        settle(() -> find(tabs, SubscriptionsFragment.class) == null);

        // The baseline for ad id 303 is taken before the search, so the click made later in the
        // results counts as a new event.
        int clicks = trackedCount(303, "click");
        SearchView search = find(tabs, DiscoverFragment.class).getView().findViewById(R.id.searchView);
        search.getBinding().inputEditText.requestFocus();
        search.setText("Heiv");
        // Typing "Heiv" should produce autocomplete suggestions; the first one is clicked to reach
        // the search results.
        settle(() -> search.getBinding().autocopleteContainer.getChildCount() > 0);
        search.getBinding().autocopleteContainer.getChildAt(0).performClick();
        settle(() -> find(tabs, SearchResultsFragment.class) != null);

        settle(() -> find(tabs, AdvertisementFragment.class) != null);
        // The advertisement inside the search results links into the app: tapping it opens the
        // subscription flow instead of an external page, and the click is still tracked.
        find(tabs, AdvertisementFragment.class).getView().findViewById(R.id.addImageView).performClick();
        settle(() -> find(tabs, SubscriptionsFragment.class) != null);
        awaitTracked(303, "click", clicks);
    }
}
