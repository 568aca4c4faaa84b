/*
 * Adds bearer-token authentication on top of AppsmederijClient, reading the current UserToken from
 * a repository and refreshing it through a separate client that posts a refresh_token grant to
 * /oauth/token. The synchronous path, used when headers are built, refreshes an invalid token
 * before returning it and logs the user out if that fails. The asynchronous path starts from
 * handleTokenError: it refreshes, stores the new token and replays the original call with the same
 * listener. A static one-permit semaphore, waited on for up to ten seconds by both paths, keeps
 * token reads and refreshes from overlapping.
 */
package services.api.clients;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import config.AppConfig;

import helpers.AndroidHelper;

import io.sentry.Sentry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import models.UserToken;

import org.json.JSONException;
import org.json.JSONObject;

import repository.UserTokenRepository;

import services.api.User.UserService;

import utils.MyLogger;

public class AuthenticatedAppsmederijClient extends AppsmederijClient {

    /**
     * Both refresh paths replace its contents by truncating and then inserting, and every read
     * takes first().
     */
    private UserTokenRepository tokenRepository;

    /**
     * Static, so the single permit is shared by all instances of this client rather than per
     * object.
     */
    private static Semaphore tokenSemaphore = new Semaphore(1);

    /**
     * Refresh requests go through a plain AppsmederijClient, so they bypass this class's makeCall
     * and header overrides.
     */
    private AppsmederijClient tokenRefreshClient = new AppsmederijClient();

    public AuthenticatedAppsmederijClient()
    {
        super();
        this.AsyncHeaderFetching = false;
        tokenRepository = new UserTokenRepository();
    }

    @Override
    public Map<String, String> getRequestHeadersSync() {
        // Blocks while the token is fetched and possibly refreshed; an empty token still yields
        // the header value "Bearer ".
        String bearerToken = fetchBearerTokenForUser();

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json;version=2.0");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", "Bearer " + bearerToken);
        headers.put("FNW-App-Version", AndroidHelper.getAppVersionName());
        headers.put("FNW-App-OS",  AndroidHelper.getOSVersion());

