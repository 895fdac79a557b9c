/*
 * Decodes the common room background drawable into the activity's mScreenBGBM, then posts a
 * ScreenBgBitmapData event. The post comes after the assignment, so subscribers that read the
 * field find it set.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

class ScreenBgLoadTask implements Runnable {

    final FullScreenPushActivity activity;

    ScreenBgLoadTask(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.mScreenBGBM = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_common_bg);
        EventBus.getDefault().post(new ScreenBgBitmapData());
    }
}
