package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratetix.commonapp.application.activity.BaseTransActivity;

/**
 * Opens the room an intent names (extra ROOMNUMBER, or the anchor's USERID). The room entry itself
 * comes with the viewer room.
 */
public class WatchLiveActivity extends BaseTransActivity {

    public static void startFrom(Context from, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(from, WatchLiveActivity.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
