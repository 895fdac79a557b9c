package lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * String checks and formatting shared by the whole app.
 */
public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * UTF-8 URL encoding. A null string gives "".
     */
    public static String encodeURL(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Formats with a DecimalFormat pattern, e.g. 12.5 with "0" gives "12" (half-even rounding) and
     * 3.14159 with "0.00" gives "3.14".
     */
    public static String formatDecimal(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
