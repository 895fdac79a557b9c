package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.rtcowt.OWTPublishListener;
import com.bratetix.rtcowt.RtcClient;

class RtcPublishListener extends OWTPublishListener {
    final RtcPublishStarter starter;

    RtcPublishListener(RtcPublishStarter ctx) {
        starter = ctx;
    }

    @Override
    public void onSuccess(SuccessInfo successInfo) {
        super.onSuccess(successInfo);

        // After a successful publish, the shared client is switched to debug mode.
        RtcClient.getInstance().setDebugMode(true);
        starter.activity.mPublisher = successInfo.publisher;
        // the stream carries the anchor's voice only while their mic is open (Mic, unMuteSelf)
        successInfo.publisher.setVolume(starter.activity.isVoicing() ? 1f : 0f);
    }
}
