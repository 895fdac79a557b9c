/*
 * Runnable that chooses the audio room background for AudioPushActivity. If the stored path points
 * to an existing file, the activity loads it. Otherwise the default background and user-list
 * bitmaps are decoded from resources into the shared bitmapData and posted on the EventBus. A path
 * whose file is missing also starts a download to that path, which is loaded if it succeeds.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.HttpManager;

import java.io.File;

import lib.util.BitmapUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

class RoomBgLoader implements Runnable {

    final AudioPushActivity activity;

    RoomBgLoader(AudioPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = activity.mRoomInfo.getRoomBGPath();

        // needlocal stays true when the file is missing, so the defaults are posted before the
        // download starts.
        boolean needlocal = true;
        boolean needDown = false;
        if (!StringUtil.isEmptyOrNull(path)) {
            File file = new File(path);
            if (file.exists()) {
                activity.loadBGfromFile(path);
                needlocal = false;
            } else {
                needDown = true;
            }
        }
        if (needlocal) {
            if (activity.bitmapData == null) {
                activity.bitmapData = new BitmapData();
            }
            // Each bitmap is decoded only when absent or recycled, so repeat runs reuse them.
            if (activity.bitmapData.bitmap == null || activity.bitmapData.bitmap.isRecycled()) {
                Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.audio_room_bg);
                activity.bitmapData.bitmap = bitmap;
            }
            if (activity.bitmapData.bitmap1 == null || activity.bitmapData.bitmap1.isRecycled()) {
                Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.audio_userlist_bg);
                activity.bitmapData.bitmap1 = bitmap;
            }
            EventBus.getDefault().post(activity.bitmapData);
        }

        if (needDown) {
            HttpManager httpManager = HttpManager.getInstance(activity.getApplication());
            // downloadFile returns its result directly, so run waits for the download; a failure
            // leaves the defaults in place.
            boolean success = httpManager.downloadFile(activity.mRoomInfo.getRoomBGURL(), path, null);
            if (success) {
                activity.loadBGfromFile(path);
            }
        }
    }
}
