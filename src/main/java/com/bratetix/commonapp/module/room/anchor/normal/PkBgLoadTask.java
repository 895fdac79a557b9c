/*
 * Decodes the PK background bitmaps from resources into the activity's fields, then posts a
 * PkExtraBmData event so subscribers know the bitmaps are ready.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;

import org.greenrobot.eventbus.EventBus;

import lib.util.BitmapUtil;

class PkBgLoadTask implements Runnable {

    final FullScreenPushActivity activity;

    PkBgLoadTask(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        // The extra bitmap is loaded only when its view exists; otherwise mPkExtraBitmap keeps
        // whatever value it had before.
        if (activity.iv_pu_above_bottom_extra != null) {
            activity.mPkExtraBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.pk_extra_bgimg);
        }
        activity.mPkBGBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_pk_bg);
        EventBus.getDefault().post(new PkExtraBmData());
    }
}
