/*
 * Manages the signed-in user's local state and the account endpoints that need authentication.
 * updateUser fetches /v2/me and replaces the stored user and purchases, broadcasting when the
 * email is unverified or purchases arrived. alterUser and updateAvatar post changes to /me/update
 * and store the returned user. updateUserOrLogout wraps updateUser so any failure also drops the
 * stored token and user. logOut wipes user, token and per-user tables. Callers are told the result
 * through IGetUser or CallbackHandler; the IGetUser methods accept a null callback.
 */
package services.api.User;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;

import helpers.LanguageHelper;
import helpers.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import lib.classes.CallbackHandler;
import lib.developer.DebugSettingService;

import models.User;
import models.UserToken;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel;

import org.json.JSONObject;

import repository.FavoriteRepository;
import repository.FinishedRouteRepository;
import repository.PurchaseRepository;
import repository.UserRepository;
import repository.UserTokenRepository;

import services.api.clients.ApiClient;
import services.api.clients.AuthenticatedAppsmederijClient;

import utils.MyLogger;

public class UserService {
    //repositories
    private FavoriteRepository fovoriteRepository = new FavoriteRepository();
    private FinishedRouteRepository finishedRouteRepository = new FinishedRouteRepository();
    private PurchaseRepository purchaseRepository = new PurchaseRepository();
    private UserRepository userRepository = new UserRepository();
    /**
     * Used for every server call in this class.
     */
    private AuthenticatedAppsmederijClient authenticatedClient = new AuthenticatedAppsmederijClient();
    private UserTokenRepository tokenRepository = new UserTokenRepository();

    /**
     * Clears user and token first, then favorites, finished routes and purchases. Failures of
     * those three are only logged and do not stop the rest. Finally resets
     * has_shown_finish_profile to false.
     */
    public void logOut(){

        User user = userRepository.first();
        UserToken token = tokenRepository.first();
        DebugSettingService.resetPreferences();

        //remove token and user

        userRepository.truncate();
        tokenRepository.truncate();

        //remove user data
        if (!fovoriteRepository.truncate())
            MyLogger.instance.log(this, "Failed truncating favorites");
        if (!finishedRouteRepository.truncate())
            MyLogger.instance.log(this, "Failed truncating Finished routes");
        if (!purchaseRepository.truncate())
            MyLogger.instance.log(this, "Failed truncating purchaseRepository");

        // commit writes the preference synchronously, before logOut returns.
        new PreferenceHelper(MyApplication.getAppContext())
                .getWritable()
                .putBoolean("has_shown_finish_profile", false)
                .commit();

    }

    public boolean hasSkippedLogin()
    {
        // Reads false when the flag was never written.
        return new PreferenceHelper(MyApplication.getAppContext())
                .getReadable()
                .getBoolean("HAS_SKIPPED_LOGIN", false);
    }

    public void setSkippedLogin(Boolean skipped)
    {
        new PreferenceHelper(MyApplication.getAppContext())
                .getWritable()
                .putBoolean("HAS_SKIPPED_LOGIN", skipped)
                .commit();
    }

    /**
     * Logged in requires both a stored user and a stored token; either one alone counts as logged
     * out.
     */
    public boolean loggedIn() {
        MyLogger.instance.log(this, "Checking if user is logged in \uD83D\uDEE0");

        User user = userRepository.first();
        UserToken token = tokenRepository.first();

        MyLogger.instance.log(this, "user == null = " + (user == null ? "true" : "false") + " \uD83D\uDEE0");
        MyLogger.instance.log(this, "token == null = " + (token !=null ? "false" : "true") + " \uD83D\uDEE0");

        return user != null && token != null;
    }

    public User getUser() {
        return userRepository.first();
    }

    public interface IGetUser { void userRetrieved(User user); void failedGettingUser(Exception exception); }

