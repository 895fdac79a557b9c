package com.bratetix.rtcowt;

/**
 * Told that the local stream is published; SuccessInfo holds the publisher that sets its volume.
 */
public class OWTPublishListener {

    public void onSuccess(SuccessInfo info) {
    }

    public static class SuccessInfo {
        public OWTPublisher publisher;
    }
}
