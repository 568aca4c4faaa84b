/*
 * Holds one text in Dutch, English and German, fills it from JSON via Gson, and picks the variant
 * matching the app's API locale.
 */
package models.routestack;

import com.google.gson.Gson;

import helpers.LanguageHelper;

import nl.daldalin.app.MyApplication;

/**
 * Localised string from RouteStack JSON, resolved by the API locale
 */
public class RoutestackLocalizedString {
    public String nl_2;
    public String en;
    public String de;

    public String getValue() {
        // Tags are tested with contains in the order nl, en, de; e.g. "en" returns en, or nl_2
        // when en is null, which may itself be null, while any other tag gives an empty string.
        String tag = new LanguageHelper(MyApplication.getAppContext()).getApiLocale();
        if (tag.contains("nl")) {
            return nl_2 != null ? nl_2 : "";
        } else if (tag.contains("en")) {
            return en != null ? en : nl_2;
        } else if (tag.contains("de")) {
            return de != null ? de : nl_2;
        } else {
            return "";
        }
    }

    public static RoutestackLocalizedString fromJson(String json) {
        return new Gson().fromJson(json, RoutestackLocalizedString.class);
    }

    public RoutestackLocalizedString(String nl_2, String en, String de) {
        this.nl_2 = nl_2;
        this.en = en;
        this.de = de;
    }
}
