// Stand-in behind the OWT RTC client (a device/renderer service, not rebuilt): joining reports joined, publishing reports published.
package com.bratetix.rtcowt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtcClient {

    // debug模式
    public static boolean debugMode = false;

    private OWTJoinRoomListener joinListener;
    private OWTClientObserver observer;
    private OWTPublishListener publishListener;
    private boolean joined;
    /**
     * leaveRoom clears every runnable queued on this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static RtcClient instance;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static RtcClient getInstance() {
        if (instance == null) {
            instance = new RtcClient();
        }
        return instance;
    }
    public void setObserver(OWTClientObserver observer) {
        this.observer = observer;
    }
    //RtcToken
    private String roomToken;
    public void setRoomToken(String token) {
        this.roomToken = token;
    }

    public    static void init(Context context) {

    }
    public  void setContext(Context context) {

    }
    public  void setPublishListener(OWTPublishListener listener) {
        this.publishListener = listener;
    }
    /**
     * Joins at once: the listener and the observer hear it on the main thread, and an observer
     * that publishes automatically gets the stream published.
     */
    public  void joinRoom(String serviceToken, String roomToken, OWTJoinRoomListener listener) {
        this.joinListener = listener;
        // joined is set before the posted runnable runs, so publish called right after joinRoom
        // already succeeds.
        this.joined = true;
        // The callbacks run only after joinRoom returns; a leaveRoom before then cancels them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (joinListener != null) {
                    joinListener.onJoined();
                }
                if (observer != null) {
                    observer.onRoomJoined(new OWTClientObserver.JoinInfo());
                    // The base observer returns false here, so only a subclass overriding
                    // isAutoPublish triggers publish.
                    if (observer.isAutoPublish()) {
                        publish();
                    }
                }
            }
        });
    }

    //rtc 调试
    public void setDebugMode(boolean debugMode) {
    }
    //主播
    public void publish() {
        // Before a join, or after leaveRoom, publish does nothing and no listener is told.
        if (!joined) {
            return;
        }
        OWTPublishListener.SuccessInfo info = new OWTPublishListener.SuccessInfo();
        info.publisher = new OWTPublisher();
        // Without a listener the publisher is created and dropped.
        if (publishListener != null) {
            publishListener.onSuccess(info);
        }
    }
    //退出
    public  void leaveRoom() {
        joined = false;
        handler.removeCallbacksAndMessages(null);
    }
    //销毁
    public  void release() {
        // leaveRoom runs first so pending callbacks are cancelled before the listeners are
        // cleared; the shared instance stays and can join again once listeners are set.
        leaveRoom();
        observer = null;
        publishListener = null;
        joinListener = null;
    }
}