        return headers;
    }

    /**
     * Returns the access token of the first stored UserToken, refreshing it first when isValid()
     * is false, or an empty string when nothing is stored; after a failed refresh the user is
     * logged out, yet the previously loaded token's access_token is still returned.
     */
    private String fetchBearerTokenForUser()
    {
        MyLogger.instance.log(this, "👮 Getting bearer token");
        boolean didAcquire = false;
        try {
            // Waits at most 10*1000 ms, that is ten seconds; on timeout it carries on without the
            // permit.
            didAcquire = this.tokenSemaphore.tryAcquire(10*1000, TimeUnit.MILLISECONDS);

            if (!didAcquire)
                MyLogger.instance.log(this, "‼️ Failed acquiring semaphore");

        } catch (InterruptedException e) {

            // Wait a bit, then continue without holding the semaphore
            try {
                Thread.sleep(2500);
            } catch (InterruptedException ie) {
                // A second interrupt during the pause ends the call with an unchecked exception.
                throw new RuntimeException(ie);
            }
        }

        UserToken userToken = this.tokenRepository.first();

        String authHeader = "";

        if (userToken != null)
        {
            if (!userToken.isValid())
            {
                MyLogger.instance.log(this, "♻️ Refreshing token");
                // Try a token refresh

                try {
                    userToken = this.refreshTokenSync(userToken);
                    MyLogger.instance.log(this, "🎂 Refreshed token");
                } catch (Exception e) {
                    // Do a log out
                    UserService userService = new UserService();
                    // Any failure of the synchronous refresh, including a null parse result, lands
                    // here, and Sentry gets a TokenRefreshFailed rather than the original
                    // exception.
                    userService.logOut();

                    MyLogger.instance.log(this, "❌ Failed refreshing token");
                    MyLogger.instance.log(this, e);
                    Sentry.captureException(new TokenRefreshFailed());
                }
            }

            authHeader = userToken != null ? userToken.access_token : "";
        }

        // Releases only a permit this call took, so a timed-out or interrupted wait never adds an
        // extra permit.
        if (didAcquire) {
            MyLogger.instance.log(this, "🧞‍♀️ Releasing semaphore");
            this.tokenSemaphore.release();
        }

        return authHeader;
    }

    @Override
    public boolean isTokenError(VolleyError err) {

        // Counts as a token error only for status 401 with a JSON body whose message is exactly
        // "Unauthenticated."; any other 401 body or a JSON read failure gives false.
        if (err.networkResponse.statusCode == 401)
        {
            JSONObject data = this.getJsonObjectFromResponse(err.networkResponse);

            if (data != null && data.has("message"))
            {
                try {
                    return data.getString("message").equals("Unauthenticated.");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public void makeCall(String resource, int method, IVolleyResponseListener l) {
        // The token is read once here, so a token stored later is used only by the next makeCall,
        // as in the retry after doTokenRefresh.
        UserToken token = this.tokenRepository.first();

        IVolleyResponseListener listener = new IVolleyResponseListener() {
            @Override
            public void onError(Exception e) {
                l.onError(e);
            }

            @Override
            public void onResponse(String response) {
                l.onResponse(response);
            }

            @Override
            public Map<String, String> getParams() {
                // A non-null map from the caller is modified in place; null is replaced by a fresh
                // map.
                Map<String, String> params = l.getParams();

                if (params == null)
                    params = new HashMap<>();

                if (token != null)
                    params.put("Authorization", "Bearer " + token.access_token);

                return params;
            }
        };

        super.makeCall(resource, method, listener);
    }

    /**
     * Waits on the future from makeSyncCall until /oauth/token answers, then stores the parsed
     * token; throws TokenRefreshFailed when parsing gives null, and ExecutionException or
     * InterruptedException from the wait.
     */
    protected UserToken refreshTokenSync(UserToken oldToken) throws ExecutionException, InterruptedException, TokenRefreshFailed
    {
        MyLogger.instance.log(this, "\uD83D\uDD25 Trying a token refresh...");

        UserToken token = UserToken.fromJson((String) tokenRefreshClient.makeSyncCall("/oauth/token", Request.Method.POST, new ApiClient.VolleyResponseListener() {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("grant_type", "refresh_token");

                // Without an old token the request carries no refresh_token parameter.
                if (oldToken != null)
                    params.put("refresh_token", oldToken.refresh_token);

                params.put("client_id", AppConfig.authClientID.toString());
                params.put("client_secret", "YOUR_CLIENT_SECRET");
                params.put("scope", "");

                return params;
            }
        }).get());

        if (token == null)
            throw new TokenRefreshFailed();

        // The stored token is replaced by truncating and inserting, so later first() calls read
        // the new one.
        this.tokenRepository.truncate();
        this.tokenRepository.insert(token);

        MyLogger.instance.log(this, "♻️ Got a new token, lets retry");

        return token;
    }

    /**
     * Asynchronous refresh that retries the original request after success. A permit taken here is
     * released in the refresh callbacks, or here when no token is stored.
     */
    protected void doTokenRefresh(String resource, int method, IVolleyResponseListener listener)
    {
        MyLogger.instance.log(this, "\uD83D\uDD25 Trying a token refresh...");

        // prevent multiple token refreshes to be executed at the same time
        boolean didAcquire = false;
        try {
            // After a timeout or an interrupt, the refresh still goes ahead without the permit,
            // and only a permit that was taken is released.
            didAcquire = this.tokenSemaphore.tryAcquire(10 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // Copied into a final local so the anonymous callbacks below can decide whether to
        // release.
        final boolean releasePermit = didAcquire;

        UserToken oldToken = this.tokenRepository.first();
        if (oldToken == null)
        {
            try {
                // Thrown and caught only to hand a TokenRefreshFailed to listener.onError.
                throw new TokenRefreshFailed();
            } catch (Exception e) {
                listener.onError(e);
            }
            if (releasePermit) tokenSemaphore.release();
            return;
        }

        tokenRefreshClient.makeCall("/oauth/token", Request.Method.POST, new IVolleyResponseListener() {

            @Override
            public void onError(Exception e) {
                MyLogger.instance.log(this, "Token refresh returned an error");
                MyLogger.instance.log(this, e);

                // The caller gets a TokenRefreshFailed; the underlying network error is only
                // logged.
                listener.onError(new TokenRefreshFailed());
                if (releasePermit) tokenSemaphore.release();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A null parse, a parse exception, a failing repository write or an exception
                    // from the retry all reach the catch and listener.onError.
                    UserToken token = UserToken.fromJson(response);
                    if (token == null)
                        throw new TokenRefreshFailed();

                    tokenRepository.truncate();
                    tokenRepository.insert(token);

                    MyLogger.instance.log(this, "Got a new token, lets retry");

                    // Retry the original call; the overridden makeCall adds the new token
                    makeCall(resource, method, listener);

                } catch (Exception e) {
                    MyLogger.instance.log(this, "Failed parsing token refresh response");
                    MyLogger.instance.log(this, e);

                    listener.onError(e);
                } finally {
                    // Released in finally so success and every failure in onResponse give back a
                    // permit taken earlier.
                    if (releasePermit) tokenSemaphore.release();
                }
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("grant_type", "refresh_token");

                if (oldToken != null)
                    params.put("refresh_token", oldToken.refresh_token);

                params.put("client_id", AppConfig.authClientID.toString());
                params.put("client_secret", "YOUR_CLIENT_SECRET");
                params.put("scope", "");

                return params;
            }
        });
    }

    @Override
    protected void handleTokenError(String resource, int method, IVolleyResponseListener listener) {
        MyLogger.instance.log(this, "\uD83D\uDCA5 HANDLE TOKEN ERRROR");
        this.doTokenRefresh(resource, method, listener);
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing client; it carries no
     * message or cause.
     */
    public class TokenRefreshFailed extends Exception
    {
    }
}
