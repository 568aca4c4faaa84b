/*
 * Sends user feedback to the feedback endpoint with device and app version details appended, and
 * returns a support form URL. It extends ContextWrapper so it can reach the package manager
 * through the context passed to its constructor. It also holds fixed form URLs for each language
 * and plan.
 */
package services.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.api.clients.ApiClient;
import services.api.clients.AppsmederijClient;

public class SupportService extends ContextWrapper {

    /**
     * The URL that getSupportUrl returns.
     */
    private static String BASE_URL = "https://form.jotform.com/202572628601351";
    private static String NL_BASIC_URL = "https://form.jotform.com/202572628601351";
    private static String NL_SUB_URL = "https://form.jotform.com/222453223564350";

    private static String EN_BASIC_URL = "https://form.jotformeu.com/202601584522347";
    private static String EN_SUB_URL = "https://form.jotformeu.com/202602910128343";

    private static String DE_BASIC_URL = "https://form.jotformeu.com/202602084963352";
    private static String DE_SUB_URL = "https://form.jotformeu.com/202573428249358";


    private AppsmederijClient client = new AppsmederijClient();

    public SupportService(Context context) {
        super(context);
    }

    public interface IOnSupportCallbackListener {
        /**
         * succes is true only when the server's "success" field reads as the string "true".
         */
        void onSuccess(Boolean succes);
        void onError(Exception e);
    }

    public void sendFeedback(final String email, final String content, final IOnSupportCallbackListener callbackListener) {
        // Builds a plain-text block of OS, device and app version details that is appended to the
        // feedback content.
        String debugInfo = "Debug-infos:";
        debugInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
        debugInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
        debugInfo += "\n Device: " + Build.DEVICE;
        debugInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        try {
            // Looks up this app's own package. On NameNotFoundException the version lines are left
            // out and the feedback is still sent.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0);
            String versionName = pInfo.versionName;
            long versionCode = pInfo.versionCode;
            debugInfo += "\n VersionName: " + versionName;
            debugInfo += "\n VersionCode: " + versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous listener below can read it.
        final String finalDebugInfo = debugInfo;

        this.client.makeCall(AppConfig.feedback, com.android.volley.Request.Method.POST, new ApiClient.IVolleyResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces a boolean true to "true", so both the string and the
                    // boolean pass. A missing key throws and goes to onError.
                    if (jsonObject.getString("success").equals("true")) {
                        callbackListener.onSuccess(true);
                    } else {
                        callbackListener.onSuccess(false);
                    }
                } catch (Exception e) {
                    callbackListener.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callbackListener.onError(e);
            }

            @Override
            public Map<String, String> getParams() {
                // Double-brace initialization creates an anonymous HashMap subclass that holds the
                // two form fields. The content and the debug info are separated by a blank line.
                return new HashMap<String, String>() {{
                    put("email", email);
                    put("content", content + "\n\n" + finalDebugInfo);
                }};
            }
        });
    }

    /**
     * Returns BASE_URL no matter which context is passed.
     */
    public String getSupportUrl(Context context) {
        return BASE_URL;
    }
}
