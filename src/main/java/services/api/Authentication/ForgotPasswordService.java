/*
 * Asks the server for a password reset by posting the given address to /reset_password from a
 * newly started thread. The outcome is reported to IForgotPasswordCallback.
 */
package services.api.Authentication;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;

public class ForgotPasswordService {

    private AppsmederijClient client = new AppsmederijClient();

    public interface IForgotPasswordCallback {
        void ForgotPasswordSubmitted();
        void ForgotPasswordFailed(Exception exception);
    }

    /**
     * Returns as soon as the thread is started, so the callback fires later and not within this
     * call.
     */
    public void ForgotPassword(final String username, final IForgotPasswordCallback callback) {

        (new Thread(() -> client.makeCall("/reset_password", Request.Method.POST, new ApiClient.VolleyParameterSupplier() {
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
                return new HashMap<String, String>() {{
                    // The username parameter is sent as the email field.
                    put("email", username);
                }};
            }
        }))).start();
    }

    private void handleSuccessfulResponse(String s, IForgotPasswordCallback callback) {
        // The response body is ignored; any successful response counts as submitted.
        callback.ForgotPasswordSubmitted();
    }

    private void handleFailedResponse(Exception exception, IForgotPasswordCallback callback) {
        callback.ForgotPasswordFailed(exception);
    }
}
