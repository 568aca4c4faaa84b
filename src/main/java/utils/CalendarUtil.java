/*
 * Builds a Calendar for now plus the given seconds, letting the lenient calendar carry overflow
 * into minutes.
 */
package utils;

import java.util.Calendar;

public class CalendarUtil {
    public static Calendar getTimeInFuture(int seconds) {
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.SECOND, newCalendar.get(Calendar.SECOND) + seconds);
        return newCalendar;
    }
}
