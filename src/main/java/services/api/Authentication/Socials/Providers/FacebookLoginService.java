/*
 * Runs the Facebook sign-in and then syncs the Facebook profile with the backend. The constructor
 * registers an SDK callback on callbackManager, so the host must forward activity results to
 * handleActivityResult. login either reuses a valid cached SDK token on a worker thread or opens
 * the Facebook dialog, whose success feeds performLogin. performLogin sends the token through the
 * inherited login("facebook", ...), then fetches /me on another thread and passes the mapped User
 * to UserService.alterUser. Results reach the IFacebookLoginCallback from background threads.
 */
package services.api.Authentication.Socials.Providers;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import models.User;
import models.UserToken;

import org.json.JSONObject;

import services.api.Authentication.Socials.SocialLoginService;
import services.api.User.UserService;

import utils.MyLogger;

public class FacebookLoginService extends SocialLoginService {

    /**
     * Created once per service. handleActivityResult forwards activity results into this manager,
     * which dispatches them to the callback registered in registerCallback.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Receives the outcome notifications. login returns early while it is null, so setCallback
     * must come before login.
     */
    private IFacebookLoginCallback callback;

    /**
     * facebookStarted fires when the dialog reports success, before any backend call.
     * facebookLoginSucceeded carries the User returned by the backend, not the one parsed from
     * Facebook.
     */
    public interface IFacebookLoginCallback {
        void facebookLoginSucceeded(User user);
        void facebookLoginFailed(Exception e);
        void facebookStarted();
    }



    /**
     * Registering here means any login started later already has its result handler in place.
     */
    public FacebookLoginService() {
        registerCallback();
    }

    /**
     * Only clears the Facebook SDK session. Any exception is logged and swallowed.
     */
    public void logout(User user, UserToken userToken) {
        try {
            MyLogger.instance.log(FacebookLoginService.this, "Logging out" );
            LoginManager.getInstance().logOut();
        } catch (Exception e){
            MyLogger.instance.log(FacebookLoginService.this, e);
        }
    }

    public void setCallback(IFacebookLoginCallback callback){
        this.callback = callback;
    }

    /**
     * Must be called from the host's activity result handler with the arguments unchanged. Without
     * it, onSuccess, onCancel and onError never run after the dialog.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login(Fragment fragment) {
        if(callback == null){
            MyLogger.instance.log(FacebookLoginService.this, "No callback set" );
            return;
        }

        // validateToken(null) checks the SDK's current token, so a non-expired cached session
        // skips the dialog. performLogin(null) then reads that same current token, on a new thread
        // so the caller is not blocked.
        if(validateToken(null)){
            MyLogger.instance.log(FacebookLoginService.this, "Valid facebook token, lets update" );
            new Thread(() -> performLogin(null)).start();
        }
        else{
            MyLogger.instance.log(FacebookLoginService.this, "No facebook token, lets login" );
            // Asks for these three read permissions. The result comes back through
            // handleActivityResult into the callback registered below.
            LoginManager.getInstance().logIn(
                    fragment,
                Arrays.asList("public_profile", "email", "user_location")
            );
        }
    }

    private void registerCallback() {

        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Signals the start before the backend exchange, which then runs on a fresh
                    // thread with the dialog's LoginResult.
                    FacebookLoginService.this.callback.facebookStarted();
                    MyLogger.instance.log(this,"SUCCESS??" + loginResult);
                    new Thread(() ->performLogin(loginResult)).start();
                }

                @Override
                public void onCancel() {
                    // Cancel is only logged; the listener gets no event for it.
                    MyLogger.instance.log(this,"CANCELED" );
                }

                @Override
                public void onError(FacebookException error) {
                    // Errors are only logged here; facebookLoginFailed is not called for them.
                    MyLogger.instance.log(this,"ERROR??" + error.getLocalizedMessage() );
                }
            });

    }

    /**
     * executeAndWait blocks, so this runs on the worker thread started in performLogin. Any
     * failure is reported through facebookLoginFailed and null is returned, so the caller only
     * needs a null check.
     */
    private User getFacebookUserData(AccessToken accessToken)  {
        try {
            if(!this.validateToken(accessToken)){
                throw new Exception("Invalid token");
            }

            // No fields parameter is set on this request. Any field missing from the response is
            // handled by the optString reads below.
            GraphRequest request = new GraphRequest(
                    accessToken,
                    "/me"
            );

            GraphResponse response = request.executeAndWait();

            if(response == null || response.getError() != null){
                throw new Exception("Facebook graph error: " + response.getError().getErrorUserMessage());
            }

            //Parse JSON to user object
            JSONObject data = response.getJSONObject();
            User user = new User();

            // optString returns an empty string for a missing key, so absent profile fields become
            // "" rather than null.
            user.name = data.optString("name");
            user.first_name = data.optString("first_name");
            user.last_name = data.optString("last_name");
            user.email = data.optString("email");
            user.provider = User.LoginType.facebook;

            // token and location are set to empty strings rather than taken from Facebook.
            user.token = "";
            user.location = "";

            return user;
        }
        catch (Exception e){
            MyLogger.instance.log(FacebookLoginService.this, "GetFacebookUserData failed");
            callback.facebookLoginFailed(e);
            return null;
        }

    }

