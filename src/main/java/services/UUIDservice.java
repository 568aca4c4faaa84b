package services;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import helpers.PreferenceHelper;

import java.io.IOException;
import java.util.UUID;

import nl.daldalin.app.MyApplication;

import utils.MyLogger;

/**
 * The identifier is either the advertising ID or a random UUID kept in preferences. These are two
 * different values, so the result can change between calls if Play Services availability changes.
 */
public class UUIDservice {
    /**
     * This is the preference key of the fallback UUID. Renaming it orphans the stored value, and a
     * new UUID is generated on the next fallback.
     */
    private static final String CUSTOM_STORED_UUID = "stored_UUID";

    // Method to get the UUID
    // First, it tries to retrieve the Advertising ID (which is the preferred identifier).
    // If that fails, it falls back to a custom UUID stored in the app preferences.
    public static void getUUID(AdvertisingIdCallback callback) {
        // The caller's callback only ever gets onSuccess from here, because every failure falls
        // back to the stored UUID. It runs on the worker thread, not the main thread.
        fetchAdvertisingId(new AdvertisingIdCallback() {
            @Override
            public void onError(Exception _e) {
                MyLogger.instance.log(this, _e);

                // This reads, and on first use writes, preferences on the worker thread.
                callback.onSuccess(getCustomUUID());
            }

            @Override
            public void onSuccess(String uuid) {

                callback.onSuccess(uuid);
            }
        });
    }

    // Private method to retrieve the actual Advertising ID
    // Runs on a background thread to avoid blocking the UI
    private static void fetchAdvertisingId(AdvertisingIdCallback callback) {
        new Thread(() -> {
            // Get the application context
            Context context = MyApplication.getInstance().getApplicationContext();

            if (context == null) {
                // Context is null, report an error
                callback.onError(new Exception("Context is null"));
                return;
            }

            AdvertisingIdClient.Info adInfo = null;

            try {
                // Try to get the Advertising ID (requires Google Play Services)
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException |
                     IOException e) {
                // Log any exception that occurs while fetching the Advertising ID
                MyLogger.instance.log(context, e);
            }

            if (adInfo == null) {
                // No Advertising ID available, report an error
                callback.onError(new Exception("AdvertisingIdClient.Info is null"));
                return;
            }

            // An exception thrown by the caller's onSuccess is caught and only logged here, so it
            // never reaches onError.
            try {
                callback.onSuccess(adInfo.getId());

            }catch (Exception e)
            {
             // Log any exception thrown while delivering the Advertising ID
                MyLogger.instance.log(context, e);
            }

        }).start(); // Start the background thread
    }

    // Private method to retrieve (or create) a custom UUID
    // The UUID is generated once and stored in the app's preferences for consistency
    private static String getCustomUUID() {
        // Get the application context
        Context context = MyApplication.getInstance().getApplicationContext();

        // Use a helper class to manage preferences
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);

        // Attempt to fetch a stored UUID from preferences
        if (preferenceHelper.getReadable().contains(CUSTOM_STORED_UUID)) {

            // A UUID was found, so reuse it
            return preferenceHelper.getReadable().getString(CUSTOM_STORED_UUID, "_");
        }

        // No UUID found, generate a new one
        String generatedUuid = UUID.randomUUID().toString();

        // Store the new UUID in the app's preferences for future use
        preferenceHelper.getWritable().putString(CUSTOM_STORED_UUID, generatedUuid).commit();

        // Return the newly generated UUID
        return generatedUuid;
    }

    /**
     * getUUID never calls onError on the callback it is given. Only fetchAdvertisingId reports
     * errors through it.
     */
    public interface AdvertisingIdCallback {
        void onSuccess(String uuid);
        void onError(Exception e);
    }
}
