package com.bratetix.rtcowt;

import android.content.Context;

/**
 * One shared client obtained through getInstance. The observer, the listeners and the room token
 * all live on that single instance.
 */
public class RtcClient {

    // debug模式
    public static boolean debugMode = false;

    private OWTJoinRoomListener joinListener;
    private OWTClientObserver observer;
    private OWTPublishListener publishListener;

    private static RtcClient instance;

    /**
     * Created on the first call and reused after that.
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
    /**
     * Kept apart from the roomToken argument that joinRoom takes.
     */
    public void setRoomToken(String token) {
        this.roomToken = token;
    }

    public    static void init(Context context) {

    }
    public  void setContext(Context context) {

    }
    public  void setPublishListener(OWTPublishListener listener) {
    }
    public  void joinRoom(String serviceToken, String roomToken, OWTJoinRoomListener listener) {
    }

    //rtc 调试
    public void setDebugMode(boolean debugMode) {
    }
    //主播
    public void publish() {

    }
    //退出
    public  void leaveRoom() {

    }
    //销毁
    public  void release() {

    }
}
