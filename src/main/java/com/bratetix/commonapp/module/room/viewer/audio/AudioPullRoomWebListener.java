/*
 * Links the room's web game panel to AudioPullActivity. Panel gestures report drag progress and
 * release through the trans and release callbacks, which the activity turns into view movement.
 * The up, down and reset callbacks move the bottom icons, message list and gift panel and keep
 * hasTransViewDown and hasTransGameRight in step. The panel can also close the room, open the
 * input box and send gifts.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.view.View;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;

import java.util.ArrayList;

class AudioPullRoomWebListener extends RoomWebRL.WebListener {

    final AudioPullActivity activity;

    AudioPullRoomWebListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckKeyboard() {
        // The check itself is done by the activity.
        activity.checkKeyBoard();
    }

    @Override
    public void onShowLuxGift(String gift) {
        super.onShowLuxGift(gift);
        // The true flag is passed with every gift from the panel.
        activity.luxGiftView.showGift(gift, true);
    }

    @Override
    public void onViewUp() {

        // Any running icon animation is stopped first, so the new one starts from where the icons
        // are now.
        activity.bottomIconView.stopAnim();
        // Views up lifts the icons by the game height, hides messages and shows the room view.
        activity.bottomIconView.animateTransY(-activity.roomWebRL.getGameHeight(), activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.INVISIBLE);
        // The gift panel is animated only when it has a height, so a zero height leaves it alone.
        if (activity.roomgiftRL.getViewHeight() != 0) {
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        // Cleared so the activity knows views are no longer in the down state.
        activity.hasTransViewDown = false;
        activity.showRoomView();
    }

    @Override
    public void onViewDown() {
        // Views down returns icons to 0, shows messages and hides the room view, then sets
        // hasTransViewDown and clears hasTransGameRight.
        activity.bottomIconView.stopAnim();
        activity.bottomIconView.animateTransY(0.0F, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        if (activity.roomgiftRL.getViewHeight() != 0) {
            // Same guard as in onViewUp: the gift panel moves only when its height is non-zero.
            activity.roomgiftRL.animatePanel(activity.roomgiftRL.getViewHeight(), activity.viewAniTime);
        }
        activity.hideRoomView();
        activity.hasTransViewDown = true;
        activity.hasTransGameRight = false;
    }

    @Override
    public void onViewReset() {
        // Views reset puts icons and messages back like views down, but keeps the room view shown
        // and leaves hasTransGameRight as is.
        activity.bottomIconView.stopAnim();
        // Returns icons to 0 like onViewDown, but the gift panel is left where it is.
        activity.bottomIconView.animateTransY(0.0F, activity.viewAniTime);
        activity.roomMsgRL.setVisibility(View.VISIBLE);
        activity.hasTransViewDown = true;
        activity.showRoomView();
    }

    @Override
    public void onClose() {
        // Closing the game panel finishes the whole room activity.
        activity.finish();
    }

    @Override
    public void onDoneTransUp() {
        // The no-argument form, as opposed to the release callbacks below, which pass progress and
        // touches.
        activity.doneTransViewUp();
    }

    @Override
    public void onSendGift(String msg) {
        super.onSendGift(msg);
        // The message string is sent as the gift id, with count 1 and type 1, to the room owner
        // with an empty nickname.
        activity.roomConnectHelper.sendGift(msg, 1, 1,
                activity.mRoomInfo.userid, "", activity.mUserInfo.userid,
                activity.mUserInfo.nickname, "", activity.mRoomInfo.showid,
                activity.mRoomNumber);
    }

    @Override
    public void onShowInput() {
        activity.roomEditView.showInput();
    }

    @Override
    public void onTransDown(float progress) {
        // Drag progress goes to the activity, which moves the views; release is reported
        // separately.
        activity.transViewDown(progress);
    }

    @Override
    public void onTransUp(float progress) {
        activity.transViewUp(progress);
    }

    @Override
    public void onReleaseDown(float progress, float rawX, ArrayList<Touch> touchList) {
        // On release the activity gets the final progress, the touch position and the touch list
        // to settle the views.
        activity.doneTransViewDown(progress, rawX, touchList);
    }

    @Override
    public void onReleaseRight(float progress, float offset, ArrayList<Touch> touchList) {
        activity.doneTransViewRight(progress, offset, touchList);
    }

    @Override
    public void onReleaseUp(float progress, float rawY, ArrayList<Touch> touchList) {
        activity.doneTransViewUp(progress, rawY, touchList);
    }
}