    /**
     * Fetches the profile through updateUser; on failure, the caller is notified first and the
     * stored token and user are deleted afterwards.
     */
    public void updateUserOrLogout(final IGetUser callback) {

        // updateUser does its work on its own thread, so this catch only sees errors raised while
        // starting it; request failures arrive through failedGettingUser.
        try {

            updateUser(new IGetUser() {
                @Override
                public void userRetrieved(User user) {
                    if(callback != null)
                        callback.userRetrieved(user);
                }

                @Override
                public void failedGettingUser(Exception exception) {
                    if(callback != null)
                        callback.failedGettingUser(exception);

                    // Runs after the caller's callback, so the callback still sees the stored user
                    // and token.
                    removeUser();
                }
            });
        } catch (Exception e) {
            MyLogger.instance.log(this, "updateUserOrLogout failed \uD83D\uDE27");
            MyLogger.instance.log(this, e);
            removeUser();
            if(callback != null)
                callback.failedGettingUser(e);
        }

    }

    private void removeUser() {
        tokenRepository.truncate();
        userRepository.truncate();
    }

    /**
     * Accepts a body that wraps the user under a user key or the bare user object. Returns null,
     * after logging, when the body is not JSON or parsing throws.
     */
    private User decodeUser(String response) {

        try {
            JSONObject json = new JSONObject(response);

            if (json.has("user"))
                return User.fromJson(json.getString("user"));

            return User.fromJson(response);
        } catch (Exception e) {
            MyLogger.instance.log(this, "Could not decode user: " + e.getMessage());
        }

        return null;
    }

    /**
     * Uploads the bitmap as a multipart POST to /me/update on a new thread and replaces the stored
     * user with the one returned.
     */
    public void updateAvatar(final Bitmap avatar, final IGetUser callback) {

        (new Thread(() -> authenticatedClient.makeMultipartCall("/me/update", Request.Method.POST, avatar, new ApiClient.IVolleyResponseListener() {
            @Override
            public void onError(Exception exception) {
                if (callback != null)
                    callback.failedGettingUser(exception);
            }

            @Override
            public void onResponse(String result) {
                try {

                    User user = decodeUser(result);

                    if (user == null)
                        throw new Exception("Could not deserialize the user");

                    MyLogger.instance.log(this, "Got user details. " + user.getName() + " has been created or updates");

                    // Truncating before the insert keeps a single stored user row.
                    userRepository.truncate();
                    userRepository.insert(user);

                    if (callback != null)
                        callback.userRetrieved(user);

                } catch (Exception e) {

                    if (callback != null)
                        callback.failedGettingUser(e);
                }
            }

            @Override
            public Map<String, String> getParams() {
                // No form fields; the bitmap is passed to makeMultipartCall separately.
                return new HashMap<String, String>() {{
                }};
            }
        }, 2))).start();
    }

    /**
     * Posts only the non-null fields of properties to /me/update on a new thread and stores the
     * returned user the same way updateAvatar does.
     */
    public void alterUser(User properties, final IGetUser callback) {

        new LanguageHelper(MyApplication.getAppContext()).getApiLocale();

        (new Thread(() -> authenticatedClient.makeCall("/me/update", Request.Method.POST, new ApiClient.IVolleyResponseListener() {
            @Override
            public void onError(Exception exception) {
                if (callback != null)
                    callback.failedGettingUser(exception);
            }

            @Override
            public void onResponse(String result) {
                try {

                    User user = decodeUser(result);

                    if (user == null)
                        throw new Exception("Could not deserialize the user");

                    MyLogger.instance.log(this, "Got user details. " + user.getName() + " has been created or updates");

                    userRepository.truncate();
                    userRepository.insert(user);

                    if (callback != null)
                        callback.userRetrieved(user);

                } catch (Exception e) {

                    if (callback != null)
                        callback.failedGettingUser(e);
                }
            }

            @Override
            public Map<String, String> getParams() {
                return new HashMap<String, String>() {{

                    if (properties.first_name != null)
                        put("first_name", properties.first_name);

                    if (properties.last_name != null)
                        put("last_name", properties.last_name);

                    if (properties.email != null)
                        put("email", properties.email);

                    if (properties.location != null)
                        put("location", properties.location);

                    // platform and newsletter are always sent, so newsletter false posts "0"
                    // rather than being left out.
                    put("platform", "Android");

                    put("newsletter", properties.newsletter ? "1" : "0");

                    if (properties.bikeType != null) {
                        put("bike_type", properties.bikeType);
                    }

                    if (properties.cycleStyle != null)
                        put("cycle_style", properties.cycleStyle);

                    if (properties.birthYear != null)
                        put("birth_year", properties.birthYear);

                    // Themes go as indexed keys: ["a", "b"] becomes themes[0]=a and themes[1]=b.
                    if (properties.themes != null) {
                        for (int i = 0; i < properties.themes.size(); i++) {
                            put("themes[" + i + "]", properties.themes.get(i));
                        }
                    }
                }};
            }
        }))).start();
    }

