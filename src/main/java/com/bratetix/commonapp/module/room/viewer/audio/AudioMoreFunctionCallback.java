/*
 * Handles the more-function dialog's actions for the audio pull activity: it toggles the LuxGift
 * and gift-tip flags on luxGiftView, opens the game list, and launches the music screen. Each
 * toggle flips the view's flag, reads it back, shows the matching toast and then copies the flag
 * to mRoomFunctionDialog, so the view stays the single source of the state.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;

class AudioMoreFunctionCallback extends MoreFunctionDialog.MoreFunctionCallback {
    AudioPullActivity activity;

    AudioMoreFunctionCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLuxGiftToggled() {
        super.onLuxGiftToggled();
        // Reading the flag back after setting it makes the toast follow the view's actual state:
        // ROOM_tip_13 when it ends up on, ROOM_tip_14 when off.
        activity.luxGiftView.setLuxGiftOn(!activity.luxGiftView.isLuxGiftOn());
        if (activity.luxGiftView.isLuxGiftOn()) {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_13));
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_14));
        }
        // Keeps the dialog's switch in line with the view, so it shows the current state when
        // reopened.
        activity.mRoomFunctionDialog.setLuxGiftOn(activity.luxGiftView.isLuxGiftOn());
    }

    @Override
    public void onGameListOpen() {
        super.onGameListOpen();
        activity.showGameList();
    }

    /**
     * Same pattern as onLuxGiftToggled: flip, read back, toast, then sync the dialog.
     */
    @Override
    public void onGiftTipToggled() {
        super.onGiftTipToggled();
        activity.luxGiftView.setGiftTipOn(!activity.luxGiftView.isGiftTipOn());
        if (activity.luxGiftView.isGiftTipOn()) {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_11));
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_12));
        }
        activity.mRoomFunctionDialog.setGiftTipOn(activity.luxGiftView.isGiftTipOn());
    }

    @Override
    public void onMusicClick() {
        super.onMusicClick();
        // Passes step index 0, a from-room flag, mPlayIngMusicBG and the publisher's current audio
        // mix volume, then starts the activity registered under MUSICSHAREACTIVITY through
        // ActivityRegistry.
        Intent intent = new Intent();
        intent.putExtra("STEPINDEX", 0);
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("MUSICPLAYING", activity.mPlayIngMusicBG);
        intent.putExtra("AUDIOMIXVOLUMN", activity.mPublisher.getAudioMixVolume());
        ActivityRegistry.getActivity("MUSICSHAREACTIVITY").startActivity(activity, intent);
    }
}
