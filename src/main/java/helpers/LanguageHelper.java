package helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

import nl.daldalin.app.MyApplication;

import utils.MyLogger;

/**
 * Wraps a Context to read strings and switch the app language. The API locale is a static field,
 * so it is shared by every instance.
 */
public class LanguageHelper extends ContextWrapper {
    /**
     * Empty means no locale has been set yet; getApiLocale then falls back to the device locale.
     */
    private static String apiLocale = "";
    public enum AvailableLanguages {
        nl,
        de,
        en;
    }


    public LanguageHelper(Context base) {
        super(base);
    }

    public String get(int resourceId) {
        return getBaseContext().getResources().getString(resourceId);
    }

    public void setApiLocale(String loc)
    {
        apiLocale = loc;
    }

    public String getApiLocale()
    {
        // If this helper has not been initialized with a valid locale yet, fall back to the language that
        // the phone is set to. That may not always be the language the user needs to see.
        if(apiLocale.equals(""))
            return getLocale().toString();

        return apiLocale;
    }

    public String getPlainLocale()
    {
        // Reduce the locale to its language part; unknown languages fall back to Dutch
        String loc = getApiLocale();
        // Case-sensitive substring checks where the first hit wins, so "nl" is tested before "en"
        // and "de".
        if(loc.contains("nl"))
            return "nl";

        if(loc.contains("en"))
            return "en";

        if(loc.contains("de"))
            return "de";

        return "nl";
    }

    public Locale getLocale(){
        return getBaseContext().getResources().getConfiguration().getLocales()
                .get(0);
    }

    /**
     * Applies the language in three places: this wrapper's resources, the JVM default locale, and
     * the base context's resources.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Locale.setDefault(myLocale);

        Resources resources = getBaseContext().getResources();
        //noinspection deprecation
        resources.updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Looks up a string resource by its name at runtime. An unknown name gives identifier 0, which
     * getString rejects; that failure, like any other here, is logged and defaultValue is
     * returned.
     */
    public static String getStringByKey(String theKey, String defaultValue)
    {
        try
        {
            // Get context and package name
            Context context = MyApplication.getAppContext();
            String packageName = context.getPackageName();

            // Get resource identifier and return string
            int identiefer = context.getResources().getIdentifier(theKey, "string", packageName);
            return context.getString(identiefer);
        }
        catch(Exception e)
        {
            MyLogger.instance.log(MyApplication.getInstance(), e);
            return defaultValue;
        }
    }
}
