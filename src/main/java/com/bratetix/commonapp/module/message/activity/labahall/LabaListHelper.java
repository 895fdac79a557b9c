/*
 * Publishes the LaBaItemData list held by DbManager as a LabaListData event, and opens an entry as
 * either a user profile or a room. queryList reuses one LabaListData object and posts it on the
 * default EventBus, so subscribers get the same instance each time with its list replaced.
 * openLaBaItem is static: an entry with a room number enters that room through a RoomEnterHelper
 * kept in a static field; otherwise it opens the user info screen if the entry has a user.
 */
package com.bratetix.commonapp.module.message.activity.labahall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.RoomEnterHelper;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.DbManager;

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class LabaListHelper {
    public Application application;
    private LabaListData listData;
    private static RoomEnterHelper roomHelper;

    public LabaListHelper(Application application) {
        this.application = application;
    }

    public void queryList() {
        if (listData == null) {
            listData = new LabaListData();
        }
        DbManager mDbManager = DbManager.getInstance(application);
        // The event carries the same list reference as DbManager.labaList; nothing here copies it.
        ArrayList<LaBaItemData> list = mDbManager.labaList;
        publishList(list);
    }

    private void publishList(ArrayList<LaBaItemData> list) {
        if (listData != null) {
            listData.list = list;
            EventBus.getDefault().post(listData);
        }
    }

    public static void openLaBaItem(Activity activity, LaBaItemData itemData) {
        // An empty or null roomnumber marks a user entry; if there is no user either, the call
        // does nothing.
        if (StringUtil.isEmptyOrNull(itemData.roomnumber)) {
            if (itemData.user != null) {
                Intent intent = new Intent();
                intent.putExtra("USERID", itemData.user.id);
                ActivityRegistry.getActivity("USERINFOACTIVITY")
                        .startActivity(activity, intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", itemData.roomnumber);
            intent.putExtra("VIEWERSOURCE",
                    activity.getResources().getString(R.string.viewer_source_laba));
            // Built once with the first activity passed in and then reused for later calls, even
            // from other activities. The activity must be a BaseActivity, or the casts fail.
            if (roomHelper == null) {
                roomHelper = new RoomEnterHelper((BaseActivity) activity);
            }
            // intent1 carries USERID only when the entry has a user, while intent carries the room
            // number and the viewer source; both go to enterRoom.
            Intent intent1 = new Intent();
            if (itemData.user != null) {
                intent1.putExtra("USERID", itemData.user.id);
            }
            roomHelper.enterRoom((BaseActivity) activity, itemData.roomnumber, intent1, intent);
        }

    }
}
