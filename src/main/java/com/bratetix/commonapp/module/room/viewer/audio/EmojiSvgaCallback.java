/*
 * Sends the chosen SVGA emoji's tag as a public room message only while activity.isRtcOn is true,
 * and otherwise shows a tip toast and sends nothing.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaListener;

class EmojiSvgaCallback extends EmojiSvgaListener {
    AudioPullActivity activity;

    EmojiSvgaCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(EmojiSvgaItem mSelectItem) {
        super.onEmojiSelected(mSelectItem);
        if (activity.isRtcOn) {
            activity.roomConnectHelper.sendPublicMessage(mSelectItem.tag);
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.audioroom_emoji_svga_tip));
        }
    }
}
