package com.bratetix.commonapp.api;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

/**
 * The name of a noble (guizu) level; 0 or less is none, levels past the list take its last name.
 */
public class GuiZuLevelText {

    public static String getText(Resources res, int level) {
        String[] names = res.getStringArray(R.array.guizu_level_names);
        return names[Math.max(0, Math.min(level, names.length - 1))];
    }
}
