/*
 * Turns mic panel events into room connection messages or activity actions for a given user
 * number; each override runs its base callback first.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.LikeyyMicPanel;

class MicStateCallback extends LikeyyMicPanel.LikeyyMicStateCallback {

    final FullScreenPullActivity activity;

    MicStateCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicStateChanged(String userNumber, boolean on) {
        super.onMicStateChanged(userNumber, on);
        // true sends voice-on and false sends voice-off, each with an empty string as the second
        // argument.
        if (on) {
            activity.roomConnectHelper.sendMicVoiceOn(userNumber, "");
        } else {
            activity.roomConnectHelper.sendMicVoiceOff(userNumber, "");
        }
    }

    @Override
    public void onUserClicked(String userNumber) {
        super.onUserClicked(userNumber);
        // Opens the user info view with null as the second argument.
        activity.showUserInfo(userNumber, null);
    }

    @Override
    public void onUserAction(String userNumber, String action) {
        super.onUserAction(userNumber, action);
        // The action string is not read; every action sends a mic cancel for that user.
        activity.roomConnectHelper.sendMicCancel(userNumber);
    }

    @Override
    public void onUserStateChanged(String userNumber, String state, boolean on) {
        super.onUserStateChanged(userNumber, state, on);
        // Only the on flag decides the message; the state string is not used, so this behaves like
        // onMicStateChanged.
        if (on) {
            activity.roomConnectHelper.sendMicVoiceOn(userNumber, "");
        } else {
            activity.roomConnectHelper.sendMicVoiceOff(userNumber, "");
        }
    }

    @Override
    public void onUserSelected(String userNumber) {
        // Only the base behavior runs; no message is sent.
        super.onUserSelected(userNumber);
    }
}
