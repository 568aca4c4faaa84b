/*
 * Builds rounded GradientDrawable backgrounds: either a top-left to bottom-right gradient, or a
 * solid fill with a stroke.
 */
package helpers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

public class ViewHelper {

    public static GradientDrawable GetBorder(int[] gradientColors, float cornersDiameter, Context context){
        // The corner value is in dp and is converted to pixels before it is used as the corner
        // radius: 8 dp on a density-2.0 screen gives 16 px.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornersDiameter, context.getResources().getDisplayMetrics());
        GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
        border.setCornerRadius(pixels);
        return border;
    }

    public static GradientDrawable GetBorder(int backgroundColor, int borderWidth, int borderColor, float cornersDiameter, Context context){
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornersDiameter, context.getResources().getDisplayMetrics());
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(pixels);
        border.setColor(backgroundColor);
        // borderWidth is passed straight through, so it is in pixels, not dp.
        border.setStroke(borderWidth, borderColor);
        return border;
    }
}
