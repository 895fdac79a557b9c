/*
 * Connects the room's game web panel to AudioPushActivity. It covers drag and release gestures,
 * panel up, down and reset, input and keyboard requests, luxury gift playback, gift sending and
 * closing. Up, down and reset each move the bottom icon bar and the message list and update the
 * activity's hasTransViewDown flag.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.view.View;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

class AnchorRoomWebListener extends RoomWebRL.WebListener {

    final AudioPushActivity activity;

    AnchorRoomWebListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckKeyboard() {
        // Unlike most overrides here, this one and several below skip the base handler.
        activity.checkKeyBoard();
    }

    @Override
    public void onShowLuxGift(String url) {
        super.onShowLuxGift(url);
        activity.luxGiftView.showGift(url, true);
    }

    @Override
    public void onViewUp() {
        activity.bottomIconView.stopAnim();
        // Raises the icon bar by the game panel's height; stopAnim first stops any animation
        // already running on it.
        activity.bottomIconView.animateTransY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.INVISIBLE);
        // The gift panel is re-animated only when it has a height; a zero height is skipped.
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.hasTransViewDown = false;

        activity.showRoomView();
    }

    @Override
    public void onViewDown() {
        activity.bottomIconView.stopAnim();
        activity.bottomIconView.animateTransY(0.0f, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }

        // Down hides the room view and clears hasTransGameRight; reset differs by showing the room
        // view and leaving that flag alone.
        activity.hideRoomView();
        activity.hasTransViewDown = true;
        activity.hasTransGameRight = false;

    }

    @Override
    public void onViewReset() {
        activity.bottomIconView.stopAnim();
        activity.bottomIconView.animateTransY(0.0f, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        activity.hasTransViewDown = true;
        activity.showRoomView();
    }

    @Override
    public void onClose() {
        activity.finish();
    }

    @Override
    public void onDoneTransUp() {
        activity.doneTransViewUp();
    }

    @Override
    public void onSendGift(String userid) {
        super.onSendGift(userid);
        // Sends a gift from the current user to the target with fixed arguments 1 and 1, tagged
        // with the room owner, show id and room number. mRoomInfo and mUserInfo must already be
        // set.
        activity.roomConnectHelper.sendGift(userid, 1, 1, activity.mRoomInfo.userid, "", activity.mUserInfo.userid, activity.mUserInfo.nickname, "", activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onShowInput() {
        activity.roomEditView.showInput();
    }

    @Override
    public void onTransDown(float parent) {
        activity.transViewDown(parent);
    }

    @Override
    public void onTransUp(float parent) {
        activity.transViewUp(parent);
    }

    @Override
    public void onReleaseDown(float f1, float f2, ArrayList<Touch> f3) {
        // Release positions and touch lists are passed through unchanged.
        activity.doneTransViewDown(f1, f2, f3);
    }

    @Override
    public void onReleaseRight(float f1, float f2, ArrayList<Touch> f3) {
        activity.doneTransViewRight(f1, f2, f3);
    }

    @Override
    public void onReleaseUp(float f1, float f2, ArrayList<Touch> f3) {
        activity.doneTransViewUp(f1, f2, f3);
    }

}
