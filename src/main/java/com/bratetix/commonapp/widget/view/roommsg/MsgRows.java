package com.bratetix.commonapp.widget.view.roommsg;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import lib.util.StringUtil;

/**
 * What the row tasks share: a coloured piece of text, and the image ratio the server sends as
 * text.
 */
final class MsgRows {
    private MsgRows() {
    }

    static void append(SpannableStringBuilder sb, CharSequence text, int color) {
        int start = sb.length();
        sb.append(text == null ? "" : text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The ratio, or 0 (no image) when it isn't a number. */
    static float ratio(String imgh) {
        if (StringUtil.isEmptyOrNull(imgh)) {
            return 0;
        }
        try {
            return Float.parseFloat(imgh);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
