package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The viewer's live room.
 */
public class WatchLiveActivity extends Activity {

    /**
     * Opens the room the intent names (ROOMNUMBER, MODE2, ...).
     */
    public static void startFrom(Context from, Intent data) {
        data.setClass(from, WatchLiveActivity.class);
        if (!(from instanceof Activity)) {
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(data);
    }
}
