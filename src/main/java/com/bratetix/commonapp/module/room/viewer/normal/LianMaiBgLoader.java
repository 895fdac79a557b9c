/*
 * Decodes the common room background into the activity's mCloseBitmap, then posts a
 * LianMaiExtraBmData event.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;

import lib.util.BitmapUtil;
import org.greenrobot.eventbus.EventBus;

class LianMaiBgLoader implements Runnable {

    final FullScreenPullActivity activity;

    LianMaiBgLoader(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCloseBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_common_bg);
        // The event is posted after the assignment, so subscribers find mCloseBitmap already set.
        EventBus.getDefault().post(new LianMaiExtraBmData());
    }
}
