/*
 * Base activity. attachBaseContext caps the font scale and applies the stored locale before
 * anything else. onCreate then builds the loader overlay and an ErrorHandler, and registers the
 * activity as handler with the injected LoadingHandler and ErrorService, whose callbacks are
 * implemented here. Permission requests sort permissions by grant state and show location
 * rationales through LocationPermissionHelper. System results return through
 * PermissionRequestManager, keyed by request code. It also offers orientation, immersive-mode,
 * keyboard and keep-screen-on helpers, and a static count of live instances.
 */
package nl.daldalin.app.ui.main.base;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.test.espresso.idling.CountingIdlingResource;

import dagger.hilt.android.AndroidEntryPoint;

import helpers.AlertHelper;
import helpers.AndroidHelper;
import helpers.CloudinaryHelper;
import helpers.ErrorHandler;
import helpers.LanguageHelper;
import helpers.PreferenceHelper;
import helpers.interfaces.ICallback;
import helpers.permissions.LocationPermissionHelper;
import helpers.permissions.PermissionRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.ui.controls.views.loading.LoaderView;

import utils.MyLogger;

@AndroidEntryPoint
public class BaseActivity extends Hilt_BaseActivity implements LoadingHandler.LoadingServiceHandler, ErrorService.ErrorServiceHandler {

    /**
     * Filled by Hilt during super.onCreate, so it is null before that point; onCreate then
     * registers this activity as its handler.
     */
    @Inject
    public LoadingHandler loadingService;

    @Inject
    public ErrorService errorService;

    /**
     * Created in onCreate, so it is null until then, and showError would fail if called earlier.
     */
    public ErrorHandler errorHandler;
    protected LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper();

    /**
     * Shared by all BaseActivity instances: each onCreate adds one and each onDestroy subtracts
     * one, giving the number of created but not yet destroyed activities.
     */
    public static int activity_count = 0;

    // Used for localization
    private LoaderView loaderView;
    public LanguageHelper L;

    @Override
    public void showLoadView(String message) {
        // loaderView exists only after onCreate; calls made before that do nothing.
        if (loaderView != null) {
            loaderView.display(message);
        }
    }

    @Override
    public void showLoadView() {
        if (loaderView != null) {
            loaderView.display();
        }
    }

    @Override
    public void hideLoadView() {
        if (loaderView != null) {
            loaderView.hide();
        }
    }

    private CountingIdlingResource mIdlingResource;

    /**
     * Created on the first call and reused afterwards, so every caller shares one counter named
     * "base".
     */
    public CountingIdlingResource getIdlingResource() {
        if (mIdlingResource == null) {
            mIdlingResource = new CountingIdlingResource("base");
        }
        return mIdlingResource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        EdgeToEdge.enable(this);

        // Apply the preferred language before the activity is set up
        MyApplication.getInstance().loadPreferedLangage();

        super.onCreate(savedInstanceState);

        // Both need the created activity; the loader is attached to the content frame returned by
        // getRootView.
        loaderView = new LoaderView(this, getRootView());
        L = new LanguageHelper(this);

        // Uses the shorter screen side, so the value is the same in either orientation: 1080 for a
        // 1080 by 2340 screen, whichever way it is held.
        CloudinaryHelper.screenWidth = Math.min(AndroidHelper.getScreenWidth(this), AndroidHelper.getScreenHeight(this));

        // lockOrientation only delegates to unlockOrientation, so this call leaves rotation to the
        // orientation sensor.
        lockOrientation();

        errorHandler = new ErrorHandler(this, this);
        // super.onCreate has injected both services by this point, so they can take this activity
        // as their handler.
        loadingService.setHandler(this);
        errorService.setHandler(this);

        // Paired with the decrement in onDestroy.
        activity_count += 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the error service and from the ErrorHandler's listener once
        // it is destroyed.
        errorService.setHandler(null);
        errorHandler.listener = null;


        activity_count -= 1;
    }

    /**
     * Applies no lock of its own; it sets the same sensor-driven orientation as unlockOrientation.
     */
    public void lockOrientation() {
        unlockOrientation();
    }

    public void unlockOrientation() {
        // Lets the orientation sensor decide the rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void lockCurrentOrientation() {
        // Keeps the current landscape or portrait family, while the sensor may still turn the
        // screen 180 degrees within that family.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int orientation = isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        setRequestedOrientation(orientation);
    }

