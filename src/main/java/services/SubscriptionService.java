/*
 * Answers two subscription questions for the current user, who is taken as the first record in
 * UserRepository. hasActiveSubscription decides locally from the stored user.
 * checkTrialEligibility asks the server unless no user is stored yet, and reports through the
 * IEligableForTrial callback.
 */
package services;

import java.util.HashMap;
import java.util.Map;

import models.User;

import org.json.JSONObject;

import repository.UserRepository;

import services.api.clients.ApiClient;
import services.api.clients.AuthenticatedAppsmederijClient;

public class SubscriptionService {
    private static boolean eligableForFreeTrial = true;
    private UserRepository userRepository;

    public SubscriptionService()
    {
        userRepository = new UserRepository();
    }
    /**
     * Purely local check: no stored user means no subscription, otherwise the user's own
     * hasRunningIAP decides.
     */
    public boolean hasActiveSubscription() {
        User user = userRepository.first();
        if (user == null) return false;
        return user.hasRunningIAP();
    }

    // Eligible for a free trial if not yet logged in (new users only), otherwise the server decides
    public void checkTrialEligibility(IEligableForTrial callback) {
        User user = userRepository.first();
        if (user == null) {
            callback.onSuccess(true);
            return;
        }

        AuthenticatedAppsmederijClient authenticatedAppsmederijClient = new AuthenticatedAppsmederijClient();
        authenticatedAppsmederijClient.makeCall("/app/in_app_purchase/eligable_for_trial",1,new ApiClient.IVolleyResponseListener() {
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Both flags must be true, so a reply with success true and eligible false
                    // yields false. A missing key makes getBoolean throw, and that exception goes
                    // to onError.
                    callback.onSuccess(object.getBoolean("success") && object.getBoolean("eligible"));
                }catch (Exception e)
                {
                    callback.onError(e);
                }
            }

            @Override
            public Map<String, String> getParams() {
                // Double-brace initialisation creates an anonymous HashMap subclass holding the
                // single platform parameter.
                return new HashMap<String,String>() {{
                    put("platform", "Android");
                }};
            }
        });
    }

    public interface IEligableForTrial {
        void onError(Exception exception);
        void onSuccess(boolean eligable);
    }
}
