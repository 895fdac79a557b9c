/*
 * Decodes the level detail drawable on a worker thread, stores it in the activity's BitmapData,
 * and posts that object on EventBus.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the level detail picture off the main thread and posts the screen's bitmaps.
 */
class LevelDetailBitmapLoader implements Runnable {

    private final MyLevelActivity activity;

    LevelDetailBitmapLoader(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtil.resToBitmap(activity.getResources(), R.drawable.bg_level_detail_personal);
        // The BitmapData is created only if AvatarBitmapLoader has not made it yet. Both loaders
        // fill their own field and post the same object, so a post can carry one bitmap or both.
        BitmapData data = activity.bitmapData;
        if (data == null) {
            data = new BitmapData();
            activity.bitmapData = data;
        }
        data.leveldetailBM = bitmap;
        EventBus.getDefault().post(data);
    }
}