    public void hideSystemUI() {
        // Toggles sticky immersive mode.
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing in the sticky flag leaves the value unchanged only when that flag is already set,
        // so this tests whether immersive mode is currently on.
        if ((visibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == visibility) {
            MyLogger.instance.log(this, "Turning immersive mode mode off. ");
        } else {
            MyLogger.instance.log(this, "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= 14) {
            // Each XOR flips one flag, so calling hideSystemUI twice restores the visibility it
            // started from.
            visibility ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= 16) {
            visibility ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Immersive mode: Backward compatible to KitKat.
        // Note that this flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FLAG_FULLSCREEN. All three flags are toggled together.
        if (Build.VERSION.SDK_INT >= 18) {
            visibility ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public void showSystemUI() {
        // Replaces every flag with LAYOUT_STABLE alone, which clears the hide-navigation,
        // fullscreen and sticky flags that hideSystemUI sets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Cap the font scale at 1.2
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        // The configuration is a copy, so the base context's own configuration stays unchanged: a
        // system scale of 1.3 becomes 1.2, while 0.85 is kept.
        configuration.fontScale = Math.min(configuration.fontScale, 1.2f);
        // The locale is applied on top of the font-capped context, so the activity's resources
        // receive both changes.
        super.attachBaseContext(updateBaseContextLocale(base.createConfigurationContext(configuration)));
    }

    private Context updateBaseContextLocale(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // With no stored "prefered_language", the context is returned unchanged.
        String language = preferenceHelper.getReadable().getString("prefered_language", null);

        if (language != null) {
            Locale locale = new Locale(language);
            // This changes the default locale for the whole process, not just this context.
            Locale.setDefault(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Newer versions get a new context derived from the configuration; older ones have
                // the existing resources updated in place.
                return updateResourcesLocale(context, locale);
            }

            return updateResourcesLocaleLegacy(context, locale);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Mutates the existing resources and returns the same context object.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }


    /**
     * Modes taken by the deprecated showFragment overloads.
     */
    public enum FragmentShowMode {
        ADD, REPLACE
    }

    @Override
    public void showError(Exception ex) {
        // Errors that arrive while the activity is finishing are dropped, not shown on a closing
        // window.
        if (!isFinishing()) {
            errorHandler.handleError(ex);
        }
    }

    @Override
    public void showValidationError(final int resourceId) {
        // Posted to the UI thread, so this overload may be called from a background thread; the
        // String overload below runs on the calling thread.
        runOnUiThread(() -> AlertHelper.showValidationError(this, resourceId));
    }

    @Override
    public void showValidationError(String message) {
        AlertHelper.showValidationError(this, message);
    }

    @Override
    public void showLoadView(Integer message) {
        // Resolves the string resource first; a null Integer throws on unboxing.
        showLoadView(this.getString(message));
    }

    @Override
    public void showRouteLoader(String message) {

    }

    @Override
    public void hideRouteLoader() {

    }

    @Override
    public void showAlert(String title, String message, Function0<Unit> callback){
        AlertHelper.showAlert(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback is allowed, and the click then does nothing further; the other
                // two overloads behave the same way.
                if(callback != null) callback.invoke();
            }
        });
    }

    @Override
    public void showAlert(int title, int message, Function0<Unit> callback) {
        AlertHelper.showAlert(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null) callback.invoke();
            }
        });
    }

    @Override
    public void showAlert(int title, String message, Function0<Unit> callback) {
        AlertHelper.showAlert(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null) callback.invoke();
            }
        });
    }

    @Deprecated(since = "Use navigation-controller")
    public void showFragment(BaseFragment fragment) { showFragment(fragment, FragmentShowMode.ADD); }

    public @Deprecated(since = "Use navigation-controller") void showFragment(BaseFragment fragment, FragmentShowMode showMode) {}

    public @Deprecated(since = "Use navigation-controller") void hideFragment(BaseFragment fragment, boolean setKey) {}

    protected ViewGroup getRootView() {
        // The system content frame that holds the activity's layout, used as the loader's parent.
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public void dismissKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while it accepts text and a view holds focus, because
        // hideSoftInputFromWindow needs that view's window token.
        if (inputMethodManager.isAcceptingText()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        0
                );
            }
        }
    }

    /**
     * Records the last value passed to setWakeLock; it is not read back from the window flags.
     */
    boolean hasWakeLock = false;

    public void setWakeLock(boolean wakeLock) {
        MyLogger.instance.log(this, "Settings wakeLock to: " + wakeLock);
        hasWakeLock = wakeLock;
        if (wakeLock) {
            // A window flag that keeps the screen on only while this window is visible; it is not
            // a PowerManager wake lock.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean hasWakeLock() {
        return hasWakeLock;
    }

    /**
     * Callback stored in PermissionRequestManager under a request code.
     */
    public interface IPermissionRequestCallback {
        void onAccept(String permissions);
        void onReject(String permission);
        void onCancel();
    }

    public void requestPermissionsWithCallback(List<String> permissions, int requestCode, IPermissionRequestCallback callback) {
        // Defaults addRationalHint to false, so each location permission that needs a rationale
        // gets its own dialog.
        requestPermissionsWithCallback(permissions, requestCode, callback, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores sensor-driven rotation after going back.
        lockOrientation();
    }

    public void requestPermissionsWithCallback(List<String> permissions, int requestCode, IPermissionRequestCallback callback, boolean addRationalHint) {
        MyLogger.instance.log(this, "requestPermissionsWithCallback");
        // Registered before anything is shown, so the result that later reaches
        // onRequestPermissionsResult with the same code can be matched to this callback.
        PermissionRequestManager.getInstance().registerRequest(requestCode, callback);

        ArrayList<String> grantedPemrissions = new ArrayList<String>();
        ArrayList<String> ungrantedPermissions = new ArrayList<String>();

        ArrayList<String> permissionsWithRationale = new ArrayList<String>();

        // Each permission goes into exactly one list: granted, not granted with a rationale due,
        // or not granted without one.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    permissionsWithRationale.add(permission);
                } else {
                    ungrantedPermissions.add(permission);
                }
            } else {
                grantedPemrissions.add(permission);
            }

        }

        // Each rationale-due location permission gets its own dialog; the rest are requested
        // together with the ungranted ones.
        if (!addRationalHint) {
            for (String permission : permissionsWithRationale) {
                if (permission.equals(ACCESS_FINE_LOCATION) || permission.equals(ACCESS_COARSE_LOCATION) || permission.equals(ACCESS_BACKGROUND_LOCATION)) {
                    showPermissionRational(permission, requestCode);
                } else {
                    ungrantedPermissions.add(permission);
                }
            }
        }

        // Example: with CAMERA granted, FINE_LOCATION needing a rationale and addRationalHint
        // false, the location permission goes to its own rationale dialog, nothing is left to
        // request, and no callback fires in this method.
        if (ungrantedPermissions.size() > 0) {
            MyLogger.instance.log(this, "Requesting permissions");
            // Need to run this on UI Thread


            this.runOnUiThread(() -> {
                // If coarse or fine location is among them, the helper's initial rationale runs
                // instead of the system request, and its callback reports the first ungranted
                // permission as rejected. Otherwise all ungranted permissions go to the system in
                // one request, and the results return through onRequestPermissionsResult.
                if (ungrantedPermissions.contains(ACCESS_COARSE_LOCATION) || ungrantedPermissions.contains(ACCESS_FINE_LOCATION)) {
                    locationPermissionHelper.showInitialRationaleForPermissions(this, ungrantedPermissions, requestCode, new ICallback(){
                        @Override
                        public void accept(){
                            callback.onReject(ungrantedPermissions.get(0));
                        }
                    });
                }
                else{
                    ActivityCompat.requestPermissions(this, ungrantedPermissions.toArray(new String[0]), requestCode);
                }
            });
        } else if (addRationalHint || permissionsWithRationale.size() == 0){
            // Reached only when nothing is left to request. onAccept runs synchronously with the
            // granted names joined by commas; with addRationalHint true, permissions that needed a
            // rationale are neither requested nor listed.
            callback.onAccept(String.join(",", grantedPemrissions));
        }
    }

    private void showPermissionRational(String permission, int requestCode) {
        MyLogger.instance.log(this, "showPermissionRational");

        // Only the three location permissions have a rationale; any other permission falls through
        // the switch and nothing is shown.
        switch(permission){
            case ACCESS_FINE_LOCATION:
            case ACCESS_COARSE_LOCATION:
            case ACCESS_BACKGROUND_LOCATION:
                locationPermissionHelper.showRationale(this,permission, requestCode);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After we've shown the dialogue to the user, we request the callback from the manager
        PermissionRequestManager.getInstance().handleRequestCallback(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
