package com.bratetix.commonapp.module.room;

import android.content.Intent;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Enters a live room.
 */
public class RoomEnterHelper {
    public RoomEnterHelper(BaseActivity activity) {
    }

    /**
     * Opens room roomnumber with the room extras roomIntent carries; userIntent names the user
     * the room was reached from.
     */
    public void enterRoom(BaseActivity activity, String roomnumber, Intent userIntent, Intent roomIntent) {
        roomIntent.putExtra("ROOMNUMBER", roomnumber);
        WatchLiveActivity.startFrom(activity, roomIntent);
    }
}
