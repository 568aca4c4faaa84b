/*
 * Loads the app's Lato typefaces from font resources through the application context. Semibold and
 * bold both return lato_bold, and light returns lato_regular, so callers asking for those weights
 * get the same faces as bold and regular.
 */
package helpers;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.R;

public class FontHelper {
    public static Typeface getRegular() {
        return ResourcesCompat.getFont(MyApplication.getAppContext(), R.font.lato_regular);
    }

    public static Typeface getSemibold() {
        return ResourcesCompat.getFont(MyApplication.getAppContext(), R.font.lato_bold);
    }

    public static Typeface getItalic() {
        return ResourcesCompat.getFont(MyApplication.getAppContext(), R.font.lato_italic);
    }

    public static Typeface getBold() {
        return ResourcesCompat.getFont(MyApplication.getAppContext(), R.font.lato_bold);
    }

    public static Typeface getLight() {

        return ResourcesCompat.getFont(MyApplication.getAppContext(), R.font.lato_regular);
    }
}
