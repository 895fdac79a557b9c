/*
 * Relays an accept or reject for a queued user from the wait list to the room connection, passing
 * that user's id unchanged. Each call runs the base handler first, so both outcomes of a queue
 * decision reach roomConnectHelper.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

class MicWaitUserListener extends MicWaitUserRL.MicWaitUserListener {
    private final FullScreenPushActivity activity;

    MicWaitUserListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicWaitAccept(String id) {
        super.onMicWaitAccept(id);//排麦队中的用户上麦
        activity.roomConnectHelper.sendMicAccept(id);
    }

    @Override
    public void onMicWaitReject(String id) {
        super.onMicWaitReject(id);//排麦队中的用户下麦
        activity.roomConnectHelper.sendMicRefuse(id);
    }
}
