/*
 * Extends BaseActivity2; its one override, target(), names an Activity class.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of ROOM_GAME_SHOUYI_RECORD_ACTIVITY.
 */
public class RoomGameShouyiRecordActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Target's simple name differs from this route class's name, dropping its leading Room.
        return com.bratetix.commonapp.module.personalfunc.shouyi.GameShouyiRecordActivity.class;
    }
}
