package com.bratetix.commonapp.api;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

/**
 * The name of a VIP level; 0 or less is none.
 */
public class VipLevelText {

    public static String getText(Resources res, int level) {
        if (level <= 0) {
            return res.getStringArray(R.array.guizu_level_names)[0];
        }
        return res.getString(R.string.vip_level_format, level);
    }
}
