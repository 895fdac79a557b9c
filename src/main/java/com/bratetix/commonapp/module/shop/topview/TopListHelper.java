/*
 * Builds the props page tabs locally from two fixed tables, without any request. It posts them on
 * EventBus as ShopTopData with the first tab marked selected.
 */
package com.bratetix.commonapp.module.shop.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The props page's tabs, mounts first: posts them as ShopTopData.
 */
public class TopListHelper {

    /**
     * TYPES and NAMES are read by the same index, so they must stay in step.
     */
    private static final String[] TYPES = {"zuojia", "lianghao", "guizu"};
    private static final int[] NAMES = {R.string.daoju_tab_zuojia, R.string.daoju_tab_lianghao, R.string.daoju_tab_guizu};

    private final Application application;

    public TopListHelper(Application application, Activity activity) {
        this.application = application;
    }

    public void query() {
        ShopTopData data = new ShopTopData();
        data.items = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            ShopTopItem item = new ShopTopItem();
            item.type = TYPES[i];
            item.name = application.getString(NAMES[i]);
            item.selected = i == 0;
            data.items.add(item);
        }
        // Posted at the time of the query() call and not kept, so subscribers must be registered
        // before query() is called.
        EventBus.getDefault().post(data);
    }
}
