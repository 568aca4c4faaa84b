/*
 * Builds rounded GradientDrawable backgrounds and a pressed-state button background in code. Radii
 * are given in dp and converted to pixels with the context's display metrics. Colors are drawn as
 * a bottom-to-top gradient, so a single color is passed twice to get a flat fill.
 */
package helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;

public class DrawableHelper {
    /**
     * radius is in dp; for example, 8 dp at density 2 gives 16 px on all four corners.
     */
    public static Drawable getBackgroundDrawable(int[] colors, float radius, Context context) {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        drawable.setColors(colors);
        return drawable;
    }

    /**
     * Duplicates color so that both ends of the gradient match and it renders as a solid fill.
     */
    public static Drawable getBackgroundDrawable(int color, float radius, Context context) {
        int twoTimesColor[] = {color, color};
        return getBackgroundDrawable(twoTimesColor, radius, context);
    }

    /**
     * radii holds eight dp values, an x and y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left, as setCornerRadii expects. Each value is converted to
     * px, and an array shorter than eight throws.
     */
    public static Drawable getBackgroundDrawable(int[] colors, float[] radii, Context context) {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadii(new float[]{
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[0], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[1], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[2], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[3], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[4], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[5], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[6], context.getResources().getDisplayMetrics()),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radii[7], context.getResources().getDisplayMetrics()),
        });
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        drawable.setColors(colors);
        return drawable;


    }

    /**
     * Returns null when context is null, because the dp conversion needs its display metrics.
     */
    public static StateListDrawable getButtonBackground(int color, int colorActive, float radius, Context context) {
        if(context != null) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());

            // normal state here
            GradientDrawable drawableNormal = new GradientDrawable();
            drawableNormal.setShape(GradientDrawable.RECTANGLE);
            drawableNormal.setCornerRadius(radius);
            drawableNormal.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            drawableNormal.setColors(new int[] {
                    color, color
            });

            // active state here
            GradientDrawable drawableActive = new GradientDrawable();
            drawableActive.setShape(GradientDrawable.RECTANGLE);
            drawableActive.setCornerRadius(radius);
            drawableActive.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            drawableActive.setColors(new int[] {
                    colorActive, colorActive
            });

            // StateListDrawable uses the first entry that matches, so the pressed entry must come
            // before WILD_CARD, which matches every state. If they were swapped, the active color
            // would never show.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawableActive);
            stateListDrawable.addState(StateSet.WILD_CARD, drawableNormal);
            return stateListDrawable;
        }
        return null;
    }
}
