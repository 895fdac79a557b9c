/*
 * Opens the marquee link when tapped. If the activity's mTipCache holds a non-empty
 * room_marquee_msg_url, that URL with the user's token appended goes into the "URL" extra and is
 * launched through the activity registered as WEBACTIVITY.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.config.UrlBuilder;

import lib.util.StringUtil;

class RoomMarqueeClickListener implements View.OnClickListener {
    private final FullScreenPushActivity activity;

    RoomMarqueeClickListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null cache or an empty URL makes the click do nothing.
        if (activity.mTipCache != null && !StringUtil.isEmptyOrNull(activity.mTipCache.room_marquee_msg_url)) {
            Intent intent = new Intent();
            String url = UrlBuilder.appendToken(activity.mTipCache.room_marquee_msg_url, activity.mUserInfo.token);
            intent.putExtra("URL", url);
            ActivityRegistry.getActivity("WEBACTIVITY").startActivity(activity, intent);
        }
    }
}
