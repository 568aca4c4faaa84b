/*
 * Logs a user in with email and password through the password grant of the /oauth/token endpoint.
 * login posts the credentials. On a response, the body is parsed into a UserToken, the stored
 * token is cleared and replaced by the new one, and UserService.updateUserOrLogout fetches the
 * profile, which decides the outcome. Network, parsing, storage and profile failures all reach the
 * caller through ILoginCallback.loginFailed. Success reaches it through loginSucceeded with the
 * fetched user.
 */
package services.api.Authentication;

import com.android.volley.Request;

import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import models.User;
import models.UserToken;

import repository.UserTokenRepository;

import services.api.User.UserService;
import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;

import utils.MyLogger;

public class EmailLoginService {

    /**
     * Token store shared with UserService; handleUser empties it before inserting, so after a
     * login this path leaves only the new token in it.
     */
    private UserTokenRepository tokenRepository = new UserTokenRepository();
    private AppsmederijClient client = new AppsmederijClient();
    public static class LoginFailedException extends Exception {}

    private UserService userService = new UserService();

    public void login(final String username, final String password, final ILoginCallback callback) {
        client.makeCall("/oauth/token", Request.Method.POST, new ApiClient.VolleyParameterSupplier() {
            @Override
            public void onError(Exception exception) {
                handleFailedResponse(exception, callback);
            }

            @Override
            public void onResponse(String result) {
                handleSuccessfulResponse(result, callback);
            }

            @Override
            public Map<String, String> getParams() {

                // Form fields of an OAuth password grant; scope is sent empty and username and
                // password go as entered.
                return new HashMap<String, String>() {{
                    put("grant_type", "password");
                    put("client_id", AppConfig.authClientID.toString());
                    put("client_secret", "YOUR_CLIENT_SECRET");
                    put("scope", "");
                    put("username", username);
                    put("password", password);
                }};

            }
        });
    }

    private void handleFailedResponse(Exception exception, ILoginCallback callback) {
        callback.loginFailed(exception);
    }

    private void handleSuccessfulResponse(String result, ILoginCallback callback) {

        try {

            // A null from fromJson is turned into an exception so it takes the same failure path
            // as a parse error.
            UserToken token = UserToken.fromJson(result);

            if(token == null)
                throw new Exception("Could not deserialize user token");

            handleUser(callback, token);

        } catch (Exception e) {
            log("Could not process result: " + e.getLocalizedMessage());
            e.printStackTrace();
            callback.loginFailed(e);
        }

    }

    private void handleUser(final ILoginCallback callback, UserToken token) {
        try {
            // Clearing before the insert leaves the new token as the only stored one; if the
            // insert fails, the profile is never fetched.
            tokenRepository.truncate();

            if(!tokenRepository.insert(token))
                throw new Exception("Could not store the token instance!");

            // Login only succeeds once the profile arrives; if fetching it fails,
            // updateUserOrLogout also removes the stored token and user, so a failed login leaves
            // neither behind.
            userService.updateUserOrLogout(new UserService.IGetUser() {
                @Override
                public void userRetrieved(User user) {
                    callback.loginSucceeded(user);
                }

                @Override
                public void failedGettingUser(Exception exception) {
                    callback.loginFailed(exception);
                }
            });


        } catch (Exception e) {
            // Only storage errors and errors in starting the fetch land here; failures of the
            // fetch itself arrive through failedGettingUser above.
            MyLogger.instance.log(this, e);
            callback.loginFailed(e);
        }
    }

    /**
     * Outcome of login; loginFailed gets either the original network error or the exception raised
     * while processing the response.
     */
    public interface ILoginCallback {
        void loginSucceeded(User user);
        void loginFailed(Exception exception);
    }

    private void log(String str) {
        MyLogger.instance.log(this, str);
    }

}
