package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

/**
 * Agree and refuse on queued mic requests are sent straight to the room connection by userid.
 */
class AnchorMicWaitUserListener extends MicWaitUserRL.MicWaitUserListener {

    final AudioPushActivity activity;

    AnchorMicWaitUserListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onAgree(String userid) {
        super.onAgree(userid);
        activity.roomConnectHelper.agreeUpMic(userid);
    }

    @Override
    public void onRefuse(String userid) {
        super.onRefuse(userid);
        activity.roomConnectHelper.refuseUpMic(userid);
    }

}
