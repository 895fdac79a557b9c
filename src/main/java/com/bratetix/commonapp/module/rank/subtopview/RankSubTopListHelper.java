/*
 * Builds the period tabs shared by the rank screens. periodItems makes a new list on every call,
 * with names from string resources, so callers such as RoomRankFragment may change it freely.
 * loadSubTopList wraps that list for the user contribution rank and posts it on the EventBus
 * instead of returning it.
 */
package com.bratetix.commonapp.module.rank.subtopview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The period tabs of a rank: day (selected), week, month and total ("tatal", the server's key).
 */
public class RankSubTopListHelper {
    /**
     * The only mode loadSubTopList handles; with any other mode it posts nothing and reports no
     * error.
     */
    public static final int MODE_USER_CONTRIBUTION = 1;

    private final Application application;
    private final Activity activity;
    private int mode = MODE_USER_CONTRIBUTION;

    public RankSubTopListHelper(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Posts the tabs for the mode: UserContributionSubTopData for MODE_USER_CONTRIBUTION.
     */
    public void loadSubTopList() {
        if (mode == MODE_USER_CONTRIBUTION) {
            UserContributionSubTopData data = new UserContributionSubTopData();
            data.items = periodItems(application);
            EventBus.getDefault().post(data);
        }
    }

    public static ArrayList<RankTopItem> periodItems(Context context) {
        ArrayList<RankTopItem> items = new ArrayList<>();
        items.add(new RankTopItem("day", context.getString(R.string.rank_day), true));
        items.add(new RankTopItem("week", context.getString(R.string.rank_week), false));
        items.add(new RankTopItem("month", context.getString(R.string.rank_month), false));
        // The order matters: RoomRankFragment hides the total tab by removing the last item.
        items.add(new RankTopItem("tatal", context.getString(R.string.rank_total), false));
        return items;
    }
}
