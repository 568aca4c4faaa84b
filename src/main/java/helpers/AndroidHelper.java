package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.dialogs.ReviewDialog;

import utils.MyLogger;

/**
 * Static helpers for intents, device and app information.
 */
public class AndroidHelper {

    /**
     * A url without a scheme, such as "www.example.nl", is opened as http. Nothing happens without
     * a context or url.
     */
    public static void openUrlInBrowser(Context context, String url) {
        if (context == null || url == null) return;

        String target = url.trim();
        if (!target.contains("://")) {
            target = "http://" + target;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the number filled in; the user still has to place the call.
     */
    public static void openDialer(Context context, String phone) {
        if (context == null || phone == null) return;

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void openAppSettings(Context context) {
        if (context == null) return;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the rating dialog. With useReviewManager a high rating goes through the in-app review
     * flow of the given activity, otherwise to the store page.
     */
    public static void requestReview(Context context, Activity activity, boolean useReviewManager) {
        if (context == null) return;

        ReviewDialog dialog = new ReviewDialog(context, activity);
        dialog.useReviewManager = useReviewManager;
        dialog.show();
    }

    /**
     * Cycling directions in Google Maps. Without a start location, Maps starts from the device's
     * own position.
     */
    public static Intent getGoogleMapsIntent(Location from, Location to) {
        StringBuilder url = new StringBuilder("https://www.google.com/maps/dir/?api=1&travelmode=bicycling");
        if (from != null) {
            url.append("&origin=").append(String.format(Locale.ENGLISH, "%f,%f", from.getLatitude(), from.getLongitude()));
        }
        if (to != null) {
            url.append("&destination=").append(String.format(Locale.ENGLISH, "%f,%f", to.getLatitude(), to.getLongitude()));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
    }

    public static Intent shareLink(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Shares a file from the app's files directory through the app's FileProvider. Returns null
     * when there is no context or the file does not exist.
     */
    public static Intent getFileShareIntent(String path, String mimeType, Context context) {
        if (context == null || path == null || path.isEmpty()) return null;

        File file = new File(path);
        if (!file.exists()) return null;

        try {
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (Exception e) {
            MyLogger.instance.log(null, e);
            return null;
        }
    }

    public static DisplayMetrics getDisplaymetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplaymetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplaymetrics(context).heightPixels;
    }

    public static int getActionBarSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.action_bar_size);
    }

    /**
     * Empty when the package information cannot be read.
     */
    public static String getAppVersionName() {
        try {
            Context context = MyApplication.getAppContext();
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            MyLogger.instance.log(null, e);
            return "";
        }
    }

    public static String getOSVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
