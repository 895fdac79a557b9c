/*
 * Turns choices made on the PK apply panel into room-connection messages. Every handler splits on
 * pk_type: 1 picks the single-PK send, and any other value picks the team or luandou send.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkApplyPanel;
import com.bratetix.live.entity.PKApplyInfo;

class PkApplyListener extends PkApplyPanel.PkApplyCallbackBase {

    final FullScreenPushActivity activity;

    PkApplyListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        // Inside RTC time an apply is relayed as an RTC apply; outside it the request is agreed
        // directly. For example, pk_type 2 outside RTC time goes to sendLuandouPkAgree.
        if (activity.isInRTCTime()) {
            if (info.pk_type==1) {
                activity.roomConnectHelper.sendRtcPkApply(info.from, activity.mRoomNumber, info.time);
            } else {
                activity.roomConnectHelper.sendRtcTeamPkApply(info.from, activity.mRoomNumber, info.time);
            }

        } else {
            if (info.pk_type==1) {
                activity.roomConnectHelper.sendPkAgree(info.from, activity.mRoomNumber, info.time);
            } else {
                activity.roomConnectHelper.sendLuandouPkAgree(info.from, activity.mRoomNumber, info.time);
            }

        }
    }

    @Override
    public void onPkApplyAccepted(PKApplyInfo info) {
        super.onPkApplyAccepted(info);
        // An accepted apply always uses the RTC sends, whatever isInRTCTime would report.
        if(info.pk_type==1){
            activity.roomConnectHelper.sendRtcPkApply(info.from, activity.mRoomNumber, info.time);
        }else {
            activity.roomConnectHelper.sendRtcTeamPkApply(info.from, activity.mRoomNumber, info.time);
        }
    }

    /** A refused PK is told to the other anchor; pk_type splits as in onPkApply. */
    @Override
    public void onPkRefuse(PKApplyInfo info) {
        // Unlike the other two handlers, this one calls no base method before sending.
        if (info.pk_type == 1) {
            activity.roomConnectHelper.sendPkRefuse(info.from, activity.mRoomNumber, info.time);
        } else {
            activity.roomConnectHelper.sendPkRefuseToZhubo(info.from, activity.mRoomNumber, info.time);
        }
    }
}
