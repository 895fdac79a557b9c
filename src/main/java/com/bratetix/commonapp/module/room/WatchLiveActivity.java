/*
 * Sends a request to enter a room on to the room screen. startFrom points the caller's intent at
 * this activity. onGetIntent keeps a copy with its target cleared. afterOnCreate hands that copy
 * to RoomEnterHelper, looked up by room number if one is given and otherwise by user id, together
 * with a callback that closes this screen.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.application.activity.BaseTransActivity;

/**
 * Opens the room an intent names (extra ROOMNUMBER, or the anchor's USERID): shows a wait while
 * the room's info loads, opens the room screen with the intent's extras, and closes.
 */
public class WatchLiveActivity extends BaseTransActivity {
    private Intent roomIntent;

    public static void startFrom(Context from, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(from, WatchLiveActivity.class);
        // A start from a non-Activity context, such as the application or a service, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        roomIntent = new Intent(intent);
        // The copy keeps every extra, but its component would still point at this class after
        // startFrom's setClass; clearing it leaves the helper free to aim the copy at the room
        // screen.
        roomIntent.setComponent(null);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        showProgress();
        // Handed to the helper as its completion action: it hides every progress view and closes
        // this screen.
        Runnable done = new Runnable() {
            @Override
            public void run() {
                dismissProgressAll();
                finish();
            }
        };
        RoomEnterHelper helper = new RoomEnterHelper(this);
        String roomnumber = roomIntent.getStringExtra("ROOMNUMBER");
        // If both extras are present, the room number wins and USERID is ignored.
        if (roomnumber != null) {
            helper.enter(this, "roomnumber", roomnumber, null, roomIntent, done);
        } else {
            helper.enter(this, "userid", roomIntent.getStringExtra("USERID"), null, roomIntent, done);
        }
    }
}
