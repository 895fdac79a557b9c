/*
 * Turns the game web layer's gestures and callbacks into layout changes on GameRoomActivity. Up,
 * down and reset move the bottom icon bar and the message area over viewAniTime and record the
 * result in hasTransViewDown. Drag and release callbacks are ignored while the game is full
 * screen, except the rightward release. The gift, input, close and keyboard callbacks forward
 * straight to the activity.
 */
package com.bratetix.commonapp.module.room.viewer.game;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

class GameRoomWebListener extends RoomWebRL.WebListener {
    final GameRoomActivity activity;

    GameRoomWebListener(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckKeyboard() {
        activity.checkKeyBoard();
    }

    @Override
    public void onShowLuxGift(String text) {
        super.onShowLuxGift(text);
        activity.luxGiftView.showGift(text, true);
    }

    @Override
    public void onViewUp() {
        // In full screen the raise is skipped entirely, including the flag updates.
        if (activity.roomWebRL.isGameFullScreen()) {
            return;
        }
        // Any running bar animation is stopped before the new translation starts.
        activity.bottomIconView.stopAnim();
        // A negative offset moves the views up: with a game height of 600, the bar and the
        // messages both slide to -600.
        activity.bottomIconView.animateTransY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        activity.roomMsgRL.animateOffsetY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        // The gift panel is animated only when it currently has a height, and it is animated to
        // that same height.
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.showRoomView();
        activity.hasTransViewDown = false;
    }

    @Override
    public void onViewDown() {
        activity.bottomIconView.stopAnim();
        // Down returns the bar and the messages to offset 0, hides the room view and clears
        // hasTransGameRight.
        activity.bottomIconView.animateTransY(0, activity.viewAniTime);
        activity.roomMsgRL.animateOffsetY(0, activity.viewAniTime);
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.hideRoomView();
        activity.hasTransViewDown = true;
        activity.hasTransGameRight = false;
    }

    @Override
    public void onViewReset() {
        activity.bottomIconView.stopAnim();
        activity.bottomIconView.animateTransY(0, activity.viewAniTime);
        activity.roomMsgRL.animateOffsetY(0, activity.viewAniTime);
        activity.showRoomView();
        // Reset restores the offsets as onViewDown does, but it shows the room view and leaves
        // hasTransGameRight unchanged.
        activity.hasTransViewDown = true;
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
    public void onSendGift(String text) {
        super.onSendGift(text);
        // The two 1 values and the empty strings are passed as they are; keep the argument order
        // in step with sendGift.
        activity.roomConnectHelper.sendGift(text, 1, 1,
                activity.mRoomInfo.userid, "", activity.mUserInfo.userid, activity.mUserInfo.nickname, "",
                activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onShowInput() {
        activity.roomEditView.showInput();
    }

    @Override
    public void onTransDown(float x) {
        if (activity.roomWebRL.isGameFullScreen()) {
            return;
        }
        activity.transViewDown(x);
    }

    @Override
    public void onTransUp(float x) {
        if (activity.roomWebRL.isGameFullScreen()) {
            return;
        }
        activity.transViewUp(x);
    }

    @Override
    public void onReleaseDown(float x, float y, ArrayList<Touch> touchList) {
        if (activity.roomWebRL.isGameFullScreen()) {
            return;
        }
        activity.doneTransViewDown(x, y, touchList);
    }

    @Override
    public void onReleaseRight(float x, float y, ArrayList<Touch> touchList) {
        // The rightward release is handled even in full screen, unlike the other releases.
        activity.doneTransViewRight(x, y, touchList);
    }

    @Override
    public void onReleaseUp(float x, float y, ArrayList<Touch> touchList) {
        if (activity.roomWebRL.isGameFullScreen()) {
            return;
        }
        activity.doneTransViewUp(x, y, touchList);
    }
}
