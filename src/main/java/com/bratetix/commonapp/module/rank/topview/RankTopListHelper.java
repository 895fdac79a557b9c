/*
 * Builds the two room rank tabs on each call and posts them as a single RankTopData event instead
 * of returning them. The keys "room_co" and "room_meili" match the kinds the room rank fragments
 * use to filter their events. The names come from string resources through the Application.
 */
package com.bratetix.commonapp.module.rank.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The room rank screen's tabs: the room's contribution rank (selected) and its charm rank. Posts
 * them as RankTopData.
 */
public class RankTopListHelper {
    private final Application application;
    private final Activity activity;

    public RankTopListHelper(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    public void loadTopList() {
        RankTopData data = new RankTopData();
        data.items = new ArrayList<>();
        data.items.add(new RankTopItem("room_co", application.getString(R.string.rank_room_co), true));
        data.items.add(new RankTopItem("room_meili", application.getString(R.string.rank_room_meili), false));
        EventBus.getDefault().post(data);
    }
}
