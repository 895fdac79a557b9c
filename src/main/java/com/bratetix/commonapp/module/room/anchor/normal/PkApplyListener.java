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
        // During RTC time the PK is refused, else accepted. pk_type 1 sends the plain answer, and
        // every other value, including unexpected ones, sends the team variant.
        if (activity.isInRTCTime()) {
            if (info.pk_type==1) {
                activity.roomConnectHelper.sendPkRefuse(info.from, activity.mRoomNumber, info.time);
            } else {
                activity.roomConnectHelper.sendPkRefuseToZhubo(info.from, activity.mRoomNumber, info.time);
            }

        } else {
            if (info.pk_type==1) {
                activity.roomConnectHelper.sendPkAgree(info.from, activity.mRoomNumber, info.time);
            } else {
                activity.roomConnectHelper.sendLuandouPkAgree(info.from, activity.mRoomNumber, info.time);
            }

        }
    }

    /**
     * Always refuses, whatever isInRTCTime returns. The pk_type split is the same as in
     * onPkApply.
     */
    @Override
    public void onPkApplyAccepted(PKApplyInfo info) {
        super.onPkApplyAccepted(info);
        if(info.pk_type==1){
            activity.roomConnectHelper.sendPkRefuse(info.from, activity.mRoomNumber, info.time);
        }else {
            activity.roomConnectHelper.sendPkRefuseToZhubo(info.from, activity.mRoomNumber, info.time);
        }
    }
}
