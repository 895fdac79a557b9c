/*
 * Turns PK apply panel events into connection messages, picking the message from whether the room
 * is in RTC time and from the PK type.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkApplyPanel;
import com.bratetix.live.entity.PKApplyInfo;

class PkApplyCallback extends PkApplyPanel.PkApplyCallbackBase {

    final FullScreenPullActivity activity;

    PkApplyCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPkApply(PKApplyInfo pkApplyInfo) {
        super.onPkApply(pkApplyInfo);
        // Four cases: in RTC time, pk_type 1 sends an RTC PK apply and any other type an RTC team
        // PK apply; otherwise pk_type 1 sends a PK agree and any other type a Luandou PK agree.
        if (activity.isInRTCTime()) {
            // For example pk_type 2 inside RTC time goes to sendRtcTeamPkApply, while the same
            // type outside it goes to sendLuandouPkAgree.
            if (pkApplyInfo.pk_type == 1) {
                activity.roomConnectHelper.sendRtcPkApply(pkApplyInfo.from, activity.mRoomNumber, pkApplyInfo.time);
            } else {
                activity.roomConnectHelper.sendRtcTeamPkApply(pkApplyInfo.from, activity.mRoomNumber, pkApplyInfo.time);
            }
        } else {
            if (pkApplyInfo.pk_type == 1) {
                activity.roomConnectHelper.sendPkAgree(pkApplyInfo.from, activity.mRoomNumber, pkApplyInfo.time);
            } else {
                activity.roomConnectHelper.sendLuandouPkAgree(pkApplyInfo.from, activity.mRoomNumber, pkApplyInfo.time);
            }
        }
    }

    @Override
    public void onPkApplyAccepted(PKApplyInfo pkApplyInfo) {
        super.onPkApplyAccepted(pkApplyInfo);
        // isInRTCTime is not checked here; an accepted apply always uses the RTC messages, chosen
        // only by pk_type.
        if (pkApplyInfo.pk_type == 1) {
            activity.roomConnectHelper.sendRtcPkApply(pkApplyInfo.from, activity.mRoomNumber, pkApplyInfo.time);
        } else {
            activity.roomConnectHelper.sendRtcTeamPkApply(pkApplyInfo.from, activity.mRoomNumber, pkApplyInfo.time);
        }
    }
}
