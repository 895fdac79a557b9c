/*
 * Decodes the play-finish drawable into the activity's mLeaveBitmap, then posts an
 * AnchorLeaveBitmapData event so EventBus subscribers can pick up the bitmap.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveBitmapData;

import lib.util.BitmapUtil;
import org.greenrobot.eventbus.EventBus;

class AnchorLeaveBgLoader implements Runnable {

    final FullScreenPullActivity activity;

    AnchorLeaveBgLoader(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mLeaveBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.playfinishbg);
        // Posting comes after the assignment, so the field is set before any subscriber is told.
        EventBus.getDefault().post(new AnchorLeaveBitmapData());
    }
}