    /**
     * GETs /v2/me on a new thread and refreshes the stored user and purchases from the user object
     * in the response.
     */
    public void updateUser(final IGetUser callback) {

        (new Thread(() -> authenticatedClient.makeCall("/v2/me", Request.Method.GET, new ApiClient.IVolleyResponseListener() {
            @Override
            public void onError(Exception exception) {
                if (callback != null)
                    callback.failedGettingUser(exception);
            }

            @Override
            public void onResponse(String result) {
                try {

                    JSONObject json = new JSONObject(result);

                    User user = User.fromJson(json.getString("user"));

                    if (user == null)
                        throw new Exception("Could not deserialize the user");

                    MyLogger.instance.log(this, "Got user details. Hello " + user.name + " \uD83D\uDC4B");

                    userRepository.truncate();
                    // Purchases are cleared together with the user, so ones missing from the
                    // response do not remain; they are reinserted below only when the user carries
                    // a purchases list.
                    purchaseRepository.truncate();
                    userRepository.insert(user);

                    // An unverified email triggers a local broadcast unless
                    // VerifyEmailViewModel.isShowing is set.
                    if(user.emailVerifiedAt == null && !VerifyEmailViewModel.isShowing) {
                        Intent intent = new Intent(VerifyEmailViewModel.INTENT_FILTER);
                        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
                    }

                    if(user.purchases != null) {

                        MyLogger.instance.log(this, "You have some purchases...");
                        purchaseRepository.insert(user.purchases);

                        //send message when an alert should be shown
                        Intent intent = new Intent("purchase_was_processed");
                        // Sent after the purchases are inserted, so receivers read the new rows.
                        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);

                    }

                    // Reached only after storage and broadcasts have finished.
                    if (callback != null)
                        callback.userRetrieved(user);

                } catch (Exception e) {

                    if (callback != null)
                        callback.failedGettingUser(e);
                }
            }

            @Override
            public Map<String, String> getParams() {
                // The GET carries no parameters.
                return null;
            }
        }))).start();
    }

    /**
     * Send user delete request
     *
     * @param callbackHandler Will return true is account is deleted
     **/
    public void deleteAccount(final CallbackHandler<Boolean> callbackHandler) {

        // Unlike the other calls, this starts on the caller's thread. Any successful response
        // yields true with the body ignored, and no local data is cleared here.
        authenticatedClient.makeCall("/me/delete", Request.Method.POST, new ApiClient.VolleyResponseListener() {
            @Override
            public void onError(Exception exception) {
                callbackHandler.onError(exception);
            }

            @Override
            public void onResponse(String response) {
                callbackHandler.onResult(true);
            }
        });
    }

    /**
     * Send verification mail
     *
     * @param callbackHandler Will return true is called
     **/
    public void sendVerifyEmail(final CallbackHandler<Boolean> callbackHandler) {

        // Starts on the caller's thread; any successful response yields true, and the body is not
        // read.
        authenticatedClient.makeCall("/v2/email/verify", Request.Method.POST, new ApiClient.VolleyResponseListener() {
            @Override
            public void onError(Exception exception) {
                callbackHandler.onError(exception);
            }

            @Override
            public void onResponse(String response) {
                callbackHandler.onResult(true);
            }
        });
    }

}
