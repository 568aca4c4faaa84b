/*
 * Builds resized, signed Cloudinary image URLs from full Cloudinary URLs. A lazily created
 * singleton initialises MediaManager once with the cloud name and secret. urlForWidth strips the
 * path prefix to get the source, picks the size and crop mode, then asks MediaManager for a
 * secure, signed URL. URLs without "cloudinary" in them come back unchanged, and null becomes an
 * empty string.
 */
package helpers;

import android.net.Uri;

import com.cloudinary.Transformation;
import com.cloudinary.android.MediaManager;

import java.util.HashMap;
import java.util.Map;

import nl.daldalin.app.MyApplication;

public class CloudinaryHelper {
    // keys & strings
    private static String CLOUD_NAME = "YOUR_CLOUD_NAME";
    private static String API_KEY = "YOUR_API_KEY";
    private static String API_SECRET = "YOUR_API_SECRET";

    private static CloudinaryHelper instance;
    /**
     * Fallback width in pixels when a caller passes width 0; while this stays 0, 800 is used
     * instead.
     */
    public static int screenWidth = 0;

    public static CloudinaryHelper getInstance() {
        if (instance == null) {
            instance = new CloudinaryHelper();
        }
        return instance;
    }

    /**
     * MediaManager.init is called only here, so getInstance must run before a URL can be
     * generated.
     */
    private CloudinaryHelper() {
        Map config = new HashMap();
        config.put("cloud_name", CLOUD_NAME);
        config.put("api_secret", API_SECRET);

        MediaManager.init(MyApplication.getAppContext(), config);
    }

    public String urlForWidth(String url, int width, int height, boolean forceCorrectAspect) {
        return urlForWidth(url, width, height, forceCorrectAspect, 1f);
    }

    public String urlForWidth(String url, int width, int height, boolean forceCorrectAspect, float scale) {
        if(url == null) {
            return "";
        }
        else if(url.contains("cloudinary")) {

            if(width == 0) {
                width = screenWidth != 0 ? screenWidth : 800;
            }

            float density = MyApplication.getAppContext().getResources().getDisplayMetrics().density;

            String file = getFileNameForUrl(url);
            String crop = "fill";
            String gravity = "auto";

            // Off wifi, sizes are divided by display density so fewer pixels are requested; for
            // example, width 1080 at density 3 becomes 360. forceCorrectAspect skips this
            // reduction.
            if (!NetworkHelper.isWifi(MyApplication.getAppContext())) {
                // if we are not on wifi reduce the image size
                if (!forceCorrectAspect) {
                    width = Math.round(width / density);
                    if(height != 0) {
                        height = Math.round(height / density);
                    }
                }
            }

            int sizeHeight = height;
            int sizeWidth = width;

            // Aspect mode asks for a square box on the larger side with crop "limit", so 400x300
            // becomes 400x400. Gravity is cleared so that none is sent.
            if (forceCorrectAspect) {
                crop = "limit";
                sizeHeight = Math.max(width, height);
                sizeWidth = sizeHeight;
                gravity = "";
            }

            // Scale is applied last, after the density and aspect steps. A height of 0 stays 0 and
            // is then left out, so only the width is set.
            sizeHeight = Math.round(sizeHeight * scale);
            sizeWidth = Math.round(sizeWidth * scale);

            Transformation t = new Transformation();
            t.width(sizeWidth).crop(crop);

            if (sizeHeight != 0)
                t.height(sizeHeight);

            if (!gravity.equals("")) {
                t.gravity(gravity);
            }

            String urlString = MediaManager.get().url().transformation(t).signed(true).secure(true).source(file).generate();

            // If generate returns null, the caller gets the original url back.
            if (urlString != null)
                return urlString;
        }
        return url;
    }

    /**
     * Removes the "/<cloud name>/image/upload/" prefix from the encoded path, and what remains is
     * used as the source.
     */
    private String getFileNameForUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getEncodedPath().replace("/" + CLOUD_NAME + "/image/upload/", "");
    }
}
