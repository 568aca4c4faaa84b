/*
 * Handles location permissions around a stored "denied" flag and two rationale dialogs. The flag
 * lives in preferences, is set when the user declines a coarse-location rationale and is cleared
 * by updateState once coarse permission is granted; updateState also forwards the flag to
 * LocationService. The static showingRationale flag is shared by every instance so that only one
 * rationale dialog is pending at a time. Each dialog is shown on the main thread, and its positive
 * button starts the system permission request.
 */
package helpers.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import helpers.AlertHelper;
import helpers.PreferenceHelper;
import helpers.interfaces.ICallback;

import java.util.ArrayList;
import java.util.Objects;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.R;

import services.system.location.LocationService;

public class LocationPermissionHelper {
    /**
     * Preferences are bound to the application context, so every instance reads and writes the
     * same flag whatever Activity is in use.
     */
    private final PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
    public final static String USER_DENIED_LOCATION_PERMISSION = "user_denied_location_permissions";
    /**
     * Static so it guards across all helper instances; it is set before a dialog is posted and
     * cleared by either dialog button.
     */
    public static boolean showingRationale = false;

    public void markPermissionsAsDenied() { markPermissionsAsDenied(true); }
    /**
     * Passing false clears the flag, which updateState does once the permission is granted.
     */
    public void markPermissionsAsDenied(boolean denied) {
        preferenceHelper.getWritable().putBoolean(USER_DENIED_LOCATION_PERMISSION, denied);
    }

    public boolean isPermissionDenied() {
        // Defaults to false, so a user who was never asked is not treated as having denied.
        return preferenceHelper.getReadable().getBoolean(USER_DENIED_LOCATION_PERMISSION, false);
    }

    public void updateState(){
        MyApplication application = MyApplication.getInstance();

        // Only a granted coarse permission changes the flag here; when it is not granted the
        // stored value is left as it was, not set to true.
        if(application.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            markPermissionsAsDenied(false);

        // Runs on every call, so LocationService picks up both a fresh denial and a cleared flag.
        LocationService.setPermissionDeniedPermanently(isPermissionDenied());
    }

    public void showRationale(Context context, String permission, int code) {
        // A second call while a dialog is pending or showing is dropped rather than queued, so its
        // permission and request code are never requested.
        if(showingRationale){
            return;
        }
        // Background location gets the disclosure text; every other permission gets the generic
        // disallowed-location message.
        String rationaleMessage = Objects.equals(permission, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ?
                context.getResources().getString(R.string.location_disclusure) :
                context.getResources().getString(R.string.service_permissions_error_dissalowedlocation);

        // Set before posting, because the dialog only appears once the main looper runs the post;
        // setting it inside the runnable would let two quick calls both pass the check.
        showingRationale = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertHelper.showAlert(
                    context,
                    context.getResources().getString(R.string.location_disclusure_title),
                    rationaleMessage,
                    context.getResources().getString(R.string.onboard_button_uselocation),
                    (dialog, which) -> {
                        // The context is cast to Activity, so callers must pass an Activity; the
                        // outcome arrives later through the permission result with the given code.
                        ActivityCompat.requestPermissions(
                                (Activity) context,
                                new String[] {permission},
                                code
                        );
                        showingRationale = false;
                    },
                    context.getResources().getString(R.string.service_permissions_location_no_button_no),
                    (dialog, which) -> {
                        // Only declining coarse location records a denial; declining fine or
                        // background location leaves the stored flag untouched.
                        if(Objects.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            markPermissionsAsDenied();
                        }
                        showingRationale = false;
                    });
        });
    }

    /**
     * Takes a list so several permissions go into one system prompt. The callback runs only when
     * the user declines, since an accepted request reports back through the permission result
     * instead.
     */
    public void showInitialRationaleForPermissions(Context context, ArrayList<String> permissions, int code, ICallback callback) {
        if(showingRationale){
            return;
        }
        // A list with coarse or fine location gets the disclosure text; a list with neither, such
        // as only background location, gets the generic message.
        String rationaleMessage = (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) ?
                context.getResources().getString(R.string.location_disclusure) :
                context.getResources().getString(R.string.service_permissions_error_dissalowedlocation);

        showingRationale = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertHelper.showAlert(
                context,
                context.getResources().getString(R.string.location_disclusure_title),
                rationaleMessage,
                context.getResources().getString(R.string.onboard_button_uselocation),
                (dialog, which) -> {
                    // toArray with an empty array yields an array sized to the list, so every
                    // listed permission is requested together under one code.
                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            permissions.toArray(new String[0]),
                            code
                    );
                    showingRationale = false;
                },
                context.getResources().getString(R.string.service_permissions_location_no_button_no),
                (dialog, which) -> {
                    // Only a list containing coarse location records the denial, and it is stored
                    // before the callback runs so the callback already sees the updated flag.
                    if(permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        markPermissionsAsDenied();
                    }
                    callback.accept();
                    showingRationale = false;
            });
        });
    }

}
