/*
 * Opens one private SharedPreferences file at construction and hands out that instance for reads,
 * or a fresh editor for writes, with the key names callers use kept as constants.
 */
package helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class PreferenceHelper extends ContextWrapper {
    private static String PREFERENCE_KEY_FILE = "nl.daldalin.app.preference_key_file";
    public static final String PREFERED_LANGUAGE = "prefered_language";
    public static String HAS_SHOWN_ONBOARDING = "has_shown_onboarding_2024";
    public static final String HAS_SHOWN_FINISH_PROFILE = "has_shown_finish_profile";
    public static final String NUMBER_OF_STARTUPS = "number_of_startups";
    public static String SHOULDNT_SHOW_REVIEW_REQUEST_UNTIL = "shoudnt_show_review_request";
    public static String HAS_SHOWN_COMPASS_INFO = "has_shown_info_compass_info_new";
    private SharedPreferences sharedPreferences;

    public PreferenceHelper(Context base) {
        super(base);
        // MODE_PRIVATE limits the file to this app; every caller must use the same file name to
        // see the same values.
        sharedPreferences = base.getSharedPreferences(PREFERENCE_KEY_FILE, Context.MODE_PRIVATE);
    }

    public SharedPreferences getReadable(){
        return sharedPreferences;
    }

    public SharedPreferences.Editor getWritable(){
        // Each call creates a new Editor; its edits take effect only after apply() or commit() on
        // that same editor.
        return sharedPreferences.edit();
    }
}
