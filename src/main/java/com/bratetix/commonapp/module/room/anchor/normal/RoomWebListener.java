/*
 * Bridges gestures and requests from the in-room web game view to the activity. Drag callbacks
 * pass their offsets straight to the activity's transView and doneTransView methods. The up, down
 * and reset callbacks reposition the bottom icons, message list and gift panel and update the
 * shared hasTransViewDown and hasTransGameRight flags. The remaining callbacks close the activity,
 * open the input box, show a luxury gift or send a gift.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.view.View;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

class RoomWebListener extends RoomWebRL.WebListener {

    final FullScreenPushActivity activity;

    RoomWebListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onCheckKeyboard() {
        activity.checkKeyBoard();
    }

    @Override
    public void onShowLuxGift(String content) {
        super.onShowLuxGift(content);
        activity.luxGiftView.showGift(content, true);
    }

    @Override
    public void onViewUp() {
        activity.showRoomView();
        activity.bottomIconView.stopAnim();
        // With a game shown, the icons and messages slide up by the game height, so a game height
        // of 300 moves them to -300. Without a game they are hidden as INVISIBLE, which keeps
        // their layout space.
        if (activity.roomWebRL.isGameShown()) {
            activity.bottomIconView.animateTransY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
            activity.roomMsgRL.animateOffsetY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        } else {
            activity.bottomIconView.setVisibility(View.INVISIBLE);
            activity.roomMsgRL.setVisibility(View.INVISIBLE);
        }
        // A gift panel with height 0 is skipped; otherwise the panel animates using its own
        // height.
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.hasTransViewDown = false;
    }

    @Override
    public void onViewDown() {
        activity.bottomIconView.stopAnim();
        if (activity.roomWebRL.isGameShown()) {
            activity.bottomIconView.animateTransY(0, activity.viewAniTime);
            activity.roomMsgRL.animateOffsetY(0, activity.viewAniTime);
        } else {
            activity.bottomIconView.setVisibility(View.VISIBLE);
            activity.roomMsgRL.setVisibility(View.VISIBLE);
        }
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        // Down mirrors up: offsets return to 0 or the views become VISIBLE, the room view is
        // hidden, and the game-right flag is cleared.
        activity.hideRoomView();
        activity.hasTransViewDown = true;
        activity.hasTransGameRight = false;
    }

    @Override
    public void onViewReset() {
        activity.bottomIconView.stopAnim();
        if (activity.roomWebRL.isGameShown()) {
            activity.bottomIconView.animateTransY(0, activity.viewAniTime);
            activity.roomMsgRL.animateOffsetY(0, activity.viewAniTime);
        } else {
            activity.bottomIconView.setVisibility(View.VISIBLE);
            activity.roomMsgRL.setVisibility(View.VISIBLE);
        }
        // Reset restores the same layout as down but shows the room view, and it leaves the gift
        // panel and hasTransGameRight unchanged.
        activity.showRoomView();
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
    public void onSendGift(String msg) {
        super.onSendGift(msg);
        // Sends msg with the int arguments 1 and 1, the room owner's userid, the current user's id
        // and nickname, two empty strings, and the room's showid and number.
        activity.roomConnectHelper.sendGift(msg, 1, 1, activity.mRoomInfo.userid, "", activity.mUserInfo.userid, activity.mUserInfo.nickname, "", activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onShowInput() {
        activity.roomEditView.showInput();
    }

    @Override
    public void onTransDown(float dy) {
        activity.transViewDown(dy);
    }

    @Override
    public void onTransUp(float dy) {
        activity.transViewUp(dy);
    }

    @Override
    public void onReleaseDown(float dx, float dy, ArrayList<Touch> vs) {
        activity.doneTransViewDown(dx, dy, vs);
    }

    @Override
    public void onReleaseRight(float dx, float dy, ArrayList<Touch> vs) {
        activity.doneTransViewRight(dx, dy, vs);
    }

    @Override
    public void onReleaseUp(float dx, float dy, ArrayList<Touch> vs) {
        activity.doneTransViewUp(dx, dy, vs);
    }
}
