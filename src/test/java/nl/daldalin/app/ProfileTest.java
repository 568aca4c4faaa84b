/*
 * Robolectric tests of the profile tab, account deletion, subscription management, the
 * finish-profile questions, the feedback form and the support links, run against the local test
 * server. Before each test, start logs out and starts androidx.startup. A test then makes a unique
 * account over plain HTTP, verifies it by following the link printed to standard output, logs in
 * through the app's login service, and launches through SplashActivity. Every activity the helpers
 * start is recorded in started and destroyed after the test. Server state is read by logging in
 * afresh with serverToken and fetching the user record, while settle polls until the app and
 * server agree.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import helpers.PreferenceHelper;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.activities.SupportActivity;
import nl.daldalin.app.ui.controls.profile.RowView;
import nl.daldalin.app.ui.controls.profile.preferences.ProfileInputView;
import nl.daldalin.app.ui.controls.sheets.ActionSheetDialog;
import nl.daldalin.app.ui.controls.sheets.SingleSelectBottomSheet;
import nl.daldalin.app.ui.controls.sheets.ThemeSelectBottomSheet;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity;
import nl.daldalin.app.ui.main.more.MoreFragment;
import nl.daldalin.app.ui.main.onboarding.OnboardingFragment;
import nl.daldalin.app.ui.main.profile.FinishProfileFragment;
import nl.daldalin.app.ui.main.profile.ProfileFragment;
import nl.daldalin.app.ui.main.profile.questions.SingleSelectQuestionFragment;
import nl.daldalin.app.ui.main.profile.questions.ThemeSelectQuestionFragment;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionBottomSheet;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsFragment;
import nl.daldalin.app.ui.main.profile.support.SupportFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import services.api.Authentication.EmailLoginService;
import services.api.User.UserService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Each test begins from the shared start state; end then tears down what the test opened.
     */
    @Before
    public void freshStart() {
        start();
    }

    @After
    public void end() {
        endActivities();
    }

    /** What every test of these classes starts from. */
    static void start() {
        ShadowLog.stream = System.out;
        // The app's database helper outlives each test's application: start every test logged out, also after
        // the answers that were still under way when the previous test ended.
        new UserService().logOut();
        pause(1000);
        new UserService().logOut();
        // Robolectric starts no manifest providers; the platform starts androidx.startup's, which attaches
        // ProcessLifecycleOwner, so the app knows it is in the foreground.
        Robolectric.setupContentProvider(InitializationProvider.class, "nl.daldalin.app.androidx-startup");
    }

    /**
     * Shared by every account: registration, serverToken and logIn all use this one password.
     */
    static final String PASSWORD = "Trappen2024";
    /**
     * Static counter that keeps growing across tests, so two calls within the same nanoTime tick
     * still give different addresses.
     */
    private static int counter;

    /** A unique e-mail per call, so the server's state from other tests never gets in the way. */
    static String uniqueEmail(String prefix) {
        return prefix + "-" + System.nanoTime() + "-" + (counter++) + "@example.nl";
    }

    /**
     * A new account, registered and verified on the server (the verification link comes by the stand-in's
     * mail on standard output), then logged in through the app's own login service.
     */
    static void registerAndLogIn(String email, String firstName) {
        // User-supplied values are form-encoded with enc; the password is sent as it stands.
        String reply = http("POST", "/app/register", null, "email=" + enc(email) + "&password=" + PASSWORD
                + "&first_name=" + enc(firstName) + "&last_name=Test&terms=1");
        assertTrue(reply, reply.startsWith("200 "));
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            // The verification request needs a token for the new account, taken by a direct server
            // login; its reply is not checked, only the link printed while it ran.
            http("POST", "/app/v2/email/verify", serverToken(email), "");
        } finally {
            System.setOut(out);
        }
        // The match ends at the first non-word character, so only the link's path and token are
        // kept; http adds the host.
        Matcher link = Pattern.compile("/app/email/verify/\\w+").matcher(mail.toString());
        assertTrue(mail.toString(), link.find());
        // Opening the link verifies the account; no token is needed for it.
        http("GET", link.group(), null, null);
        // Logging in through the app's own service stores the session that the app screens read.
        logIn(email);
    }

    /** The launcher, as a user who has seen onboarding and the finish-profile prompt. */
    static TabbarActivity launch() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Marking the finish-profile prompt as seen keeps it from covering the tabs; launchAsIs
        // leaves it unset.
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_FINISH_PROFILE, true).commit();
        return launchAsIs();
    }

    /** The launcher, as a user who has seen onboarding. */
    static TabbarActivity launchAsIs() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash controller is recorded too, so it is destroyed with the rest after the test.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        started.add(splash);
        // The splash must have started TabbarActivity; open fails otherwise.
        return open(splash.get(), TabbarActivity.class);
    }

    /** The activities a test started; they are ended after it, so their timers and pollers don't run into the next test. */
    static final List<ActivityController<?>> started = new ArrayList<>();

    /** Keeps a started activity, to end it after the test. */
    static <T extends Activity> T keep(ActivityController<T> controller) {
        // Records the controller for teardown and returns its activity.
        started.add(controller);
        return controller.get();
    }

    /** Like next(), keeping the activity to end it after the test. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes, and so removes, the next plain start from the source's queue; the component class
        // must match the expected type exactly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup runs the new activity through create, start and resume, and the controller is
        // recorded for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Ends every recorded activity in the order started, clears the list and logs out, so the next
     * test starts with no running screens or session.
     */
    static void endActivities() {
        for (ActivityController<?> controller : started) {
            try {
                // An activity the app already finished throws here; that is expected and ignored.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyEnded) {
                // finished by the app itself
            }
        }
        started.clear();
        new UserService().logOut();
    }

    static void openTab(TabbarActivity tabs, int tab) {
        ((BottomNavigationView) tabs.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        idle();
    }

    /** Like waitFor, but lets the main looper's clock run on, so delayed posts happen too. */
    static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the app has taken in the user that the server answered a save with. */
    static void takenIn(ProfileFragment profile, Object shown) {
        // Compares by reference: the wait ends as soon as the view model holds a different user
        // object, which is how a save's reply shows it was taken in, even when its fields look the
        // same.
        settle(() -> profile.getViewModel().getUser().getValue() != shown);
        idle();
    }

    /** Runs the app for a while, for answers that change nothing the test can wait on. */
    static void pause(long millis) {
        // Counts real time, not looper time: each settle poll also moves the looper's clock 50 ms,
        // so a 1000 ms pause runs many looper steps.
        long end = System.currentTimeMillis() + millis;
        settle(() -> System.currentTimeMillis() > end);
    }

    /**
     * Same breadth-first search as in PremiumTest, but any added fragment matches, even one
     * without a view.
     */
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

    static String text(ProfileInputView input) {
        return input.getText().toString();
    }

    /** Types into a profile field the way a user does: focus, text, leave the field. */
    static void type(ProfileInputView input, String value) {
        // Focus is taken and then cleared around the new text; the tests expect the save to follow
        // leaving the field.
        EditText edit = input.getBinding().editText;
        edit.requestFocus();
        edit.setText(value);
        edit.clearFocus();
        idle();
    }

    // ------------------------------------------------------------------ the server's side

    /**
     * Renames the user on the server alone, so that a screen showing this name has taken in the
     * server's copy of the user, which replaces what the screen held before.
     */
    static void renameOnServer(String email, String firstName) {
        // Uses a fresh server token, not the app's session, so the app knows nothing of the change
        // until it reloads the user.
        http("POST", "/app/me/update", serverToken(email), "first_name=" + enc(firstName));
    }

    /**
     * Sends a request with an optional bearer token and an optional form body; a non-null form
     * makes it a body-carrying, form-encoded request.
     */
    static String http(String method, String path, String token, String form) {
        try {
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
            int status = c.getResponseCode();
            // The error stream can be null when the reply has no body, hence the check below.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            // Returns the status and body joined by one space, as "200 {...}"; callers strip the
            // first four characters to get the body.
            return status + " " + body.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Form-encodes a value as UTF-8, for example spaces become "+" and "@" becomes "%40".
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Logs in on the server with a fresh token; null when the account can't log in. */
    static String serverToken(String email) {
        String reply = http("POST", "/app/oauth/token", null, "grant_type=password&client_id=2&username=" + enc(email)
                + "&password=" + enc(PASSWORD));
        // Any non-200 reply gives null; the deletion test waits on that to know the account is
        // gone.
        if (!reply.startsWith("200 ")) {
            return null;
        }
        try {
            // substring(4) skips the three-digit status and its space.
            return new JSONObject(reply.substring(4)).getString("access_token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The account as the server holds it now. */
    static JSONObject serverUser(String email) {
        // A fresh login per call, so every read shows the server's current state; tests that
        // settle on it log in on each poll.
        String token = serverToken(email);
        assertNotNull("account " + email + " can't log in", token);
        try {
            // The body is taken as JSON after the status, and its "user" object is returned; a
            // reply with no such object fails the test through the AssertionError.
            return new JSONObject(http("GET", "/app/v2/me", token, null).substring(4)).getJSONObject("user");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null when the field is absent.
     */
    static String serverField(String email, String field) {
        return serverUser(email).optString(field, null);
    }

    /**
     * Waits for either callback, then turns a failed login into a test failure with the exception
     * as its cause.
     */
    static void logIn(String email) {
        AtomicReference<Object> result = new AtomicReference<>();
        new EmailLoginService().login(email, PASSWORD, new EmailLoginService.ILoginCallback() {
            @Override
            public void loginSucceeded(models.User user) {
                result.set(user);
            }

            @Override
            public void loginFailed(Exception exception) {
                result.set(exception);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw new AssertionError("login failed", (Exception) result.get());
        }
    }

    /** Clicks the row with this label in a list of menu rows (More, Profile, Support). */
    static void clickRow(View root, String label) {
        // Fails with the label in the message when no row matches, instead of a
        // NullPointerException later.
        RowView row = findRow(root, label);
        if (row == null) {
            throw new AssertionError("no row " + label);
        }
        row.performClick();
        idle();
    }

    /**
     * Depth-first search for a RowView whose label text equals the given one exactly.
     */
    static RowView findRow(View view, String label) {
        if (view instanceof RowView && label.equals(((RowView) view).getBinding().labelTextView.getText().toString())) {
            return (RowView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RowView found = findRow(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last activity started for a result (the plain starts are in the same list, with request code -1). */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult last = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode >= 0) {
                last = next;
            }
        }
        assertNotNull("nothing was started for a result", last);
        return last;
    }

    static AlertDialog latestAlert() {
        // Null when no alert dialog has been shown yet.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Picks the options with these labels in an open select sheet, then saves it. */
    static void choose(Fragment sheet, String... labels) {
        View root = sheet.getView();
        for (String label : labels) {
            tapText(root, label);
        }
        root.findViewById(R.id.saveButton).performClick();
        idle();
    }

    /** Taps the view that shows this text, as a finger does: the nearest clickable view around it. */
    static void tapText(View root, String text) {
        // Text matching is exact and whole; the matched view itself may not be clickable.
        View view = findWithText(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " on screen");
        }
        // Climbs to the nearest ancestor with a click listener, as a tap on the text would reach
        // it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first search for the first TextView, including subclasses, whose whole text equals the
     * given text.
     */
    static View findWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ProfileFragment openProfile(TabbarActivity tabs) {
        openTab(tabs, R.id.profileTabHostFragment);
        // The profile fragment arrives through navigation after the tab switch, so it is awaited
        // before being returned.
        settle(() -> find(tabs, ProfileFragment.class) != null);
        return find(tabs, ProfileFragment.class);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void editedFirstNameIsSavedToTheServer() {
        String email = uniqueEmail("profiel");
        registerAndLogIn(email, "Anna");
        // The server-only rename lets the wait below prove the profile shows the server's copy
        // before anything is typed.
        renameOnServer(email, "Ann");
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        settle(() -> "Ann".equals(text(profile.getBinding().firstNameInput)));
        assertEquals(email, text(profile.getBinding().emailInput));

        type(profile.getBinding().firstNameInput, "Annelies");
        // Polls the server until the new name arrives; each poll logs in afresh.
        settle(() -> "Annelies".equals(serverField(email, "first_name")));
        // The server derives the full name as first name, a space and the last name given at
        // registration.
        assertEquals("Annelies Test", serverField(email, "name"));
    }

    @Test
    public void anEmailTakenByAnotherAccountIsRefusedAndTheServerKeepsTheOldOne() {
        String email = uniqueEmail("adres");
        registerAndLogIn(email, "Bo");
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        settle(() -> email.equals(text(profile.getBinding().emailInput)));

        // The address belongs to an existing account on the server, so the save is refused.
        type(profile.getBinding().emailInput, "fietser@example.nl");
        settle(() -> latestAlert() != null && latestAlert().isShowing());
        // The alert shows the server's own refusal text.
        assertEquals("The email has already been taken.", message(latestAlert()));
        // The server keeps the account's original address.
        assertEquals(email, serverField(email, "email"));
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndLogsOut() {
        String email = uniqueEmail("weg");
        registerAndLogIn(email, "Daan");
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        profile.getBinding().membershipInput.performClick();
        settle(() -> find(tabs, ManageSubscriptionsFragment.class) != null);
        ManageSubscriptionsFragment manage = find(tabs, ManageSubscriptionsFragment.class);
        // The delete button starts disabled; the test waits until the screen enables it.
        settle(() -> manage.binding.deleteAccountButton.isEnabled());

        manage.binding.deleteAccountButton.performClick();
        idle();
        AlertDialog ask = latestAlert();
        assertEquals(tabs.getString(R.string.delete_account_dialog_text), message(ask));
        // On this dialog the negative button is the one that confirms deletion.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Once deleted, the account can no longer get a server token.
        settle(() -> serverToken(email) == null);

        // A second alert, not the confirmation, follows the deletion; its positive button ends the
        // session.
        settle(() -> latestAlert() != ask && latestAlert() != null && latestAlert().isShowing());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tabs.isFinishing());
        // The app restarts from the splash screen after deletion.
        assertEquals(SplashActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new UserService().loggedIn());
    }

    @Test
    public void aRunningSubscriptionBlocksDeletionAndIsManagedInItsStore() {
        String email = uniqueEmail("abonnee");
        registerAndLogIn(email, "Sam");
        // The purchase is posted straight to the server with a unique transaction id, so the
        // account holds a running subscription before the app starts.
        String reply = http("POST", "/app/app/in_app_purchase/purchase", serverToken(email),
                "product_id=nl.daldalin.app.subscription&transaction_id=GPA." + System.nanoTime() + "&platform=Android");
        assertTrue(reply, reply.startsWith("200 "));
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        profile.getBinding().membershipInput.performClick();
        settle(() -> find(tabs, ManageSubscriptionsFragment.class) != null);
        ManageSubscriptionsFragment manage = find(tabs, ManageSubscriptionsFragment.class);
        // With a running subscription the delete button stays disabled and an info text explains
        // why.
        settle(() -> !manage.binding.deleteAccountButton.isEnabled());
        assertEquals(View.VISIBLE, manage.binding.textViewDeleteInfo.getVisibility());

        manage.binding.manageSubscriptionsButton.performClick();
        settle(() -> find(tabs, ManageSubscriptionBottomSheet.class) != null);
        ManageSubscriptionBottomSheet sheet = find(tabs, ManageSubscriptionBottomSheet.class);
        assertEquals(tabs.getString(R.string.manager_subscriptions_android_text), sheet.binding.textTextView.getText().toString());
        sheet.binding.saveButton.performClick();
        // Saving the sheet opens the platform's subscription management page with a plain view
        // intent.
        Intent store = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    @Test
    public void selectSheetsNewsletterAndAvatarAreSavedToTheServer() throws Exception {
        String email = uniqueEmail("keuzes");
        registerAndLogIn(email, "Kim");
        renameOnServer(email, "Kimberly");
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        settle(() -> "Kimberly".equals(text(profile.getBinding().firstNameInput)));

        profile.getBinding().bicyleInput.performClick();
        idle();
        // Two bike types are picked on a multi-select sheet.
        choose(find(tabs, SingleSelectBottomSheet.class), tabs.getString(R.string.bike_type_option_ebike),
                tabs.getString(R.string.bike_type_option_gravelbike));
        // The server stores the choices as their values joined by a comma, while the field below
        // shows their labels joined by a comma and newline.
        settle(() -> "e-bike,gravelbike".equals(serverField(email, "bike_type")));
        settle(() -> find(tabs, SingleSelectBottomSheet.class) == null);
        assertEquals(tabs.getString(R.string.bike_type_option_ebike) + ",\n" + tabs.getString(R.string.bike_type_option_gravelbike),
                text(profile.getBinding().bicyleInput));

        // The user object shown before this save; takenIn waits until it has been replaced by the
        // save's reply.
        Object shown = profile.getViewModel().getUser().getValue();
        profile.getBinding().cycleStyleInput.performClick();
        idle();
        choose(find(tabs, SingleSelectBottomSheet.class), tabs.getString(R.string.cycle_style_option_weekend));
        settle(() -> "weekend".equals(serverField(email, "cycle_style")));
        // Saving one field leaves the earlier saved field on the server unchanged.
        assertEquals("e-bike,gravelbike", serverField(email, "bike_type"));
        takenIn(profile, shown);

        shown = profile.getViewModel().getUser().getValue();
        profile.getBinding().themeInput.performClick();
        idle();
        choose(find(tabs, ThemeSelectBottomSheet.class), tabs.getString(R.string.filter_castles), tabs.getString(R.string.filter_mills));
        settle(() -> serverUser(email).optJSONArray("themes").length() == 2);
        // Themes are stored in the order picked, as their server values.
        assertEquals("[\"kastelen\",\"Molens\"]", serverUser(email).getJSONArray("themes").toString());
        takenIn(profile, shown);

        profile.getBinding().newsletterCheckbox.performClick();
        // The newsletter checkbox saves on click.
        settle(() -> serverUser(email).optBoolean("newsletter"));

        // An 8x8 PNG in the cache directory serves as the picked image.
        File picture = new File(tabs.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the avatar opens an action sheet of image sources.
        profile.getBinding().profileHeaderview.getBinding().avatarView.performClick();
        idle();
        ActionSheetDialog sources = find(tabs, ActionSheetDialog.class);
        tapText(sources.getView(), tabs.getString(R.string.avatar_option_library));
        idle();
        // Picking from the library starts the image picker for a result.
        ShadowActivity.IntentForResult pick = startedForResult(tabs);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        // Delivering the picker's result with the file's Uri hands the image to the app, which
        // uploads it.
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(() -> !serverUser(email).isNull("avatar"));
        // The server stores the avatar under its avatars media path.
        assertTrue(serverField(email, "avatar").contains("/media/avatars/"));
    }

    @Test
    public void anAnonymousUserSeesTheLoginEntryInsteadOfAProfile() {
        // Skipping login makes the app run as a guest user.
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = launch();
        ProfileFragment profile = openProfile(tabs);
        assertEquals(View.GONE, profile.getBinding().preferencesContainer.getVisibility());
        assertEquals(View.VISIBLE, profile.getBinding().profileHeaderview.getBinding().guestLayout.getVisibility());
        assertEquals(tabs.getString(R.string.account_type_freemium), text(profile.getBinding().membershipInput));
        // A guest has no log-out row.
        assertNull(findRow(profile.getView(), tabs.getString(R.string.more_logout)));

        profile.getBinding().profileHeaderview.getBinding().avatarView.performClick();
        idle();
        // For a guest the avatar tap opens no image-source sheet.
        assertNull(find(tabs, ActionSheetDialog.class));

        profile.getBinding().profileHeaderview.getBinding().loginButton.performClick();
        idle();
        // The login button starts authentication for a result.
        Intent auth = startedForResult(tabs).intent;
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
    }

    @Test
    public void finishProfileAsksEachQuestionInTurnAndSavesTheAnswers() {
        String email = uniqueEmail("vragen");
        registerAndLogIn(email, "Vera");
        renameOnServer(email, "Veerle");
        MyApplication app = ApplicationProvider.getApplicationContext();
        // launchAsIs leaves the finish-profile prompt unseen, so it opens over the tabs on launch.
        TabbarActivity tabs = launchAsIs();

        settle(() -> find(tabs, ThemeSelectQuestionFragment.class) != null);
        FinishProfileFragment finish = find(tabs, FinishProfileFragment.class);
        // The prompt's first name must come from the server's renamed copy before the first
        // question is answered.
        settle(() -> "Veerle".equals(finish.getViewModel().getFirstName().getValue()));
        // Progress reads question 1 of 3.
        assertEquals(tabs.getString(R.string.profile_progress, 1, 3), finish.getBinding().progressTextView.getText().toString());
        choose(find(tabs, ThemeSelectQuestionFragment.class), tabs.getString(R.string.filter_castles));
        settle(() -> find(tabs, SingleSelectQuestionFragment.class) != null);
        assertEquals(tabs.getString(R.string.profile_progress, 2, 3), finish.getBinding().progressTextView.getText().toString());
        // A single-select question keeps only the option tapped last.
        choose(find(tabs, SingleSelectQuestionFragment.class), tabs.getString(R.string.cycle_style_option_day),
                tabs.getString(R.string.cycle_style_option_holiday));
        // Questions 2 and 3 use the same fragment class, so the progress text, not the fragment,
        // shows that the third question is up.
        settle(() -> tabs.getString(R.string.profile_progress, 3, 3).equals(finish.getBinding().progressTextView.getText().toString()));
        choose(find(tabs, SingleSelectQuestionFragment.class), tabs.getString(R.string.bike_type_option_regular));

        // After the last answer the prompt closes and its flag is stored as seen.
        settle(() -> find(tabs, FinishProfileFragment.class) == null);
        JSONObject user = serverUser(email);
        assertEquals("[\"kastelen\"]", user.optJSONArray("themes").toString());
        // Of the two cycle-style taps only the last one, holiday, is saved.
        assertEquals("holiday", user.optString("cycle_style"));
        assertEquals("regular", user.optString("bike_type"));
        assertTrue(new PreferenceHelper(app).getReadable().getBoolean(PreferenceHelper.HAS_SHOWN_FINISH_PROFILE, false));
    }

    @Test
    public void theFeedbackFormChecksItsFieldsThenPostsToTheServer() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        new UserService().setSkippedLogin(true);
        // The sixth start asks for a review; a low rating leads to the feedback form.
        app.setNumberOfStartups(5);
        // A guest launch is enough for the review prompt to appear.
        TabbarActivity tabs = launch();
        Dialog review = ShadowDialog.getLatestDialog();
        assertNotNull(review);
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(2);
        review.findViewById(R.id.buttonSend).performClick();
        idle();
        // The feedback form is a separate activity, started by the tab activity.
        SupportActivity support = open(tabs, SupportActivity.class);
        EditText mail = support.findViewById(R.id.emailEditText);
        EditText content = support.findViewById(R.id.contentEditText);

        // With both fields empty, the e-mail check fails first.
        click(support, R.id.btnSendMessage);
        assertEquals(support.getString(R.string.register_validation_invalid_email), message(latestAlert()));
        mail.setText("lezer@example.nl");
        // With a valid e-mail but no message, the content check fails.
        click(support, R.id.btnSendMessage);
        assertEquals(support.getString(R.string.support_validation_empty), message(latestAlert()));

        content.setText("De route bij Heiveen mist een bordje.");
        click(support, R.id.btnSendMessage);
        // The sent message confirmation arrives after the server replies; confirming it closes the
        // form.
        settle(() -> latestAlert() != null && support.getString(R.string.support_message_send_message).equals(message(latestAlert())));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(support.isFinishing());
    }

    @Test
    public void supportRowsOpenTheirLinksAndTheOnboarding() {
        new UserService().setSkippedLogin(true);
        TabbarActivity tabs = launch();
        openTab(tabs, R.id.moreTabHostFragment);
        settle(() -> find(tabs, MoreFragment.class) != null);
        // The support screen is reached through the More tab's support row.
        clickRow(find(tabs, MoreFragment.class).getView(), tabs.getString(R.string.profile_support));
        settle(() -> find(tabs, SupportFragment.class) != null);
        SupportFragment support = find(tabs, SupportFragment.class);

        clickRow(support.getView(), tabs.getString(R.string.support_chat_label));
        Intent chat = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat row opens its web page with a plain view intent.
        assertTrue(chat.getDataString().startsWith("https://chat.holli.nl/"));
        clickRow(support.getView(), tabs.getString(R.string.support_shimano_label));
        // The dealer-locator row opens its web page the same way.
        assertEquals("https://www.shimanoservicecenter.com/netherlands/nl/dealer-locator",
                shadowOf(tabs).getNextStartedActivity().getDataString());

        clickRow(support.getView(), tabs.getString(R.string.support_introduction_label));
        settle(() -> find(tabs, OnboardingFragment.class) != null);
        // The introduction row reopens onboarding; finishing it returns to the support screen.
        StartupTest.finishOnboarding(tabs);
        settle(() -> find(tabs, SupportFragment.class) != null && find(tabs, OnboardingFragment.class) == null);
    }
}
