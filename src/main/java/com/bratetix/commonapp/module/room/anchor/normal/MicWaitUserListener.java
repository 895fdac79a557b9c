package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

/**
 * Moves a queued mic user up or down, passing the id unchanged to the room connection.
 */
class MicWaitUserListener extends MicWaitUserRL.MicWaitUserListener {
    private final FullScreenPushActivity activity;

    MicWaitUserListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpMic(String id) {
        super.onUpMic(id);//排麦队中的用户上麦
        activity.roomConnectHelper.upMic(id);
    }

    @Override
    public void onDownMic(String id) {
        super.onDownMic(id);//排麦队中的用户下麦
        activity.roomConnectHelper.downMic(id);
    }
}
