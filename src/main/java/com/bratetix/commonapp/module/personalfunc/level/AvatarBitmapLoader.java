package com.bratetix.commonapp.module.personalfunc.level;

import android.graphics.Bitmap;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the user's avatar as the large picture off the main thread and posts the screen's
 * bitmaps; a failed load posts nothing.
 */
class AvatarBitmapLoader implements Runnable {

    private final MyLevelActivity activity;

    AvatarBitmapLoader(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserCache user = UserCache.getInstance().getCache();
        try {
            Bitmap bitmap = Glide.with(activity.getApplicationContext()).asBitmap()
                    .load(ApiUrls.getAvatarByUid(user.userid, user.update_avatar_time)).submit().get();
            BitmapData data = activity.bitmapData;
            if (data == null) {
                data = new BitmapData();
                activity.bitmapData = data;
            }
            data.bitmap = bitmap;
            EventBus.getDefault().post(data);
        } catch (Exception e) {
            // interrupted by the screen closing, or the load failed
        }
    }
}
