/*
 * Sends the PK invite picked in PkToZhuBoDialog. While isInRTCTime() is true the dialog is only
 * cancelled and no invite is sent. Otherwise an invite to a non-empty target is sent with the
 * current mRoomNumber and the dialog closes. An empty target leaves the dialog open and sends
 * nothing.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkToZhuBoDialog;

import lib.util.StringUtil;

class PkToZhuBoListener extends PkToZhuBoDialog.PkInviteListener {
    final FullScreenPullActivity activity;

    PkToZhuBoListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPkInvite(String roomNumber) {
        super.onPkInvite(roomNumber);
        if (this.activity.isInRTCTime()) {
            this.activity.pkToZhuBoDialog.cancel();
        } else if (!StringUtil.isEmptyOrNull(roomNumber)) {
            // The room-number invite always sends an empty userid.
            this.activity.roomConnectHelper.sendPkInvite(this.activity.mRoomNumber, "", roomNumber);
            this.activity.pkToZhuBoDialog.cancel();
        }
    }

    @Override
    public void onPkInviteWithName(String userid, String usernumber) {
        super.onPkInviteWithName(userid, usernumber);
        if (this.activity.isInRTCTime()) {
            this.activity.pkToZhuBoDialog.cancel();
        } else if (!StringUtil.isEmptyOrNull(usernumber) || !StringUtil.isEmptyOrNull(userid)) {
            // A userid of "-/-" is sent as an empty string. For example, userid "-/-" with
            // usernumber "8801" sends ("", "8801"), while any other userid is sent unchanged.
            if (userid.equals("-/-")) {
                this.activity.roomConnectHelper.sendPkInvite(this.activity.mRoomNumber, "", usernumber);
            } else {
                this.activity.roomConnectHelper.sendPkInvite(this.activity.mRoomNumber, userid, usernumber);
            }
            this.activity.pkToZhuBoDialog.cancel();
        }
    }
}
