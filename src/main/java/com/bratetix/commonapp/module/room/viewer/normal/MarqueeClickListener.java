/*
 * Opens the room marquee's link in the web page activity when the marquee is clicked.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.config.UrlBuilder;

import lib.util.StringUtil;

class MarqueeClickListener implements View.OnClickListener {
    final FullScreenPullActivity activity;

    MarqueeClickListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when mTipCache is null or its URL is empty. Otherwise the user's token
        // is appended through UrlBuilder, and the result is passed under the "URL" extra to the
        // activity registered as WEBACTIVITY.
        if (this.activity.mTipCache != null && !StringUtil.isEmptyOrNull(this.activity.mTipCache.room_marquee_msg_url)) {
            Intent intent = new Intent();
            intent.putExtra("URL", UrlBuilder.appendToken(this.activity.mTipCache.room_marquee_msg_url, this.activity.mUserInfo.token));
            ActivityRegistry.getActivity("WEBACTIVITY").startActivity(this.activity, intent);
        }
    }
}
