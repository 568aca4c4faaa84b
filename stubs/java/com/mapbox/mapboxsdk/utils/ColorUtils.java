// Stand-in for com.mapbox.mapboxsdk.utils.ColorUtils (MapLibre org.maplibre.gl:android-sdk 10): writes an Android color as a CSS rgba() string.
package com.mapbox.mapboxsdk.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ColorUtils {
    private ColorUtils() {
    }

    /**
     * For example 0x80FF0000 gives "rgba(255, 0, 0, 0.502)".
     */
    public static String colorToRgbaString(int color) {
        String alpha = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(((color >> 24) & 0xFF) / 255.0f);
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)", (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, alpha);
    }
}