    /**
     * Takes the token from the LoginResult on the dialog path, or from the SDK's current token on
     * the cached path. A missing token is reported as a failure before any backend call.
     */
    private void performLogin(LoginResult loginResult)  {

        AccessToken accessToken = null;

        if(loginResult == null){
            accessToken = AccessToken.getCurrentAccessToken();
        }
        else{
            accessToken = loginResult.getAccessToken();
        }

        if(accessToken == null){
            callback.facebookLoginFailed(new Exception("No facebook accesstoken"));
            return;
        }

        String token = accessToken.getToken();

        MyLogger.instance.log(FacebookLoginService.this, "performLogin with facebook token");

        // Passes the raw access token string to the inherited login under provider "facebook".
        // Success continues to the profile fetch, and failure goes straight to
        // facebookLoginFailed.
        login("facebook", token, new ISocialLoginCallback() {
            @Override
            public void socialLoginSucceeded(UserToken userToken) {
                MyLogger.instance.log(this, "socialLoginSucceeded");

                //If no exceptions where thrown, we can fetch
                new Thread(() -> {
                    try {
                        // Reads the SDK's current token rather than the accessToken captured
                        // above. A null result means getFacebookUserData has already reported the
                        // failure, so updateBackendUser is skipped.
                        User fbUser = getFacebookUserData(AccessToken.getCurrentAccessToken());
                        if (fbUser != null) {
                            updateBackendUser(fbUser);
                        }
                    } catch (Exception e) {
                        MyLogger.instance.log(this, "socialLoginSucceeded, but then failed...");
                        MyLogger.instance.log(this, e);
                        callback.facebookLoginFailed(e);
                    }
                }).start();
            }

            @Override
            public void socialLoginFailed(Exception e) {
                MyLogger.instance.log(this, "socialLoginFailed");
                MyLogger.instance.log(this, e);
                callback.facebookLoginFailed(e);

            }
        });

    }

    /**
     * Sends the Facebook profile to UserService.alterUser, and the User the backend returns is
     * what facebookLoginSucceeded receives. A null argument or a thrown exception ends in
     * facebookLoginFailed.
     */
    private void updateBackendUser(User fbUser) {
        try {
            if(fbUser == null){
                throw new Exception("updateBackendUser: facebook user cannot be null");
            }

            new UserService().alterUser(fbUser, new UserService.IGetUser() {
                @Override
                public void userRetrieved(User user) {
                    MyLogger.instance.log(this, "userRetrieved");
                    callback.facebookLoginSucceeded(user);
                }

                @Override
                public void failedGettingUser(Exception e) {
                    MyLogger.instance.log(this, "socialLoginFailed");
                    MyLogger.instance.log(this, e);
                    callback.facebookLoginFailed(e);
                }
            });

        }
        catch (Exception e){
            MyLogger.instance.log(FacebookLoginService.this, "updateBackendUser failed");
            MyLogger.instance.log(FacebookLoginService.this, e);
            callback.facebookLoginFailed(e);
        }

    }

    //Utility functions
    public boolean validateToken(AccessToken token) {
        //Get current user session, check if it is still valid
        if(token == null){
            // A null argument means checking the SDK's current session, which is how login uses
            // it.
            token = AccessToken.getCurrentAccessToken();
        }

        // Valid means present and not expired. Nothing is checked against a server.
        if(token == null || token.isExpired()){
            return false;
        }
        else{
            return true;
        }
    }

}
