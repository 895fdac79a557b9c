/*
 * Draws the top-level rank tabs as wrap-content TextViews in a horizontal row. Unlike
 * RankSubTopView, it keeps neither items nor a selected index. A tap only posts the tab's
 * position, and the highlight changes only through setTopItems or setSelectedIndex, so the screen
 * decides what a tap selects.
 */
package com.bratetix.commonapp.module.rank.topview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A row of rank tabs. Tapping one posts ItemSelectData with its position; the screen then calls
 * setSelectedIndex when its page changes.
 */
public class RankTopView extends LinearLayout implements View.OnClickListener {
    private final ArrayList<TextView> tabs = new ArrayList<>();

    public RankTopView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RankTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows one tab per item and selects the item marked selected (the last one, if several are).
     *
     * @param clickable whether tapping a tab posts ItemSelectData
     */
    public void setTopItems(Activity activity, ArrayList<RankTopItem> items, boolean clickable) {
        removeAllViews();
        tabs.clear();
        // The first tab is chosen when no item is marked; an empty list leaves no tabs to
        // highlight.
        int selected = 0;
        // 12dp of side padding, converted to pixels for this display, because the tabs size to
        // their text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            RankTopItem item = items.get(i);
            TextView tab = new TextView(activity);
            tab.setText(item.name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextColor(getResources().getColor(R.color.social_tab_text));
            tab.setBackgroundResource(R.drawable.social_tab);
            tab.setTag(i);
            // Without a listener, a tab only shows the state set through setSelectedIndex.
            if (clickable) {
                tab.setOnClickListener(this);
            }
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabs.add(tab);
            if (item.selected) {
                selected = i;
            }
        }
        setSelectedIndex(selected);
    }

    /**
     * An index outside the tabs clears every highlight instead of failing.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        ItemSelectData data = new ItemSelectData();
        // The tag set in setTopItems holds the tab's index in the items list.
        data.position = (Integer) v.getTag();
        EventBus.getDefault().post(data);
    }
}
