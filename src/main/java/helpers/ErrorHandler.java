/*
 * Turns exceptions into feedback for the user on the main thread. handleError logs each exception,
 * then picks a reaction by type in a fixed if-else order: alerts for login, validation, timeout,
 * password-reset and permission errors, an ErrorFragment for classes listed in errorMessages, a
 * toast for a missing voucher, and for anything else a Sentry report in release builds plus a
 * generic dialog or fragment. The wrapped context supplies strings and alerts, while baseActivity
 * supplies the fragment manager.
 */
package helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.TimeoutError;

import exeptions.FailedAddingGeofenceException;
import exeptions.LocationAlwaysException;
import exeptions.LoginIncorrectException;
import exeptions.NoLocationFoundException;
import exeptions.NoLocationPermissionException;
import exeptions.NoNetworkException;
import exeptions.NoVoucherFoundException;
import exeptions.PasswordResetMissingUserError;
import exeptions.ValidationException;

import io.sentry.Sentry;

import java.util.HashMap;
import java.util.Map;

import nl.daldalin.app.BuildConfig;
import nl.daldalin.app.R;
import nl.daldalin.app.ui.main.base.BaseActivity;
import nl.daldalin.app.ui.main.dialogs.ErrorFragment;

import services.api.Authentication.EmailLoginService;
import services.api.Authentication.EmailRegistrationService;

import utils.MyLogger;

public class ErrorHandler extends ContextWrapper {

    /**
     * Copied onto each ErrorFragment when it is created, so a later change does not reach
     * fragments already shown.
     */
    public ErrorFragment.ErrorFragmentListener listener;
    /**
     * Affects only the fallback branch: when true, a generic alert is shown instead of an
     * ErrorFragment.
     */
    public boolean useDialogs = false;

    /**
     * Matched by exact class, so a subclass of a listed exception finds no entry.
     * LoginIncorrectException and PasswordResetMissingUserError are handled by earlier branches
     * before this map is consulted.
     */
    private Map<Class<? extends Exception>, Integer> errorMessages = new HashMap<Class<? extends Exception>, Integer>() {
        {
            put(NoNetworkException.class, R.string.network_error_connection);
            put(EmailRegistrationService.EmailAddressAlreadyTakenException.class, R.string.register_failed_emailtaken);
            put(EmailLoginService.LoginFailedException.class, R.string.login_failed_invalid);
            put(NoLocationFoundException.class, R.string.searchresults_text_locationerror);
            put(LoginIncorrectException.class, R.string.login_failed_invalid);
            put(PasswordResetMissingUserError.class, R.string.password_reset_error_user);
            put(FailedAddingGeofenceException.class, R.string.failed_adding_geofence_error);

        }
    };

    private BaseActivity baseActivity;

    public ErrorHandler(Context base, BaseActivity baseActivity) {
        super(base);
        this.baseActivity = baseActivity;
    }

