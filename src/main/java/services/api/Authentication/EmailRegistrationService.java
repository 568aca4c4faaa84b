/*
 * Registers an account from an EmailRegistrationModel and then signs the new user in. Register
 * posts the model's fields to /register. If the response's success flag is true and it holds a
 * user, a login with the same email and password runs through EmailLoginService, and its outcome
 * is passed to IRegisterCallback. A validation error saying the email is taken reaches the caller
 * as EmailAddressAlreadyTakenException. Every other failure is passed on as the exception that
 * occurred.
 */
package services.api.Authentication;

import com.android.volley.ClientError;
import com.android.volley.Request;

import java.util.Map;

import models.User;

import org.json.JSONObject;

import repository.UserRepository;

import services.api.User.UserService;
import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;

import utils.MyLogger;

public class EmailRegistrationService {

    public interface IRegisterCallback {
        void registrationSucceeded(User user);
        void registrationFailed(Exception exception);
    }

    /**
     * Substring looked for in the email field's validation message.
     */
    private final String EmailAlreadyTakenError = "already been taken";

    private UserService userService = new UserService();
    private UserRepository repository = new UserRepository();
    private AppsmederijClient client = new AppsmederijClient();

    public void Register(EmailRegistrationModel model, final IRegisterCallback callback) {

        client.makeCall("/register", Request.Method.POST, new ApiClient.VolleyParameterSupplier() {
            @Override
            public void onError(Exception exception) {
                handleFailedResponse(exception, callback);
            }

            @Override
            public void onResponse(String result) {
                handleSuccessfulResponse(model, result, callback);
            }

            @Override
            public Map<String, String> getParams() {
                log("return mapping");
                return model.toMap();
            }
        }, Request.Method.POST);

    }

    private void handleSuccessfulResponse(EmailRegistrationModel model, String result, IRegisterCallback callback) {

        try {
            JSONObject json = new JSONObject(result);

            // An HTTP success whose body has success false is still treated as a failure.
            if(!json.getBoolean("success"))
                throw new Exception("Successful response was unsuccessful");

            // This user is only logged; the user handed to the caller comes from the login that
            // follows.
            User user = User.fromJson(json.getString("user"));

            if(user == null)
                throw new Exception("Could not deserialize user");

            handleUser(model, callback, user);

        } catch (Exception e) {
            log("Could not process result: " + e.getLocalizedMessage());
            e.printStackTrace();
            callback.registrationFailed(e);
        }

    }

    private void handleUser(EmailRegistrationModel model, final IRegisterCallback callback, User user) throws Exception {
        log("Hello " + user.name + " \uD83D\uDC4B");

        // Registration stores nothing itself; the login stores the token and fetches the profile
        // that is reported back.
        new EmailLoginService().login(model.email, model.password, new EmailLoginService.ILoginCallback() {
            @Override
            public void loginSucceeded(User user) {
                callback.registrationSucceeded(user);
            }

            @Override
            public void loginFailed(Exception exception) {
                callback.registrationFailed(exception);
            }
        });

    }

    private void handleFailedResponse(Exception exception, IRegisterCallback callback) {

        try {

            // Only a ClientError carries a response body worth inspecting; any other error goes to
            // the caller unchanged.
            if(!(exception instanceof ClientError)) {
                callback.registrationFailed(exception);
                return;
            }

            // Expected body: an error field equal to validation and a fields object with an email
            // message. A different shape, or a missing email field, throws, and the catch passes
            // that exception on instead.
            String json = new String(((ClientError) exception).networkResponse.data);
            JSONObject response = new JSONObject(json);

            if(response.getString("error").equals("validation") == false)
                throw new Exception("Unexpected server response");

            // Thrown on purpose so the catch below delivers it through registrationFailed.
            if(response.getJSONObject("fields").getString("email").toString().contains(EmailAlreadyTakenError)) {
                throw new EmailAddressAlreadyTakenException();
            }

            // Validation errors not about a taken email are reported with the original
            // ClientError.
            callback.registrationFailed(exception);

        } catch (Exception e) {
            log("Could not process result: " + e.getLocalizedMessage());
            e.printStackTrace();
            callback.registrationFailed(e);
        }
    }

    private void log(String str) {
        MyLogger.instance.log(this, str);
    }



    public class EmailAddressAlreadyTakenException extends Exception { }

}
