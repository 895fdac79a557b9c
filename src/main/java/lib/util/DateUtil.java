package lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps in milliseconds and their text forms, in the device's time zone.
 */
public class DateUtil {

    /**
     * Milliseconds since the epoch (UTC), as System.currentTimeMillis.
     */
    public static long getCurrentMS() {
        return System.currentTimeMillis();
    }

    /**
     * Formats a time in ms with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Parses a date text with the pattern into ms. Text that does not match gives 0.
     */
    public static long formatDate(String date, String pattern) {
        if (StringUtil.isEmptyOrNull(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The current time formatted with the pattern.
     */
    public static String getCurrentDate(String pattern) {
        return formatDate(getCurrentMS(), pattern);
    }
}
