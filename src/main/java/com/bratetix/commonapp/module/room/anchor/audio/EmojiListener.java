/*
 * Sends a chosen animated emoji to the room as a public message carrying its tag, but only while
 * the RTC session is on; otherwise a short toast appears instead.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaListener;

class EmojiListener extends EmojiSvgaListener {
    final AudioPushActivity activity;

    EmojiListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onEmojiSelected(EmojiSvgaItem item) {
        super.onEmojiSelected(item);
        if (activity.isRtcOn) {
            activity.roomConnectHelper.sendPublicMessage(item.tag);
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.audioroom_emoji_svga_tip));
        }
    }
}
