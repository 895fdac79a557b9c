package com.bratetix.commonapp.module.room.viewer.audio;

import android.view.View;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

class AudioPullRoomWebListener extends RoomWebRL.RoomWebListener {

    final AudioPullActivity activity;

    AudioPullRoomWebListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardCheck() {
        activity.checkKeyBoard();
    }

    @Override
    public void onLuxGift(String gift) {
        super.onLuxGift(gift);
        activity.luxGiftView.showLuxGift(gift, true);
    }

    @Override
    public void onGameShrink() {

        // Each handler clears the running translation before starting a new one, so two animations
        // never overlap.
        activity.bottomIconView.clearTransAnim();
        // Shrink lifts the icons by the game height, hides messages and shows the room view.
        activity.bottomIconView.translateY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.INVISIBLE);
        // The gift panel moves down by its own height only once it has a non-zero measured height.
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.hasTransViewDown = false;
        activity.showRoomView();
    }

    @Override
    public void onGameExpand() {
        // Expand returns icons to 0, shows messages and hides the room view, then sets
        // hasTransViewDown and clears hasTransGameRight.
        activity.bottomIconView.clearTransAnim();
        activity.bottomIconView.translateY(0.0F, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.hideRoomView();
        activity.hasTransViewDown = true;
        activity.hasTransGameRight = false;
    }

    @Override
    public void onGameCollapse() {
        // Collapse resets icons and messages like expand, but keeps the room view shown and leaves
        // hasTransGameRight as is.
        activity.bottomIconView.clearTransAnim();
        activity.bottomIconView.translateY(0.0F, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        activity.hasTransViewDown = true;
        activity.showRoomView();
    }

    @Override
    public void onGameClose() {
        activity.finish();
    }

    @Override
    public void onGameTransDone() {
        activity.doneTransViewUp();
    }

    @Override
    public void onGameSend(String msg) {
        super.onGameSend(msg);
        // Game messages go out as a gift: msg fills the gift id slot, count 1, type 1, sent to
        // mRoomInfo.userid with an empty nickname.
        activity.roomConnectHelper.sendGift(msg, 1, 1,
                activity.mRoomInfo.userid, "", activity.mUserInfo.userid,
                activity.mUserInfo.nickname, "", activity.mRoomInfo.showid,
                activity.mRoomNumber);
    }

    @Override
    public void onGameInputHide() {
        activity.roomEditView.showInput();
    }

    @Override
    public void onGameDragDown(float progress) {
        activity.transViewDown(progress);
    }

    @Override
    public void onGameDragUp(float progress) {
        activity.transViewUp(progress);
    }

    @Override
    public void onGameTouchDown(float progress, float rawX, ArrayList<Touch> touchList) {
        activity.doneTransViewDown(progress, rawX, touchList);
    }

    @Override
    public void onGameTouchRight(float progress, float offset, ArrayList<Touch> touchList) {
        activity.doneTransViewRight(progress, offset, touchList);
    }

    @Override
    public void onGameTouchUp(float progress, float rawY, ArrayList<Touch> touchList) {
        activity.doneTransViewUp(progress, rawY, touchList);
    }
}
