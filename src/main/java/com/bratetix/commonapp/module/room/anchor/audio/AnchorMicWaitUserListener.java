/*
 * Turns accept or reject on a mic wait-list entry into sendMicAccept or sendMicRefuse for that
 * same user id, after the base handler runs.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

class AnchorMicWaitUserListener extends MicWaitUserRL.MicWaitUserListener {

    final AudioPushActivity activity;

    AnchorMicWaitUserListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onMicWaitAccept(String userid) {
        super.onMicWaitAccept(userid);
        activity.roomConnectHelper.sendMicAccept(userid);
    }

    @Override
    public void onMicWaitReject(String userid) {
        super.onMicWaitReject(userid);
        activity.roomConnectHelper.sendMicRefuse(userid);
    }

}
