/*
 * Decodes the room_common_bg drawable into the activity's mScreenBGBM, then posts a new
 * LianMaiExtraBmData on the default EventBus. The post follows the assignment, so subscribers find
 * the field already set.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

class LoadBitmapRunnable implements Runnable {

    private final FullScreenPushActivity activity;

    LoadBitmapRunnable(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mScreenBGBM = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_common_bg);
        EventBus.getDefault().post(new LianMaiExtraBmData());
    }
}
