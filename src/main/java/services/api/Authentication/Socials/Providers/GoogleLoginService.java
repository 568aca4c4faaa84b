/*
 * Finishes a Google sign-in and registers the account with the backend. getSignInClient builds and
 * caches a client that requests email and a server auth code. handleLoginResult takes the sign-in
 * result Intent, extracts the account and hands it to performLogin. performLogin sends the server
 * auth code through the inherited login("google", ...) and, on success, sends a User built from
 * the profile to UserService.alterUser. Each outcome goes to the IGoogleLoginCallback passed in.
 */
package services.api.Authentication.Socials.Providers;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import models.User;
import models.UserToken;

import nl.daldalin.app.MyApplication;

import services.api.Authentication.Socials.SocialLoginService;
import services.api.User.UserService;

import utils.MyLogger;

public class GoogleLoginService extends SocialLoginService{

    /**
     * Request code callers can use to recognise the sign-in activity result; nothing in this class
     * reads it.
     */
    public static int SignInRequestCode = 6669;

    /**
     * Created lazily by getSignInClient and then reused, so the Context from the first call builds
     * the client.
     */
    private GoogleSignInClient googleSignIn;


    public interface IGoogleLoginCallback {
        void googleLoginSucceeded(User user);
        void googleLoginFailed(Exception e);
    }

    /**
     * Signs out through the cached client, or through one built from the application context if
     * none exists yet. Errors are logged and swallowed.
     */
    public void logout(User user, UserToken userToken) {
        try {
            MyLogger.instance.log(GoogleLoginService.this, "Logging out" );
            getSignInClient(MyApplication.getAppContext()).signOut();
        } catch (Exception e){
            MyLogger.instance.log(GoogleLoginService.this, e);
        }
    }

    /**
     * Expects the Intent returned by the sign-in activity. Every failure, including a null
     * account, ends in googleLoginFailed.
     */
    public void handleLoginResult(Context context, Intent data, IGoogleLoginCallback loginCallback){

        try
        {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult(ApiException.class) rethrows a failed sign-in as ApiException, whose
            // status code is logged in the catch below.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if (account == null) {
                throw new Exception("Google account is null");
            }

            performLogin(account, loginCallback);

        } catch (Exception e) {
            MyLogger.instance.log(GoogleLoginService.this, "handleLoginResult failed");
            if(e instanceof ApiException){
                MyLogger.instance.log(GoogleLoginService.this, "Status code: " + ((ApiException) e).getStatusCode());
            }

            MyLogger.instance.log(GoogleLoginService.this, e);
            loginCallback.googleLoginFailed(e);
        }



    }

    private void performLogin(GoogleSignInAccount account, IGoogleLoginCallback callback)  {


        // The User is built before the network call and captured by the callbacks below.
        User googleUser  = createUserFromAccount(account);
        // Sends the server auth code, which is available because getSignInClient requests it,
        // rather than an ID token.
        String token = account.getServerAuthCode();

        MyLogger.instance.log(GoogleLoginService.this, "performLogin with "+ account.getDisplayName());

        login("google", token, new ISocialLoginCallback() {
            @Override
            public void socialLoginSucceeded(UserToken userToken) {
                MyLogger.instance.log(this, "socialLoginSucceeded");


                    // The backend's returned User is what reaches googleLoginSucceeded, not
                    // googleUser itself.
                    new UserService().alterUser(googleUser, new UserService.IGetUser() {
                        @Override
                        public void userRetrieved(User user) {
                            MyLogger.instance.log(this, "userRetrieved");

                            callback.googleLoginSucceeded(user);
                        }

                        @Override
                        public void failedGettingUser(Exception e) {
                            MyLogger.instance.log(this, "socialLoginFailed");
                            MyLogger.instance.log(this, e);

                            callback.googleLoginFailed(e);
                        }
                    });
            }

            @Override
            public void socialLoginFailed(Exception e) {
                MyLogger.instance.log(this, "socialLoginFailed");
                MyLogger.instance.log(this, e);
                callback.googleLoginFailed(e);
            }
        });

    }




    /**
     * Copies given name, family name and email, and blanks location. Unlike the Facebook path,
     * name and provider are not set here.
     */
    private User createUserFromAccount(GoogleSignInAccount account) {
        User user = new User();

        user.first_name = account.getGivenName();
        user.last_name = account.getFamilyName();
        user.email = account.getEmail();
        user.location = "";

        return user;
    }

    //Utility functions
    public GoogleSignInClient getSignInClient(Context context){
        // Built once with options requesting email and a server auth code for the given server
        // client ID. performLogin reads that server auth code from the account.
        if(googleSignIn == null){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            googleSignIn = GoogleSignIn.getClient(context, gso );
        }

        return googleSignIn;
    }

}
