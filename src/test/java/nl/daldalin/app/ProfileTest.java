package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import helpers.PreferenceHelper;
import nl.daldalin.app.ui.activities.SplashActivity;
import nl.daldalin.app.ui.controls.profile.preferences.ProfileInputView;
import nl.daldalin.app.ui.main.profile.ProfileFragment;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import services.api.Authentication.EmailRegistrationModel;
import services.api.Authentication.EmailRegistrationService;
import services.api.User.UserService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    static final String PASSWORD = "Trappen2024";
    private static int counter;

    /** A unique e-mail per call, so the server's state from other tests never gets in the way. */
    static String uniqueEmail(String prefix) {
        return prefix + "-" + System.nanoTime() + "-" + (counter++) + "@example.nl";
    }

    /** Registers through the app's own service, which then logs in and stores the token and the user. */
    static void registerAndLogIn(String email, String firstName) {
        EmailRegistrationModel model = new EmailRegistrationModel();
        model.email = email;
        model.password = PASSWORD;
        model.firstName = firstName;
        model.surName = "Test";
        AtomicReference<Object> result = new AtomicReference<>();
        new EmailRegistrationService().Register(model, new EmailRegistrationService.IRegisterCallback() {
            @Override
            public void registrationSucceeded(models.User user) {
                result.set(user);
            }

            @Override
            public void registrationFailed(Exception exception) {
                result.set(exception);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw new AssertionError("registration failed", (Exception) result.get());
        }
    }

    /** The launcher, as a user who has seen onboarding and the finish-profile prompt. */
    static TabbarActivity launch() {
        ShadowLog.stream = System.out;
        MyApplication app = ApplicationProvider.getApplicationContext();
        new PreferenceHelper(app).getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true)
                .putBoolean(PreferenceHelper.HAS_SHOWN_FINISH_PROFILE, true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return next(splash, TabbarActivity.class);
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
        EditText edit = input.binding.editText;
        edit.requestFocus();
        edit.setText(value);
        edit.clearFocus();
        idle();
    }

    // ------------------------------------------------------------------ the server's side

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
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            return status + " " + body.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Logs in on the server with a fresh token; null when the account can't log in. */
    static String serverToken(String email) {
        String reply = http("POST", "/app/oauth/token", null, "grant_type=password&client_id=2&username=" + enc(email)
                + "&password=" + enc(PASSWORD));
        if (!reply.startsWith("200 ")) {
            return null;
        }
        try {
            return new JSONObject(reply.substring(4)).getString("access_token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The account as the server holds it now. */
    static JSONObject serverUser(String email) {
        String token = serverToken(email);
        assertNotNull("account " + email + " can't log in", token);
        try {
            return new JSONObject(http("GET", "/app/v2/me", token, null).substring(4)).getJSONObject("user");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String serverField(String email, String field) {
        return serverUser(email).optString(field, null);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void editedFirstNameIsSavedToTheServer() {
        String email = uniqueEmail("profiel");
        registerAndLogIn(email, "Anna");
        TabbarActivity tabs = launch();
        openTab(tabs, R.id.profileTabHostFragment);
        settle(() -> find(tabs, ProfileFragment.class) != null);
        ProfileFragment profile = find(tabs, ProfileFragment.class);
        settle(() -> "Anna".equals(text(profile.getBinding().firstNameInput)));
        assertEquals(email, text(profile.getBinding().emailInput));

        type(profile.getBinding().firstNameInput, "Annelies");
        settle(() -> "Annelies".equals(serverField(email, "first_name")));
        assertEquals("Annelies Test", serverField(email, "name"));
    }
}
