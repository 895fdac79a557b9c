/*
 * Links the room web and game panel to the activity. Drag and release gestures go to the
 * activity's trans view methods, gift and lux gift requests go to the connection and the lux gift
 * view, and view up, down and reset events move the bottom icons, message list and gift panel. The
 * activity's hasTransViewDown and hasTransGameRight flags record the layout each of these events
 * leaves behind.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

class RoomWebListener extends RoomWebRL.WebListener {
    final FullScreenPullActivity activity;

    RoomWebListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckKeyboard() {
        this.activity.checkKeyBoard();
    }

    @Override
    public void onTransDown(float distance) {
        this.activity.transViewDown(distance);
    }

    @Override
    public void onReleaseDown(float x, float y, ArrayList<Touch> touches) {
        this.activity.doneTransViewDown(x, y, touches);
    }

    @Override
    public void onSendGift(String giftId) {
        super.onSendGift(giftId);
        // A web gift is sent once with combo 1 to the anchor's id, with an empty receiver
        // nickname.
        this.activity.roomConnectHelper.sendGift(giftId, 1, 1, this.activity.mRoomInfo.userid, "", this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, "", this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    @Override
    public void onShowInput() {
        this.activity.roomEditView.showInput();
    }

    @Override
    public void onTransUp(float distance) {
        this.activity.transViewUp(distance);
    }

    @Override
    public void onReleaseRight(float x, float y, ArrayList<Touch> touches) {
        this.activity.doneTransViewRight(x, y, touches);
    }

    @Override
    public void onShowLuxGift(String giftId) {
        super.onShowLuxGift(giftId);
        this.activity.luxGiftView.showGift(giftId, true);
    }

    @Override
    public void onViewUp() {
        this.activity.showRoomView();
        // The running icon animation is stopped before a new target is set.
        this.activity.bottomIconView.stopAnim();
        // Move the bottom views above the game panel, or hide them when it cannot be animated
        if (this.activity.roomWebRL.isGameShown()) {
            this.activity.bottomIconView.animateTransY(-this.activity.roomWebRL.getGameHeight(), this.activity.viewAniTime);
            this.activity.roomMsgRL.animateOffsetY(-this.activity.roomWebRL.getGameHeight(), this.activity.viewAniTime);
        } else {
            this.activity.bottomIconView.setVisibility(View.INVISIBLE);
            this.activity.roomMsgRL.setVisibility(View.INVISIBLE);
        }
        // A gift panel of zero height is left alone; otherwise it animates toward its own height
        // over the same duration.
        if (this.activity.roomgiftRL.getViewHeight() != 0) {
            this.activity.roomgiftRL.animatePanel(this.activity.roomgiftRL.getViewHeight(), this.activity.viewAniTime);
        }
        // Moving up clears hasTransViewDown; onViewDown and onViewReset both set it again.
        this.activity.hasTransViewDown = false;
    }

    @Override
    public void onReleaseUp(float contentx, float contenty, ArrayList<Touch> list) {
        this.activity.doneTransViewUp(contentx, contenty, list);
    }

    @Override
    public void onViewDown() {
        this.activity.bottomIconView.stopAnim();
        // Down returns the bottom views to offset 0, or makes them visible when the game is not
        // shown, then hides the room view.
        if (this.activity.roomWebRL.isGameShown()) {
            this.activity.bottomIconView.animateTransY(0.0F, this.activity.viewAniTime);
            this.activity.roomMsgRL.animateOffsetY(0.0F, this.activity.viewAniTime);
        } else {
            this.activity.bottomIconView.setVisibility(View.VISIBLE);
            this.activity.roomMsgRL.setVisibility(View.VISIBLE);
        }
        if (this.activity.roomgiftRL.getViewHeight() != 0) {
            this.activity.roomgiftRL.animatePanel(this.activity.roomgiftRL.getViewHeight(), this.activity.viewAniTime);
        }
        this.activity.hideRoomView();
        this.activity.hasTransViewDown = true;
        // Only moving down clears hasTransGameRight; reset leaves it as it was.
        this.activity.hasTransGameRight = false;
    }

    @Override
    public void onViewReset() {
        this.activity.bottomIconView.stopAnim();
        if (this.activity.roomWebRL.isGameShown()) {
            this.activity.bottomIconView.animateTransY(0.0F, this.activity.viewAniTime);
            this.activity.roomMsgRL.animateOffsetY(0.0F, this.activity.viewAniTime);
        } else {
            this.activity.bottomIconView.setVisibility(View.VISIBLE);
            this.activity.roomMsgRL.setVisibility(View.VISIBLE);
        }
        // Reset restores the bottom views like onViewDown but leaves the gift panel alone and
        // shows the room view instead of hiding it.
        this.activity.showRoomView();
        this.activity.hasTransViewDown = true;
    }

    @Override
    public void onClose() {
        this.activity.finish();
    }

    @Override
    public void onDoneTransUp() {
        // This uses the no-argument doneTransViewUp, unlike onReleaseUp, which passes the touch
        // point and touches.
        this.activity.doneTransViewUp();
    }
}
