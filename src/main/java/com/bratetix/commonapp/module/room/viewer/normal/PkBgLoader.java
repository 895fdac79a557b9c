/*
 * Decodes the PK backgrounds into the activity, then posts a PkExtraBmData event once they are
 * assigned.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;

import lib.util.BitmapUtil;
import org.greenrobot.eventbus.EventBus;

class PkBgLoader implements Runnable {

    final FullScreenPullActivity activity;

    PkBgLoader(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The extra bitmap is decoded only when the extra image view exists; otherwise
        // mPkExtraBitmap keeps its earlier value, which may be null.
        if (activity.iv_pu_above_bottom_extra != null) {
            activity.mPkExtraBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.pk_extra_bgimg);
        }
        // The main PK background is decoded in every case.
        activity.mPkBGBitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.room_pk_bg);
        EventBus.getDefault().post(new PkExtraBmData());
    }
}
