/*
 * Handles the anchor's more-functions menu. Two toggles flip display flags held on luxGiftView,
 * one item opens the game list, and one launches the music screen. Each toggle reads the flag back
 * after setting it, shows a toast for the new state, then pushes the same value into
 * mRoomFunctionDialog so the menu and the view agree.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;

class MoreFunctionListener extends MoreFunctionDialog.MoreFunctionCallback {
    final AudioPushActivity activity;

    MoreFunctionListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onLuxGiftToggled() {
        super.onLuxGiftToggled();
        activity.luxGiftView.setLuxGiftOn(!activity.luxGiftView.isLuxGiftOn());
        if (activity.luxGiftView.isLuxGiftOn()) {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_13));
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_14));
        }
        // The value comes from the view after the flip, so the dialog shows what is actually
        // stored.
        activity.mRoomFunctionDialog.setLuxGiftOn(activity.luxGiftView.isLuxGiftOn());
    }

    @Override
    public void onGameListOpen() {
        super.onGameListOpen();
        activity.showGameList();
    }

    @Override
    public void onGiftTipToggled() {
        super.onGiftTipToggled();
        activity.luxGiftView.setGiftTipOn(!activity.luxGiftView.isGiftTipOn());
        if (activity.luxGiftView.isGiftTipOn()) {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_11));
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_12));
        }
        // Same pattern as the luxury gift toggle: flip, read back, toast, then sync the dialog.
        activity.mRoomFunctionDialog.setGiftTipOn(activity.luxGiftView.isGiftTipOn());
    }

    @Override
    public void onMusicClick() {
        super.onMusicClick();
        // The music screen is found by its registry key and receives the current background music
        // state and the publisher's mix volume, so mPublisher must already be set.
        Intent intent = new Intent();
        intent.putExtra("STEPINDEX", 0);
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("MUSICPLAYING", activity.mPlayIngMusicBG);
        intent.putExtra("AUDIOMIXVOLUMN", activity.mPublisher.getAudioMixVolume());
        ActivityRegistry.getActivity("MUSICSHAREACTIVITY").startActivity(activity, intent);
    }
}
