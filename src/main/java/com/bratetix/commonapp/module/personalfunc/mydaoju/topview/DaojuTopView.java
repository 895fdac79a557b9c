/*
 * A horizontal row of text tabs built from a list of ShopTopItem. setData replaces every tab.
 * setSelectedIndex styles the chosen tab bold and fully opaque, and the rest normal and faded. A
 * tap both selects its tab and posts ItemSelectData with that tab's position, so listeners learn
 * of the change only through the EventBus.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.topview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.shop.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The props page's tabs. A tap selects the tab and posts ItemSelectData with its position.
 */
public class DaojuTopView extends LinearLayout {

    public DaojuTopView(Context context) {
        this(context, null);
    }

    public DaojuTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(Activity activity, ArrayList<ShopTopItem> list) {
        removeAllViews();
        int pad = getResources().getDimensionPixelSize(R.dimen.personal_pad);
        for (int i = 0; i < list.size(); i++) {
            // The click listener captures this copy, because the loop counter keeps changing.
            final int position = i;
            TextView tab = new TextView(activity);
            tab.setText(list.get(i).name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextColor(getResources().getColor(R.color.personal_title_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                    EventBus.getDefault().post(new ItemSelectData(position));
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Applied as each tab is added, so when several items are marked selected the last one
            // wins. With none marked, no tab is styled selected.
            if (list.get(i).selected) {
                setSelectedIndex(i);
            }
        }
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setData adds nothing but TextViews.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTypeface(Typeface.defaultFromStyle(i == index ? Typeface.BOLD : Typeface.NORMAL));
            tab.setAlpha(i == index ? 1f : 0.6f);
        }
    }
}
