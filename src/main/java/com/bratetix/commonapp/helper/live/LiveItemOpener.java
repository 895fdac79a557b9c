package com.bratetix.commonapp.helper.live;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

/**
 * Opens the room of a live list's item: the anchor's room, with the list as the viewer's source.
 */
public class LiveItemOpener {
    private LiveItemOpener() {
    }

    public static void open(Activity activity, LiveItem item) {
        if (item == null || item.anchor == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", item.anchor.id);
        intent.putExtra("VIEWERSOURCE", item.viewer_source);
        WatchLiveActivity.startFrom(activity, intent);
    }
}
