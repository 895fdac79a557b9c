/*
 * Decodes the marry room background into the activity's mMarryBitmap, then posts a
 * MarryExtraBmData event.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;

import lib.util.BitmapUtil;
import org.greenrobot.eventbus.EventBus;

class MarryBgLoader implements Runnable {

    final FullScreenPullActivity activity;

    MarryBgLoader(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mMarryBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.marry_room_bg);
        // Posted after the field is set so subscribers can read it.
        EventBus.getDefault().post(new MarryExtraBmData());
    }
}
