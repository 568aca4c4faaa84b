/*
 * Robolectric UI tests for the three ways premium content unlocks: a voucher typed on the welcome
 * screen's code screen, a subscription bought from a route's favourite button, and a single route
 * bought from the upsell. Each test builds real activities, drives them by clicks, and uses settle
 * to run the main looper until the expected fragment, toast or dialog appears. It then checks the
 * result both in the app's repositories and through authenticated requests to the local test
 * server. The purchase tests first register and verify a fresh account, and between tests
 * TestStore is cleared so the store starts unpaid until a test marks a product purchased.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import helpers.PreferenceHelper;
import lib.classes.CallbackHandler;
import models.User;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.routes.navbuttons.FavoriteButton;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteFragment;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragment;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeFragment;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import nl.daldalin.app.ui.main.upsell.UpsellFragment;
import repository.PremiumRouteRepository;
import repository.UserTokenRepository;
import services.SubscriptionService;
import services.api.Authentication.EmailRegistrationModel;
import services.api.Authentication.EmailRegistrationService;
import services.api.User.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTest {

    /** Kastelentocht Bremholt: premium, unlocked by the voucher BREMHOLT2025 (100 uses). */
    static final String KASTELENTOCHT = "6512a0c4e1f0b3a7c9d20103";
    /** Vennenroute Sprengelo: premium, unlocked by the voucher VENNEN-EEN (1 use). */
    static final String VENNENROUTE = "6512a0c4e1f0b3a7c9d20104";
    /**
     * Id of a route that is not a voucher route here; its detail screen provides the
     * FavoriteButton the subscription test clicks.
     */
    static final String HEIDERONDE = "6512a0c4e1f0b3a7c9d20101";

    /**
     * Runs before each test: Robolectric's log goes to standard output, and the test store is
     * cleared so no purchase marked by an earlier test is seen as paid.
     */
    @Before
    public void showLog() {
        ShadowLog.stream = System.out;
        TestStore.clear();
    }

    // ---------------------------------------------------------------- helpers

    static void settle(BooleanSupplier condition) {
        // Each poll advances the main looper's virtual clock by 50 ms before checking, so handlers
        // posted with a delay get to run between checks; a condition that never turns true leaves
        // the outcome to waitFor.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Breadth-first search through the activity's fragment manager and every nested child manager;
     * returns the first fragment of the type that is added and has a view, or null when none
     * matches.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(activity.getSupportFragmentManager());
        // Indexed loop because managers grows while it is walked; a for-each over the list would
        // throw ConcurrentModificationException when a child manager is appended.
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                // Requiring a view skips fragments whose view is not created or is already gone,
                // so callers such as text() can use getView() straight away.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    return (T) f;
                }
                // Every fragment's child manager is queued, whatever its type, so fragments nested
                // inside host fragments are reached on later passes of the outer loop.
                managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    /** A logged-out user from the launcher: the welcome screen, whose code button opens the code screen. */
    static AuthenticationActivity openCodeScreen() {
        // Logging out first makes the splash screen send the user to authentication; the
        // onboarding flag is set so the splash does not show onboarding instead.
        MyApplication app = ApplicationProvider.getApplicationContext();
        new UserService().logOut();
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Robolectric does not start the next activity itself: the splash's request to start
        // authentication for a result is taken from its shadow and built by hand.
        Intent authIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();
        click(auth, R.id.buttonCode);
        // The code button's fragment arrives through a transaction, so the helper waits for it
        // before returning.
        settle(() -> find(auth, PremiumCodeFragment.class) != null);
        return auth;
    }

    /**
     * The idle lets the screen react to the new text before the caller reads it back; the first
     * test shows that "bremholt 2025" then reads "BREMHOLT2025".
     */
    static void enterCode(FragmentActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.premiumCodeInput)).setText(code);
        idle();
    }

    // ---------------------------------------------------------------- the job

    @Test
    public void aVoucherFromTheWelcomeScreenUnlocksItsRoute() {
        // An empty premium-route table means the voucher code checked at the end can only come
        // from this redemption.
        new PremiumRouteRepository().truncate();
        AuthenticationActivity auth = openCodeScreen();
        // With no code typed the submit button starts disabled.
        assertFalse(auth.findViewById(R.id.buttonSubmit).isEnabled());

        enterCode(auth, "bremholt 2025");
        assertEquals("BREMHOLT2025", ((EditText) auth.findViewById(R.id.premiumCodeInput)).getText().toString());
        click(auth, R.id.buttonSubmit);
        settle(() -> find(auth, PurchaseCompleteFragment.class) != null);

        // The title check makes sure the detail screen shows the redeemed route and not another
        // detail screen still on the stack.
        click(auth, R.id.buttonStart);
        settle(() -> find(auth, RouteDetailFragment.class) != null
                && PoiTest.texts(find(auth, RouteDetailFragment.class).getView(), R.id.titleTextView).contains("Kastelentocht Bremholt"));
        RouteDetailFragment detail = find(auth, RouteDetailFragment.class);
        // The plain start label, instead of the priced premium label, is how the detail screen
        // shows that the route is unlocked.
        assertEquals(auth.getString(R.string.details_cycleroute_start), text(detail, R.id.startRouteButton));
        assertEquals("BREMHOLT2025", new PremiumRouteRepository().getByRouteId(KASTELENTOCHT).getVoucherCode());
    }

    /**
     * Reads a TextView's text from a fragment's view; the fragment must have a view and the id
     * must name a TextView.
     */
    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void invalidCodesShowTheAppsErrorAndAUsedUpCodeOpensOnlyWhereItWasRedeemed() {
        AuthenticationActivity auth = openCodeScreen();
        String invalid = auth.getString(R.string.invalid_voucher_message);
        // Number of unlocked routes before any attempt, so the end of the test can prove that
        // invalid codes add none and the one-use voucher adds exactly one.
        int unlocked = new PremiumRouteRepository().all().size();

        // A four-character partial code keeps submit disabled.
        enterCode(auth, "BREM");
        assertFalse(auth.findViewById(R.id.buttonSubmit).isEnabled());
        for (String code : new String[]{"ONBEKEND99", "WINTER2019", "#?!*%&", ""}) {
            // Resetting the toasts makes the wait below see only the toast from this pass's
            // submit, not the same message left from the previous pass.
            ShadowToast.reset();
            // Typing another value first means each code, including the empty one, replaces text
            // that is present rather than text that is already the same.
            enterCode(auth, "BREMHO");
            enterCode(auth, code);
            click(auth, R.id.buttonSubmit);
            settle(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
            // The code is the assertion's message, so a failure names the code that left the code
            // screen.
            assertTrue(code, find(auth, PremiumCodeFragment.class) != null);
        }
        assertNull(find(auth, PurchaseCompleteFragment.class));
        assertEquals(unlocked, new PremiumRouteRepository().all().size());

        // VENNEN-EEN has one use. Once redeemed here, the server's "used up" still opens it on this device.
        enterCode(auth, "VENNEN-EEN");
        // First redemption of the one-use voucher on this device.
        click(auth, R.id.buttonSubmit);
        settle(() -> find(auth, PurchaseCompleteFragment.class) != null);
        // A second trip through the welcome screen logs out and relaunches, but the app's local
        // route table is kept.
        AuthenticationActivity later = openCodeScreen();
        enterCode(later, "VENNEN-EEN");
        click(later, R.id.buttonSubmit);
        settle(() -> find(later, PurchaseCompleteFragment.class) != null);
        assertEquals("VENNEN-EEN", new PremiumRouteRepository().getByRouteId(VENNENROUTE).getVoucherCode());
        // The second redemption leaves exactly one new entry, so redeeming the same voucher again
        // does not store the route twice.
        assertEquals(unlocked + 1, new PremiumRouteRepository().all().size());
    }

    /** Registers, and so logs in, a new account through the app's registration service. */
    static void register(String email) {
        // Starts from a logged-out state so the registration is not mixed with an earlier session.
        new UserService().logOut();
        EmailRegistrationModel model = new EmailRegistrationModel();
        model.firstName = "Abonnee";
        model.surName = "Test";
        model.email = email;
        model.password = "Trappen2024";
        // Holds either the User from success or the Exception from failure; the wait ends on
        // whichever callback fires first.
        AtomicReference<Object> result = new AtomicReference<>();
        new EmailRegistrationService().Register(model, new EmailRegistrationService.IRegisterCallback() {
            @Override
            public void registrationSucceeded(User user) {
                result.set(user);
            }

            @Override
            public void registrationFailed(Exception e) {
                result.set(e);
            }
        });
        waitFor(() -> result.get() != null);
        // String.valueOf prints the exception when registration failed, so the failure message
        // explains itself.
        assertTrue(String.valueOf(result.get()), result.get() instanceof User);
    }

    /** Opens the link of the verification mail the app asks the server to send (the stand-in prints its mail). */
    static void verifyEmail() {
        // Standard output is redirected while the verification request runs, so whatever is
        // printed during it can be searched for the verification link.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        AtomicReference<Object> result = new AtomicReference<>();
        // The finally block restores standard output even when the wait or the request fails, so
        // later tests still print to the console.
        try {
            new UserService().sendVerifyEmail(new CallbackHandler<Boolean>() {
                @Override
                public void onResult(Boolean sent) {
                    result.set(sent);
                }

                @Override
                public void onError(Exception e) {
                    result.set(e);
                }
            });
            waitFor(() -> result.get() != null);
        } finally {
            System.setOut(out);
        }
        // Group 1 is the path alone, running up to the first whitespace, so it can be passed to
        // server(), which adds the host itself.
        Matcher link = Pattern.compile("http://127\\.0\\.0\\.1:8765(/app/email/verify/\\S+)").matcher(printed.toString());
        assertTrue(printed.toString(), link.find());
        // Opening the link is what verifies the account; server() returns the status first, so a
        // 200 reply starts with "200 ".
        assertTrue(server("GET", link.group(1)).startsWith("200 "));
    }

    /** A request to the stand-in server with the app's stored token: "status body". */
    static String server(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + new UserTokenRepository().first().access_token);
            int status = c.getResponseCode();
            // Statuses of 400 and above are read from the error stream, because getInputStream
            // throws for them and the body would be lost.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            // The reply is the status and the body joined by one space, for example "200 {...}",
            // so callers can test startsWith or contains.
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wrapping any failure in an AssertionError lets tests call this without declaring
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, pre-order search of a view tree that counts the root itself; returns the first
     * view of the type or null.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Counts how often the activity's loading overlay went away. */
    static AtomicInteger loaderHidden(FragmentActivity activity) {
        AtomicInteger hidden = new AtomicInteger();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        hidden.incrementAndGet();
                    }
                });
        return hidden;
    }

    /**
     * Clears the store after each test as well, so a purchase marked here is never seen as paid by
     * the next test.
     */
    @After
    public void unpaid() {
        TestStore.clear();
    }

    @Test
    public void aSubscriptionUnlocksFavouritesOnlyOnceTheStoreHasBeenPaid() {
        // nanoTime makes the address unique on each run, so registration never meets an account
        // that already exists.
        String email = "abonnee-" + System.nanoTime() + "@example.nl";
        register(email);
        verifyEmail();
        // The routeId extra makes the tab activity open this route's detail screen directly, with
        // no navigation steps.
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), TabbarActivity.class).putExtra("routeId", HEIDERONDE))
                .setup().get();
        settle(() -> find(tabs, RouteDetailFragment.class) != null
                && PoiTest.texts(find(tabs, RouteDetailFragment.class).getView(), R.id.titleTextView).contains("Heideronde Heiveen"));
        // The favourite button is searched from the decor view, since which screen's layout holds
        // it is not fixed by an id lookup here.
        FavoriteButton favorite = first(tabs.getWindow().getDecorView(), FavoriteButton.class);

        // Favourites are a subscription function: a free user gets the subscription offer instead.
        favorite.performClick();
        // The wait covers both the offer screen and all three of its buttons, because the labels
        // are read right after and must be complete.
        settle(() -> find(tabs, SubscriptionsFragment.class) != null
                && ((ViewGroup) find(tabs, SubscriptionsFragment.class).getView().findViewById(R.id.buttonContainer)).getChildCount() == 3);
        SubscriptionsFragment offer = find(tabs, SubscriptionsFragment.class);
        assertEquals(tabs.getString(R.string.subscription_title_type_favorite), text(offer, R.id.titleTextView));
        ViewGroup buttons = offer.getView().findViewById(R.id.buttonContainer);
        // Buttons are expected in this order: monthly, yearly, then the trial entry; index 1 below
        // is therefore the yearly plan.
        assertEquals(List.of("1 month for € 9.99", "1 year for € 59.99", tabs.getString(R.string.iap_tial_title)),
                PoiTest.texts(buttons, R.id.titleTextView));

        // The store answers unpaid: nothing is bought and the lock stays.
        AtomicInteger hidden = loaderHidden(tabs);
        // Selecting the yearly plan before submitting; the idle lets the selection take effect.
        buttons.getChildAt(1).performClick();
        idle();
        offer.getView().findViewById(R.id.buttonSubmit).performClick();
        // The loader going away marks the end of the unpaid purchase attempt; nothing else on
        // screen changes to wait on.
        settle(() -> hidden.get() > 0);
        // The server still reports no subscription end date; the reply is also the assertion
        // message, so a failure shows what the server held.
        assertTrue(server("GET", "/app/v2/me"), server("GET", "/app/v2/me").contains("\"subscription_valid_until\":null"));
        assertFalse(new SubscriptionService().hasActiveSubscription());

        // Paid: the purchase goes to the server with its receipt, and favourites open up.
        TestStore.markPurchased("nl.daldalin.app.subscription", BillingClient.ProductType.SUBS);
        // Same submit on the same offer screen, now that the product is marked purchased.
        offer.getView().findViewById(R.id.buttonSubmit).performClick();
        settle(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && tabs.getString(R.string.sub_success_title).equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        // Confirming the success dialog closes the offer; the wait after it also requires the app
        // to report an active subscription.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> find(tabs, SubscriptionsFragment.class) == null && new SubscriptionService().hasActiveSubscription());
        String me = server("GET", "/app/v2/me");
        // The server's user record must carry the product id and a receipt taken from the store's
        // purchase token.
        assertTrue(me, me.contains("\"product_id\":\"nl.daldalin.app.subscription\"") && me.contains("\"receipt\":\"purchase-token-"));

        // The same button now toggles the favourite: its icon becomes the filled one and no
        // subscription offer opens.
        favorite.performClick();
        idle();
        assertEquals(R.drawable.icon_nav_favo_fill, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertNull(find(tabs, SubscriptionsFragment.class));
    }

    @Test
    public void aRouteFromTheUpsellIsBoughtOnlyOnceTheStoreHasBeenPaid() {
        // Clears local premium routes so the locked label below reflects this route's state rather
        // than an earlier unlock.
        new PremiumRouteRepository().truncate();
        register("routekoper-" + System.nanoTime() + "@example.nl");
        verifyEmail();
        PoiTest.redeem("BREMHOLT2025");
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), TabbarActivity.class).putExtra("routeId", VENNENROUTE))
                .setup().get();
        settle(() -> find(tabs, RouteDetailFragment.class) != null
                && PoiTest.texts(find(tabs, RouteDetailFragment.class).getView(), R.id.titleTextView).contains("Vennenroute Sprengelo"));
        RouteDetailFragment detail = find(tabs, RouteDetailFragment.class);
        // The locked label's price has no space after the euro sign, while the upsell subtitle
        // below formats it with a space.
        String locked = tabs.getString(R.string.premium_route_button, "€4.99");
        assertEquals(locked, text(detail, R.id.startRouteButton));

        // Unpaid: the upsell offers the year and this route; the store ends the purchase unpaid.
        AtomicInteger hidden = loaderHidden(tabs);
        // Tapping the locked start button opens the upsell instead of starting the route.
        click(tabs, R.id.startRouteButton);
        settle(() -> find(tabs, UpsellFragment.class) != null);
        UpsellFragment upsell = find(tabs, UpsellFragment.class);
        ViewGroup buttons = upsell.getView().findViewById(R.id.buttonContainer);
        // The upsell offers two entries, the yearly plan and this route, so the route is the
        // second button.
        assertEquals(List.of("1 year for € 59.99", tabs.getString(R.string.upsell_iap_route_title)),
                PoiTest.texts(buttons, R.id.titleTextView));
        assertEquals(tabs.getString(R.string.upsell_iap_route_subtitle, "€ 4.99"), PoiTest.texts(buttons, R.id.subtitleTextView).get(1));
        upsell.getView().findViewById(R.id.buttonSubmit).performClick();
        // Both the upsell closing and the loader going away are awaited before checking that
        // nothing was unlocked.
        settle(() -> find(tabs, UpsellFragment.class) == null && hidden.get() > 0);
        assertEquals(locked, text(detail, R.id.startRouteButton));
        // The server's list of this account's premium routes still lacks the route id.
        assertFalse(server("GET", "/app/premiumroutes/get").contains(VENNENROUTE));

        // Paid: the purchase is posted with the route, the route is unlocked and can be started.
        TestStore.markPurchased("nl.daldalin.app.premiumroute", BillingClient.ProductType.INAPP);
        click(tabs, R.id.startRouteButton);
        settle(() -> find(tabs, UpsellFragment.class) != null);
        // The upsell is looked up again, since the one from the unpaid attempt has closed.
        find(tabs, UpsellFragment.class).getView().findViewById(R.id.buttonSubmit).performClick();
        settle(() -> find(tabs, PurchaseCompleteFragment.class) != null);
        // A paid purchase is posted with the route, so the server's list now holds its id.
        assertTrue(server("GET", "/app/premiumroutes/get").contains(VENNENROUTE));
        click(tabs, R.id.buttonStart);
        // The start button showing the plain start label shows the route can now be started.
        settle(() -> find(tabs, RouteDetailFragment.class) != null
                && tabs.getString(R.string.details_cycleroute_start).equals(text(find(tabs, RouteDetailFragment.class), R.id.startRouteButton)));
    }
}
