package com.bratetix.commonapp.module.room.anchor.audio;

import android.view.View;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

/**
 * Maps game web panel events onto the room layout and the room connection.
 */
class AnchorRoomWebListener extends RoomWebRL.RoomWebListener {

    final AudioPushActivity activity;

    AnchorRoomWebListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckKeyBoard() {
        activity.checkKeyBoard();
    }

    @Override
    public void onLuxGift(String url) {
        super.onLuxGift(url);
        activity.luxGiftView.playGift(url, true);
    }

    @Override
    public void onGameExpand() {
        activity.bottomIconView.cancelAnim();
        // The running animation is cancelled first so the two animations do not overlap. The icons
        // are raised by the game height.
        activity.bottomIconView.animateY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.INVISIBLE);
        // The gift panel is hidden only when it currently has a height.
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        // False while the game is expanded, and set back to true on collapse or close.
        activity.hasTransViewDown = false;

        activity.showRoomView();
    }

    @Override
    public void onGameClose() {
        activity.bottomIconView.cancelAnim();
        activity.bottomIconView.animateY(0.0f, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }

        // Close hides the room view, while collapse shows it.
        activity.hideRoomView();
        activity.hasTransViewDown = true;
        // Closing also clears the right shift of the game.
        activity.hasTransGameRight = false;

    }

    @Override
    public void onGameCollapse() {
        activity.bottomIconView.cancelAnim();
        activity.bottomIconView.animateY(0.0f, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        activity.hasTransViewDown = true;
        activity.showRoomView();
    }

    @Override
    public void onExit() {
        activity.finish();
    }

    @Override
    public void onTransUpDone() {
        activity.doneTransViewUp();
    }

    @Override
    public void onSendMessage(String userid) {
        super.onSendMessage(userid);
        // Sent from the current user to userid and tagged with this room's owner, show id and
        // number.
        activity.roomConnectHelper.sendGameMsg(userid, 1, 1, activity.mRoomInfo.userid, "", activity.mUserInfo.userid, activity.mUserInfo.nickname, "", activity.mRoomInfo.showid, activity.mRoomNumber);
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
    public void onDoneTransDown(float f1, float f2, ArrayList<Touch> f3) {
        activity.doneTransViewDown(f1, f2, f3);
    }

    @Override
    public void onDoneTransRight(float f1, float f2, ArrayList<Touch> f3) {
        activity.doneTransViewRight(f1, f2, f3);
    }

    @Override
    public void onDoneTransUp(float f1, float f2, ArrayList<Touch> f3) {
        activity.doneTransViewUp(f1, f2, f3);
    }

}
