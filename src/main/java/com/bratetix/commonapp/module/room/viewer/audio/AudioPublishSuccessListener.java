package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.rtcowt.OWTPublishListener;
import com.bratetix.rtcowt.RtcClient;

/**
 * Publish callback created by AudioPublishTask; on success it runs the base handling, turns on
 * the client's debug mode and hands the published stream to the room, its volume the user's mic
 * (closed when they sit down).
 */
class AudioPublishSuccessListener extends OWTPublishListener {
    final AudioPublishTask owner;

    AudioPublishSuccessListener(AudioPublishTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SuccessInfo kLog) {
        super.onSuccess(kLog);
        RtcClient.getInstance().setDebugMode(true);
        owner.activity.mPublisher = kLog.publisher;
        // the stream carries the user's voice only while their mic is open (Mic, unMuteSelf)
        kLog.publisher.setVolume(owner.activity.isVoicing() ? 1f : 0f);
    }
}
