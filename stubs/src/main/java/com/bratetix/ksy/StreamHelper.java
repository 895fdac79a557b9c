// Stand-in for the KSYun camera streamer: the camera and the push are not rebuilt; it only keeps the push state.
package com.bratetix.ksy;

import android.content.Context;

/**
 * Nothing is captured or sent: startStream only marks the stream as pushing until stopStream or
 * release.
 */
public class StreamHelper {
    private final BeautyHelper beautyHelper = new BeautyHelper();
    private String url;
    private boolean streaming;

    public StreamHelper(Context context) {
    }

    public BeautyHelper getBeautyHelper() {
        return beautyHelper;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startCameraPreview() {
    }

    /**
     * False when no push url is set.
     */
    public boolean startStream() {
        streaming = url != null;
        return streaming;
    }

    public void stopStream() {
        streaming = false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void release() {
        streaming = false;
    }
}
