package config;

import android.content.Context;

import helpers.LanguageHelper;

/**
 * Hosts, API paths, links and feature flags.
 *
 * All hosts derive from one base address, read once from the system property "app.host"; its
 * default is the project's stand-in server on this machine. Under it the RouteStack API lives at
 * "routestack/", the app's own account API at "app" and the LocationIQ geocoder at
 * "locationiq/v1/".
 *
 * How the clients join host and path: RouteStackClient/ApiClient append the RouteStack paths
 * below (no leading slash) to routestackHost (trailing slash); AppsmederijClient appends its
 * resources, which all start with "/", to GetAppsmederijHost() (no trailing slash); the
 * LocationIQ client appends "search.php?..." to locationIQHost (trailing slash).
 */
public class AppConfig {
    private static final String BASE_URL = withTrailingSlash(System.getProperty("app.host", "http://127.0.0.1:8765/"));

    // Hosts
    public static final String routestackHost = BASE_URL + "routestack/";
    public static final String routestackV2Host = routestackHost;
    public static final String locationIQHost = BASE_URL + "locationiq/v1/";

    public static String GetAppsmederijHost() {
        return BASE_URL + "app";
    }

    // RouteStack paths (relative to routestackHost)
    public static final String routeStackRoutes = "routes";
    public static final String routestackLocations = "locations";
    public static final String nodes = "nodes";
    public static final String teams = "teams";

    // App API paths (relative to GetAppsmederijHost())
    public static final String feedback = "/feedback";
    public static final String randomAd = "/ads/random";
    public static final String trackads = "/ads/track";

    /**
     * OAuth client id of the app, sent as client_id with every token request.
     */
    public static final Integer authClientID = 2;

    // Links opened in the browser
    public static final String facebook = BASE_URL + "links/facebook";
    public static final String youtube = BASE_URL + "links/youtube";
    public static final String instagram = BASE_URL + "links/instagram";
    public static final String twitter = BASE_URL + "links/twitter";
    public static final String registerLocation = BASE_URL + "links/register-location";

    /**
     * The privacy statement in the app's language (nl, en or de); Dutch without a context.
     */
    public static String getPrivacyStatementUrl(Context context) {
        String language = context != null ? new LanguageHelper(context).getPlainLocale() : "nl";
        return BASE_URL + "links/privacy/" + language;
    }

    // Flags
    public static boolean DEBUG = false;
    /**
     * Take locations from the CSV location client instead of the device.
     */
    public static boolean CSV_LOCATION = false;
    /**
     * Record the device's locations while following a route.
     */
    public static boolean TRACK_LOCATION = false;
    /**
     * Also trigger geofences from the app's own location updates, not only from the platform.
     */
    public static boolean ENABLE_MANUAL_GEOFENCE_TRIGGERING = true;
    public static boolean LOG_BATTERY_USEAGE_TO_SENTRY = false;

    private static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
