/*
 * Formats dates and times as strings. The start-of-day and end-of-day methods format LocalTime.MIN
 * and MAX as HHmm, so they always give "0000" and "2359" whatever the date.
 */
package helpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateHelper {

    public static String getEndOfDayString() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HHmm");
        LocalDateTime endOfDay = LocalDate.now().atTime(LocalTime.MAX);
        return endOfDay.format(formatter);
    }

    public static String getStartOfDayString() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HHmm");
        LocalDateTime beginOfDay = LocalDate.now().atTime(LocalTime.MIN);
        return beginOfDay.format(formatter);
    }

    /**
     * time is epoch milliseconds, and SimpleDateFormat.format accepts it as a Number. Each call
     * builds a new formatter in the default locale and time zone.
     */
    public static String toString(Long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(time);
    }

    public static String toString(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date.getTime());
    }
}
