/*
 * Shows a level through room_level_format, or hides itself when there is none.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * A user's level badge ("Lv 3"); hidden when there is no level.
 */
public class LevelView extends TextView {

    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any non-empty string, e.g. "3", is passed as is to the format. A later non-empty level makes
     * the view visible again after an earlier hide.
     */
    public void setLevel(String level) {
        if (StringUtil.isEmptyOrNull(level)) {
            setVisibility(GONE);
            return;
        }
        setText(getResources().getString(R.string.room_level_format, level));
        setVisibility(VISIBLE);
    }
}
