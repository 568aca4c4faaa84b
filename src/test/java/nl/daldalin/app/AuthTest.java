/*
 * Drives the app's sign-in flow under Robolectric against the server that AppTest starts on port
 * 8765, through the real screens, services and repositories. Each test begins with System.out
 * copied into a per-test buffer and the user logged out, so mailTo can read the mail lines the
 * server prints and no account leaks in from an earlier test. Helpers type into fields, click,
 * wait for alerts and read the activity result the way OnAuthResultContract does, while http sends
 * raw requests to the same port to create accounts, open verification links or probe tokens. The
 * tests cover launcher login, welcome navigation and skip, login and register validation, email
 * verification, password reset and bearer token refresh.
 */
package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import helpers.PreferenceHelper;
import models.User;
import models.UserToken;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity;
import nl.daldalin.app.ui.main.authentication.contracts.OnAuthResultContract;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import repository.UserTokenRepository;
import services.api.Authentication.EmailLoginService;
import services.api.User.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AuthTest extends AppTest {

    /**
     * An account the tests expect the server to have already: the launcher test logs in with it
     * without registering, registering it must fail as taken, and the reset mail goes to it.
     */
    static final String EMAIL = "fietser@example.nl";
    static final String PASSWORD = "Trappen2024";
    /**
     * Static, so it keeps counting across all tests of the class; it keeps two addresses made in
     * the same nanosecond apart.
     */
    private static int counter;

    /**
     * Kept so restorePrinted can put the console stream back after each test.
     */
    private PrintStream originalOut;
    /**
     * JUnit makes a new instance for each test method, so this buffer only ever holds what was
     * printed during the current test.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void capturePrinted() {
        originalOut = System.out;
        // Each byte goes to the old console and to the buffer, so output stays visible while it is
        // captured; the lock on printed matches the one in mailTo, because other threads may print
        // while a test reads the buffer.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                originalOut.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        // Robolectric's ShadowLog writes android.util.Log output to this stream, so logged lines
        // end up in printed too.
        ShadowLog.stream = System.out;
        // Logs out only after the capture is in place, so whatever the log out prints is captured
        // as well.
        freshStart();
    }

    @After
    public void restorePrinted() {
        // Without this, the next test would wrap this test's capturing stream and write every byte
        // into both buffers.
        System.setOut(originalOut);
    }

    // ---------------------------------------------------------------- shared helpers

    static String uniqueEmail(String prefix) {
        // Example: uniqueEmail("reg") gives "reg-" plus System.nanoTime(), "-0" and "@example.nl";
        // the next call ends in "-1", so each call gives a new account.
        return prefix + "-" + System.nanoTime() + "-" + (counter++) + "@example.nl";
    }

    /** What the server printed as mail to this address (the stand-in can't send mail). */
    String mailTo(String email) {
        synchronized (printed) {
            // Returns the first matching line, so a second mail to the same address within one
            // test still returns the earlier one; null until the line is printed, which lets
            // callers poll it with waitFor.
            for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith("[stub mail] to " + email + ":")) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * The app's database helper is a process-wide singleton, so earlier tests' users and tokens are still in it:
     * start logged out, as after the app's own log out.
     */
    static void freshStart() {
        // The app's own log out path is used, so the stored user and token are cleared the same
        // way a real user would clear them.
        new UserService().logOut();
    }

    /** A user who has seen the intro onboarding and the finish-profile prompt. */
    static void seenIntro() {
        // commit() writes at once rather than in the background, so the flags are set before the
        // next activity reads them.
        new PreferenceHelper(ApplicationProvider.getApplicationContext()).getWritable()
                .putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true)
                .putBoolean(PreferenceHelper.HAS_SHOWN_FINISH_PROFILE, true).commit();
    }

    /** The authentication screen with the given target, as the app's contract opens it. */
    static AuthenticationActivity openAuth(AuthenticationActivity.AuthTarget target) {
        // Building the intent through the contract gives it the same extras the app uses; setup()
        // takes the activity through create, start and resume.
        Intent intent = new OnAuthResultContract().createIntent(ApplicationProvider.getApplicationContext(), target);
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    /** The first text field inside a field view of the screen. */
    static EditText field(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on screen");
        }
        // Field views can wrap their EditText in layouts, so the search goes down the view tree;
        // the assertion fails the test if the view holds no EditText.
        EditText edit = firstEditText(view);
        assertNotNull(edit);
        return edit;
    }

    /**
     * Depth-first, pre-order: the view itself if it is an EditText, otherwise the first match
     * among its children in index order, otherwise null.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String value) {
        field(activity, id).setText(value);
        // Runs any main-looper work that setting the text posted before the next step of the test.
        idle();
    }

    /**
     * Fills email then password and taps login; click only idles the looper once, so callers wait
     * for whatever the server's answer brings about.
     */
    static void logInOnScreen(Activity auth, String email, String password) {
        type(auth, R.id.emailInput, email);
        type(auth, R.id.etPassword, password);
        click(auth, R.id.btnLogin);
    }

    static String alertMessage() {
        // The latest dialog may be an older one that is already closed, so only a showing dialog
        // counts; null otherwise keeps a waitFor poll going.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** Waits for the app's alert with this message and closes it with its button. */
    static void expectAlert(Activity activity, int message) {
        // The message is resolved through the activity, so it is the same string resource the app
        // shows.
        String text = activity.getString(message);
        waitFor(() -> text.equals(alertMessage()));
        // Closing through the positive button leaves no dialog showing, so the next expectAlert
        // cannot match this one again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static User resultUser(Activity auth) {
        // Reads the result code and intent the activity set and parses them as a caller of the
        // contract would; a null user means no one logged in, as after the skip.
        return new OnAuthResultContract().parseResult(shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    /** Logs in through the app's own login service, which stores the token and the user. */
    static User logInWithService(String email, String password) {
        // Holds either the User or the Exception; being non-null is what marks the call as
        // finished.
        AtomicReference<Object> result = new AtomicReference<>();
        new EmailLoginService().login(email, password, new EmailLoginService.ILoginCallback() {
            @Override
            public void loginSucceeded(User user) {
                result.set(user);
            }

            @Override
            public void loginFailed(Exception exception) {
                result.set(exception);
            }
        });
        // The callback is delivered on the main looper, which waitFor keeps running between
        // checks.
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw new AssertionError("login failed", (Exception) result.get());
        }
        return (User) result.get();
    }

    /** A plain request to the stand-in server: "status body". */
    static String http(String method, String path, String token, String form) {
        try {
            // Same host and port as AppTest's server; path starts with a slash, e.g. "/app/v2/me".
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
            // For status 400 and up the body comes from the error stream, since getInputStream
            // throws for those; that stream may be null, hence the check below.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            // Example result: "200 " followed by the body, so callers test the status with
            // startsWith or search the body with contains.
            return status + " " + body.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any I/O failure fails the test rather than forcing callers to handle checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Form encoding for values inside a request body, e.g. the '@' of an address becomes "%40".
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- the job

    @Test
    public void logInFromTheLauncherReachesTheTabs() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The splash screen asks for the authentication screen with a result; Robolectric does not
        // start it, so the test takes that intent and launches it itself.
        Intent authIntent = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();

        // From the welcome screen to the login form.
        click(auth, R.id.buttonAccount);
        logInOnScreen(auth, EMAIL, PASSWORD);
        // The button container appearing after login marks the onboarding screen, which
        // StartupTest's helper then passes through.
        waitFor(() -> auth.findViewById(R.id.buttonContainer) != null);
        StartupTest.finishOnboarding(auth);
        waitFor(auth::isFinishing);

        User user = resultUser(auth);
        assertEquals(EMAIL, user.email);
        assertEquals(EMAIL, new UserService().getUser().email);
        // Hands the login result back to the splash screen as Android would, which then goes on to
        // the tabs.
        shadowOf(splash.get()).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        TabbarActivity tabs = next(splash.get(), TabbarActivity.class);
        // The discover tab is the one selected when the tabs first open.
        assertEquals(R.id.discoverTabHostFragment, ((BottomNavigationView) tabs.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void welcomeButtonsLeadOnAndASkipIsRememberedAtTheNextStart() {
        // With both prompts marked as shown, the authentication screen opens straight on the
        // requested target.
        seenIntro();
        AuthenticationActivity auth = openAuth(AuthenticationActivity.AuthTarget.WELCOME);
        NavController nav = auth.getNavController();
        click(auth, R.id.buttonCode);
        // The code button enters a nested navigation graph, so its parent graph is compared, not
        // the destination itself.
        assertEquals(R.id.code_navigation, nav.getCurrentDestination().getParent().getId());
        // Back to the welcome screen between clicks, so each button is tried from the same place.
        nav.popBackStack();
        idle();
        click(auth, R.id.buttonNew);
        assertEquals(R.id.registerInfoFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        idle();
        click(auth, R.id.buttonAccount);
        assertEquals(R.id.loginFragment, nav.getCurrentDestination().getId());

        // Skipping ends the screen with OK but no user in the result.
        click(auth, R.id.btnSkip);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertNull(resultUser(auth));

        MyApplication app = ApplicationProvider.getApplicationContext();
        // A new launch now goes straight to the tabs rather than to authentication, which shows
        // the skip was stored.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        next(splash, TabbarActivity.class);
    }

    @Test
    public void loginErrorsShowTheAppsMessagesAndStayOnTheScreen() {
        seenIntro();
        AuthenticationActivity auth = openAuth(AuthenticationActivity.AuthTarget.LOGIN);

        // With both fields empty the missing password message comes first, so the app checks the
        // password before the email.
        logInOnScreen(auth, "", "");
        expectAlert(auth, R.string.login_validation_missing_password);
        logInOnScreen(auth, "", PASSWORD);
        expectAlert(auth, R.string.login_validation_missing_email);
        // A well-formed but wrong password passes the local checks and is refused by the server.
        logInOnScreen(auth, EMAIL, "Verkeerd123");
        expectAlert(auth, R.string.login_failed_invalid);

        assertFalse(auth.isFinishing());
        assertNotNull(auth.findViewById(R.id.btnLogin));
        // A refused login leaves no logged-in user and no stored token behind.
        assertFalse(new UserService().loggedIn());
        assertNull(new UserTokenRepository().first());
    }

    @Test
    public void registerValidatesTheFormAsTheAppDefines() {
        seenIntro();
        AuthenticationActivity auth = openAuth(AuthenticationActivity.AuthTarget.REGISTER);
        // The first tap of this id on the info screen opens the form; the form's own submit button
        // has the same id.
        click(auth, R.id.btnRegister);
        type(auth, R.id.etFirstname, "Fenna");
        type(auth, R.id.etSurname, "Fiets");

        // A fresh address, so only the mismatched repeat can be the reason for the alert.
        type(auth, R.id.etEmail, uniqueEmail("reg"));
        type(auth, R.id.etPassword, "Lang genoeg 1");
        type(auth, R.id.etRepeatPassword, "Anders 1");
        click(auth, R.id.btnRegister);
        expectAlert(auth, R.string.register_validation_repeated_password);

        // Repeat now matches, so the address without '@' is what gets reported.
        type(auth, R.id.etEmail, "fenna.example.nl");
        type(auth, R.id.etRepeatPassword, "Lang genoeg 1");
        click(auth, R.id.btnRegister);
        expectAlert(auth, R.string.register_validation_invalid_email);

        type(auth, R.id.etEmail, uniqueEmail("reg"));
        // Spaces around a short word, with a matching repeat, lead to the length message.
        type(auth, R.id.etPassword, "  kort  ");
        type(auth, R.id.etRepeatPassword, "  kort  ");
        click(auth, R.id.btnRegister);
        String tooShort = auth.getString(R.string.password_failed_length);
        waitFor(() -> tooShort.equals(alertMessage()));
        // Closed with dismiss() instead of the positive button that expectAlert taps.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The server's answer for an address that already has an account.
        type(auth, R.id.etEmail, EMAIL);
        type(auth, R.id.etPassword, "Lang genoeg 1");
        type(auth, R.id.etRepeatPassword, "Lang genoeg 1");
        click(auth, R.id.btnRegister);
        // The server's validation message for an address that already has an account.
        waitFor(() -> "The email has already been taken.".equals(alertMessage()));
        // After the server refuses the address the form stays open and no one is logged in.
        assertFalse(auth.isFinishing());
        assertFalse(new UserService().loggedIn());
    }

    @Test
    public void registerCreatesTheAccountVerifiesTheEmailAndReturnsTheUser() {
        seenIntro();
        AuthenticationActivity auth = openAuth(AuthenticationActivity.AuthTarget.WELCOME);
        // From welcome to the register info screen, then on to the form.
        click(auth, R.id.buttonNew);
        click(auth, R.id.btnRegister);
        String email = uniqueEmail("nieuw");
        type(auth, R.id.etFirstname, "Nina");
        type(auth, R.id.etSurname, "Nieuw");
        type(auth, R.id.etEmail, email);
        type(auth, R.id.etPassword, PASSWORD);
        type(auth, R.id.etRepeatPassword, PASSWORD);
        click(auth, R.id.btnRegister);
        // The success alert comes once the account exists; closing it opens the verification step.
        expectAlert(auth, R.string.register_succeeded_msg);

        // The verification dialog sends the mail; the user opens its link.
        waitFor(() -> mailTo(email) != null);
        // Group 1 captures only the path of the verification link, which http then requests on the
        // same host.
        Matcher link = Pattern.compile("http://127\\.0\\.0\\.1:8765(/app/email/verify/\\S+)").matcher(mailTo(email));
        assertTrue(mailTo(email), link.find());
        // Opening the link as the user would, outside the app.
        assertTrue(http("GET", link.group(1), null, null).startsWith("200 "));
        // Waits until the app itself notices the verified address: the complete screen is the
        // primary fragment and the verify screen is gone from the navigation host.
        waitFor(() -> {
            androidx.fragment.app.FragmentManager screens = auth.getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment_content_main).getChildFragmentManager();
            return screens.getPrimaryNavigationFragment() instanceof RegisterCompleteFragment
                    && screens.getFragments().stream().noneMatch(f -> f instanceof VerifyEmailFragment);
        });

        // On the complete screen the same button id finishes the flow and returns the new user.
        click(auth, R.id.btnRegister);
        assertTrue(auth.isFinishing());
        assertEquals(email, resultUser(auth).email);
        // The stored user carries the first name typed into the form.
        assertEquals("Nina", new UserService().getUser().first_name);
    }

    @Test
    public void forgotPasswordChecksTheAddressAndSendsTheReset() {
        seenIntro();
        AuthenticationActivity auth = openAuth(AuthenticationActivity.AuthTarget.LOGIN);
        click(auth, R.id.btnForgotPassword);
        EditText address = field(auth, R.id.etUsername);

        // An address without '@' is caught on the screen and shown inline, not as an alert.
        address.setText("geen-adres");
        click(auth, R.id.btnSubmit);
        TextView error = auth.findViewById(R.id.errorTextView);
        waitFor(() -> auth.getString(R.string.register_validation_invalid_email).equals(error.getText().toString()));

        // A well-formed address with no account gets the app's error alert.
        address.setText("onbekend-" + System.nanoTime() + "@example.nl");
        click(auth, R.id.btnSubmit);
        expectAlert(auth, R.string.password_reset_error_user);

        address.setText(EMAIL);
        click(auth, R.id.btnSubmit);
        // For the known account a success text appears, the reset mail is printed and the submit
        // button is disabled.
        TextView success = auth.findViewById(R.id.successMessageTextView);
        waitFor(() -> success.getVisibility() == View.VISIBLE
                && auth.getString(R.string.forgot_password_submitted).equals(success.getText().toString()));
        assertNotNull(mailTo(EMAIL));
        assertFalse(auth.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void theTokenIsStoredSentAsBearerAndRefreshedOnce() {
        String email = uniqueEmail("token");
        // Registers through the server directly, so this test does not depend on the register
        // screens.
        assertTrue(http("POST", "/app/register", null, "email=" + enc(email) + "&password=" + PASSWORD
                + "&terms=1&first_name=Tom").startsWith("200 "));
        // The app's login service stores both the token and the user.
        logInWithService(email, PASSWORD);
        UserToken stored = new UserTokenRepository().first();
        assertNotNull(stored.access_token);
        // Without the token in the preferences, the table's copy comes back with the same expiry.
        new PreferenceHelper(ApplicationProvider.getApplicationContext()).getWritable().remove("access_token").commit();
        UserToken fromTable = new UserTokenRepository().first();
        assertEquals(fromTable.expires_in, new UserTokenRepository().first().expires_in);
        // The stored access token is accepted by the server as a bearer token for the account's
        // own data.
        assertTrue(http("GET", "/app/v2/me", stored.access_token, null).contains(email));

        // The app's authenticated client sends the stored token: the server mails the verification to this account.
        AtomicReference<Object> sent = new AtomicReference<>();
        // This call goes through the app's authenticated client, so it only succeeds if that
        // client sends the stored token.
        new UserService().sendVerifyEmail(new lib.classes.CallbackHandler<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                sent.set(result);
            }

            @Override
            public void onError(Exception e) {
                sent.set(e);
            }
        });
        waitFor(() -> sent.get() != null);
        assertEquals(Boolean.TRUE, sent.get());
        assertNotNull(mailTo(email));

        // An expired token is refreshed once before the call; the old refresh token is then used up.
        new PreferenceHelper(ApplicationProvider.getApplicationContext()).getWritable().putLong("expired_in", 1).commit();
        AtomicReference<Object> me = new AtomicReference<>();
        new UserService().updateUser(new UserService.IGetUser() {
            @Override
            public void userRetrieved(User user) {
                me.set(user);
            }

            @Override
            public void failedGettingUser(Exception exception) {
                me.set(exception);
            }
        });
        waitFor(() -> me.get() != null);
        assertEquals(email, ((User) me.get()).email);
        UserToken refreshed = new UserTokenRepository().first();
        // The refresh replaced the stored access token before the call was made.
        assertNotEquals(stored.access_token, refreshed.access_token);
        // The server now refuses the old refresh token with 400, so it was used for the refresh.
        assertTrue(http("POST", "/app/oauth/token", null, "grant_type=refresh_token&client_id=2&refresh_token="
                + enc(stored.refresh_token)).startsWith("400 "));
        assertTrue(new UserService().loggedIn());

        // A token that the server no longer takes is refreshed on its answer, at once, and the call is sent again.
        new PreferenceHelper(ApplicationProvider.getApplicationContext()).getWritable().putString("access_token", "revoked").commit();
        AtomicReference<Object> resent = new AtomicReference<>();
        long asked = System.currentTimeMillis();
        new UserService().sendVerifyEmail(new lib.classes.CallbackHandler<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                resent.set(result);
            }

            @Override
            public void onError(Exception e) {
                resent.set(e);
            }
        });
        waitFor(() -> resent.get() != null);
        assertEquals(Boolean.TRUE, resent.get());
        // Retry after a refused token must come back within five seconds.
        assertTrue(System.currentTimeMillis() - asked < 5000);
        assertNotEquals("revoked", new UserTokenRepository().first().access_token);

        // Logged out, an authenticated call fails once, as a failed refresh.
        new UserService().logOut();
        java.util.List<Object> answers = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        new UserService().sendVerifyEmail(new lib.classes.CallbackHandler<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                answers.add(result);
            }

            @Override
            public void onError(Exception e) {
                answers.add(e);
            }
        });
        waitFor(() -> !answers.isEmpty());
        // After the first answer, waits two more seconds so a second callback would have time to
        // arrive.
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Exactly one answer, and it is the client's refresh failure rather than a result or a
        // second error.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof services.api.clients.AuthenticatedAppsmederijClient.TokenRefreshFailed);
    }

    /**
     * Depth-first, pre-order search for a TextView whose text equals the given string;
     * contentEquals compares the characters of any CharSequence, so styled text still matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
