/*
 * Runnable that sets up the audio room background from the room's background path. If the file
 * there exists it is loaded directly; otherwise the bundled room and user-list images are placed
 * in the activity's shared bitmapData and posted on EventBus, and a path with no file is then
 * downloaded and loaded. It reads and writes activity.bitmapData from whichever thread runs it.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.graphics.Bitmap;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.audio.BitmapData;
import com.bratetix.commonapp.util.HttpManager;

import java.io.File;

import lib.util.BitmapUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

class BackgroundLoader implements Runnable {
    AudioPullActivity activity;

    BackgroundLoader(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String roombg = activity.mRoomInfo.getRoomBGPath();
        boolean needDown = false;
        boolean needDefaultBg = false;
        // Three cases: an empty path gives the defaults only, an existing file is loaded with no
        // defaults, and a path with no file gives the defaults first and then a download.
        if (StringUtil.isEmptyOrNull(roombg)) {
            needDefaultBg = true;
        } else {
            File file = new File(roombg);
            if (file.exists()) {
                activity.loadBGfromFile(roombg);
            } else {
                needDefaultBg = true;
                needDown = true;
            }
        }
        if (needDefaultBg) {//使用系统的默认背景
            // Existing bitmaps are kept unless null or recycled, so repeated runs decode each
            // resource only when needed.
            if (activity.bitmapData == null) {
                activity.bitmapData = new BitmapData();
            }
            Bitmap oldBit = activity.bitmapData.bitmap;
            if (oldBit == null || oldBit.isRecycled()) {
                Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.audio_room_bg);
                activity.bitmapData.bitmap = bitmap;
            }

            Bitmap oldListBit = activity.bitmapData.bitmap1;
            if (oldListBit == null || oldListBit.isRecycled()) {
                Bitmap bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.audio_userlist_bg);
                activity.bitmapData.bitmap1 = bitmap;
            }
            // The same bitmapData object is posted every time, carrying both bitmap and bitmap1.
            EventBus.getDefault().post(activity.bitmapData);
        }
        if (needDown) {
            // Downloads from the room's background URL into roombg; the file is loaded only when
            // the download reports success, so the defaults stay in place otherwise.
            boolean result = HttpManager.getInstance(activity.getApplication()).downloadFile(activity.mRoomInfo.getRoomBGURL(), roombg, null);
            if (result) {
                activity.loadBGfromFile(roombg);
            }
        }
    }
}
