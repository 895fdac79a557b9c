/*
 * Bridges the follow tip to the activity: a focus request follows the room owner, and hiding the
 * tip hands off to the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.focustip.FocusTipHelper;

class FocusRoomerCallback extends FocusTipHelper.FocusTipCallback {

    final FullScreenPullActivity activity;

    FocusRoomerCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomerFocus() {
        super.onRoomerFocus();
        // The owner's user id and nickname come from mRoomInfo and the room number from
        // mRoomNumber, so both must be set before the tip can fire.
        activity.focusRoomer(activity.mRoomInfo.userid, activity.mRoomNumber, activity.mRoomInfo.nickname);
    }

    @Override
    public void onFollowTipHide() {
        super.onFollowTipHide();
        activity.hideFollowTip();
    }
}
