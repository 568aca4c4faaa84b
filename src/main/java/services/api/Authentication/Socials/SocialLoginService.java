package services.api.Authentication.Socials;

import com.android.volley.Request;

import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import models.UserToken;

import repository.UserTokenRepository;

import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;

import utils.MyLogger;

/**
 * Base of the social sign-ins. The provider's token is exchanged at the backend for the app's
 * own OAuth token (grant type "social"), which is then kept as the only stored token, as the
 * e-mail login does.
 */
public abstract class SocialLoginService {

    private UserTokenRepository tokenRepository = new UserTokenRepository();
    private AppsmederijClient client = new AppsmederijClient();

    public interface ISocialLoginCallback {
        void socialLoginSucceeded(UserToken userToken);
        void socialLoginFailed(Exception e);
    }

    /**
     * provider is "facebook" or "google"; token is that provider's access token or auth code.
     */
    public void login(final String provider, final String token, final ISocialLoginCallback callback) {
        client.makeCall("/oauth/token", Request.Method.POST, new ApiClient.VolleyParameterSupplier() {
            @Override
            public void onError(Exception exception) {
                callback.socialLoginFailed(exception);
            }

            @Override
            public void onResponse(String result) {
                handleSuccessfulResponse(result, callback);
            }

            @Override
            public Map<String, String> getParams() {
                return new HashMap<String, String>() {{
                    put("grant_type", "social");
                    put("client_id", AppConfig.authClientID.toString());
                    put("client_secret", "YOUR_CLIENT_SECRET");
                    put("provider", provider);
                    put("access_token", token != null ? token : "");
                }};
            }
        });
    }

    private void handleSuccessfulResponse(String result, ISocialLoginCallback callback) {
        try {
            UserToken userToken = UserToken.fromJson(result);

            if (userToken == null)
                throw new Exception("Could not deserialize user token");

            tokenRepository.truncate();

            if (!tokenRepository.insert(userToken))
                throw new Exception("Could not store the token instance!");

            callback.socialLoginSucceeded(userToken);
        } catch (Exception e) {
            MyLogger.instance.log(this, e);
            callback.socialLoginFailed(e);
        }
    }
}
