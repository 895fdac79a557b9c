package com.bratetix.commonapp.module.room.pwdroom;

import com.bratetix.commonapp.R;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

/**
 * Loads the password card's background off the main thread into the screen's bitmapData, then
 * posts it.
 */
class BgBitmapLoadTask implements Runnable {
    final RoomPwdShareActivity activity;

    BgBitmapLoadTask(RoomPwdShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PwdBgBitmapData data = new PwdBgBitmapData();
        data.bitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_pwd_share_bg);
        activity.bitmapData = data;
        EventBus.getDefault().post(data);
    }
}
