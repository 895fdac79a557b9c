/*
 * Draws period tabs as equal-width TextViews in a horizontal row and remembers which one is
 * selected. setSubTopItems rebuilds the row from a list and selects one tab. A tap selects the
 * tapped tab, writes the choice back into the items' selected flags and posts the item on the
 * EventBus, with the mode attached for room ranks. The owning screen sets the mode and the items
 * first, then reads getSelectedTop for its first load.
 */
package com.bratetix.commonapp.module.rank.subtopview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A row of period tabs under a rank's title. Tapping one selects it and posts it: as
 * UserContributionSubItemSelectData in the "user" mode, else as RoomRankSubItemSelectData with
 * the mode.
 */
public class RankSubTopView extends LinearLayout implements View.OnClickListener {
    /**
     * "user" posts user contribution events; any other value is treated as a room rank kind and
     * copied into each RoomRankSubItemSelectData.
     */
    private String topMode = "user";
    private ArrayList<RankTopItem> items = new ArrayList<>();
    private final ArrayList<TextView> tabs = new ArrayList<>();
    /**
     * An index into items and tabs, which setSubTopItems builds in step; -1 means there are no
     * tabs.
     */
    private int selected = -1;

    public RankSubTopView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RankSubTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTopMode(String topMode) {
        this.topMode = topMode;
    }

    /**
     * Shows one tab per item, the one marked selected (else the first) selected.
     */
    public void setSubTopItems(Activity activity, ArrayList<RankTopItem> items) {
        // The list is stored as given, not copied, so the flag changes made in select also appear
        // in the caller's list.
        this.items = items == null ? new ArrayList<RankTopItem>() : items;
        removeAllViews();
        tabs.clear();
        // Starts at the first tab, and a later item marked selected overrides it, so the last
        // marked item wins. For day(true), week(false), selected ends at 0.
        selected = this.items.isEmpty() ? -1 : 0;
        for (int i = 0; i < this.items.size(); i++) {
            TextView tab = new TextView(activity);
            tab.setText(this.items.get(i).name);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.social_tab_text));
            tab.setBackgroundResource(R.drawable.social_tab);
            // onClick reads this tag to know which item was tapped.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            if (this.items.get(i).selected) {
                selected = i;
            }
        }
        // Also clears the flag on every other item, so afterwards only the chosen item is marked.
        select(selected);
    }

    /**
     * The selected tab's item, or null when there are none.
     */
    public RankTopItem getSelectedTop() {
        return selected < 0 ? null : items.get(selected);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
            items.get(i).selected = i == index;
        }
    }

    @Override
    public void onClick(View v) {
        // Selecting first is what makes getSelectedTop below return the tapped item.
        select((Integer) v.getTag());
        if ("user".equals(topMode)) {
            UserContributionSubItemSelectData data = new UserContributionSubItemSelectData();
            data.item = getSelectedTop();
            EventBus.getDefault().post(data);
        } else {
            RoomRankSubItemSelectData data = new RoomRankSubItemSelectData();
            data.mode = topMode;
            data.item = getSelectedTop();
            EventBus.getDefault().post(data);
        }
    }
}
