/*
 * Static helpers that convert density-independent pixels to screen pixels for the current display,
 * and that average lists of Float or Long values.
 */
package utils;

import android.content.Context;
import android.util.TypedValue;

import java.util.List;

public class ConverterUtil {
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Float calculateAverage(List <Float> marks) {
        Float sum = 0.0f;
        if(!marks.isEmpty()) {
            for (Float mark : marks) {
                if(mark != null) {
                    sum += mark;
                }
            }
            return sum / marks.size();
        }
        return null;
    }

    public static long calculateAverageLong(List <Long> marks) {
        Long sum = 0l;
        if(!marks.isEmpty()) {
            for (Long mark : marks) {
                if(mark != null) {
                    sum += mark;
                }
            }
            // Integer division truncates: [1, 2] gives 3 / 2 = 1; an empty list returns 0, unlike
            // the Float version, which returns null.
            return sum / marks.size();
        }
        return sum;
    }
}
