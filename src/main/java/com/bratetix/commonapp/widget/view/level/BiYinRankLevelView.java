package com.bratetix.commonapp.widget.view.level;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.level.UserLevel;
import com.bratetix.commonapp.cache.user.UserCache;

import java.util.HashMap;

/**
 * A level with its progress: the level's name and number, and how far the user is through it
 * (exp for the user level; points received, totalpoint, for the anchor level, attribute
 * rlv_anchor) out of the level's span, from the config's level lists.
 */
public class BiYinRankLevelView extends LinearLayout {

    private final boolean anchor;
    private final TextView tv_level;
    private final ProgressBar pb_level;
    private final TextView tv_exp;

    public BiYinRankLevelView(Context context) {
        this(context, null);
    }

    public BiYinRankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BiYinRankLevelView);
        anchor = a.getBoolean(R.styleable.BiYinRankLevelView_rlv_anchor, false);
        a.recycle();
        tv_level = new TextView(context);
        tv_level.setTextColor(getResources().getColor(R.color.personal_text));
        tv_level.setTextSize(18);
        addView(tv_level);
        pb_level = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(pb_level, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv_exp = new TextView(context);
        tv_exp.setTextColor(getResources().getColor(R.color.personal_text_dim));
        addView(tv_exp);
    }

    /**
     * Shows the level rankId of the user's level list (the anchor list with rlv_anchor). An id the
     * list lacks shows the id alone with no progress.
     */
    public void bindRank(UserCache user, String rankId) {
        HashMap<String, UserLevel> levels = anchor ? LevelCache.getInstance().getCacheAnchor() : LevelCache.getInstance().getCache();
        UserLevel level = levels == null || rankId == null ? null : levels.get(rankId);
        if (level == null) {
            tv_level.setText(getContext().getString(R.string.Level_txt_level_value, rankId == null ? "1" : rankId));
            pb_level.setMax(1);
            pb_level.setProgress(0);
            tv_exp.setText("");
            return;
        }
        tv_level.setText(getContext().getString(R.string.level_row, getContext().getString(R.string.Level_txt_level_value, level.level), level.name));
        long amount = parse(anchor ? user.totalpoint : user.exp);
        long min = parse(level.min);
        long max = parse(level.max);
        long done = Math.max(0, Math.min(amount, max) - min);
        long span = Math.max(1, max - min);
        // a ProgressBar takes ints: scale both down together until they fit
        while (span > Integer.MAX_VALUE) {
            span /= 10;
            done /= 10;
        }
        pb_level.setMax((int) span);
        pb_level.setProgress((int) done);
        tv_exp.setText(amount + "/" + max);
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
