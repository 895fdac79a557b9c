package com.bratetix.commonapp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts: for display, and read as numbers.
 */
public class NumberUtil {

    /**
     * A room's popularity count: below 10000 as it is, from 10000 on in units of 万 (ten
     * thousand) with one decimal, rounded down: "12345" gives "1.2万", "20000" gives "2万". Text
     * that is not a whole number is returned unchanged.
     */
    public static String formatViewNum(String viewNum) {
        long num;
        try {
            num = Long.parseLong(viewNum);
        } catch (NumberFormatException e) {
            return viewNum;
        }
        if (num < 10000) {
            return viewNum;
        }
        BigDecimal wan = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * A whole number's text as a long; 0 for null or any other text.
     */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