    public void handleError(Exception e) {
        // Posting to the main looper lets callers on any thread use this method. The work runs
        // later, not before handleError returns.
        new Handler(Looper.getMainLooper()).post(()-> {
            MyLogger.instance.log(this, e);

            // Branch order matters: the first instanceof match wins, and that includes subclasses,
            // while the map lookup further down only matches exact classes.
            if(e instanceof LoginIncorrectException) {
                showErrorDialog(getResources().getString(R.string.generic_error_oeps), getResources().getString(R.string.login_failed_invalid));
            } else if (e instanceof ValidationException) {
                // Puts every validation message on its own line in one dialog.
                String message = TextUtils.join("\n", ((ValidationException)e).messages);
                showErrorDialog(getResources().getString(R.string.generic_error_oeps), message);
            } else if (e instanceof LocationAlwaysException) {
                // Builds one message from the denied text, a blank line, and then the location and
                // always-allow explanations.
                String text = getBaseContext().getString(R.string.service_permissions_error_dissalowedlocation);
                text += "\n\n";
                text += getBaseContext().getString(R.string.service_permissions_location_message) + "\n";

                text += getBaseContext().getString(R.string.service_permissions_location_message_always);

                AlertHelper.showAlert(
                        getBaseContext(),
                        getString(R.string.service_permissions_location_no_title),
                        text,
                        getString(R.string.service_permissions_location_no_button_yes),
                        new DialogInterface.OnClickListener() { // success
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button calls AndroidHelper.openAppSettings, and the
                                // negative button only closes the alert.
                                AndroidHelper.openAppSettings(getBaseContext());
                            }
                        },
                        getString(R.string.service_permissions_location_no_button_no),
                        new DialogInterface.OnClickListener() { // fail
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        }
                );
            }
            // timeout error
            else if (e instanceof TimeoutError) {
                showErrorDialog(getResources().getString(R.string.generic_error_oeps), getString(R.string.network_error_connection));
            } else if(e instanceof PasswordResetMissingUserError) {
                showErrorDialog(getResources().getString(R.string.generic_error_oeps), getString(R.string.password_reset_error_user));
            }
            // custom errors
            else if (errorMessages.containsKey(e.getClass())) {
                // Shows the mapped string under the default title; for example, NoNetworkException
                // shows network_error_connection.
                showErrorFragment(null, getResources().getString(errorMessages.get(e.getClass())));
            }
            // app has no location permissions
            else if (e instanceof NoLocationPermissionException) {
                AlertHelper.showAlert(
                        getBaseContext(),
                        getResources().getString(R.string.service_permissions_location_no_title),
                        getResources().getString(R.string.service_permissions_location_message),
                        getResources().getString(R.string.service_permissions_location_no_button_yes),
                        new DialogInterface.OnClickListener() { // success
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AndroidHelper.openAppSettings(getBaseContext());
                            }
                        },
                        getResources().getString(R.string.service_permissions_location_no_button_no),
                        null
                );
            }
            // voucher error
            else if (e instanceof NoVoucherFoundException) {
                // Uses a toast here, so no dialog or fragment manager is involved.
                Toast.makeText(baseActivity.getBaseContext(), R.string.invalid_voucher_message, Toast.LENGTH_LONG).show();
            }
            // default - send to Sentry
            else {

                // Unmatched types go to Sentry only in release builds; debug builds keep just the
                // MyLogger entry made above.
                if (!BuildConfig.DEBUG) {
                    Sentry.captureException(e);
                }

                if (useDialogs)
                    showErrorDialog(null, null);
                else {
                    // Passes the exception on to the fragment, together with the default title and
                    // message.
                    showErrorFragment(null, null, e);
                }
            }
        });

    }

    private void showErrorFragment(String title, String message) {
        showErrorFragment(title, message, null);
    }

    /**
     * Does nothing when baseActivity is null, finishing or destroyed. A null title or message
     * falls back to the generic strings.
     */
    private void showErrorFragment(String title, String message, Exception e) {
        if (baseActivity != null && !baseActivity.isFinishing() && !baseActivity.isDestroyed()) {

            if (title == null)
                title = getResources().getString(R.string.generic_error_oeps);

            if (message == null)
                message = getResources().getString(R.string.generic_error_tryagain);

            ErrorFragment errorFragment = ErrorFragment.newInstance(title,message, e);
            errorFragment.listener = this.listener;

            // Only show if activity has not finished
            if (!baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
                FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();

                // Showing a fragment after the state has been saved throws IllegalStateException,
                // so the message is logged and dropped instead.
                if(fragmentManager.isStateSaved()) {
                    MyLogger.instance.log(this, "Failed showing error fragment with message: " + message);
                    return;
                }

                errorFragment.show(fragmentManager,"error");
            }
        }
    }

    /**
     * Unlike showErrorFragment, this goes through the wrapped base context, so AlertHelper's
     * context check applies to that context rather than to baseActivity.
     */
    private void showErrorDialog(String title, String message) {
        if (title == null) {
            title = getResources().getString(R.string.generic_error_oeps);
        }

        if (message == null) {
            message = getResources().getString(R.string.generic_error_tryagain);
        }

        AlertHelper.showAlert(getBaseContext(),title, message);
    }
}
