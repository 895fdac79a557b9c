package com.bratetix.commonapp.util;

import android.app.Application;

/**
 * Sends the room socket's closes to the debug log (HttpManager.logWebsocket).
 */
public class SocketLogRecorder {
    private static SocketLogRecorder instance;
    private final Application application;

    private SocketLogRecorder(Application application) {
        this.application = application;
    }

    public static synchronized SocketLogRecorder getInstance(Application application) {
        if (instance == null) {
            instance = new SocketLogRecorder(application);
        }
        return instance;
    }

    /**
     * One log entry: when it connected, the app version and channel, the socket's address and
     * room, and the close's code, reason and whether the server closed it.
     */
    public void recordSocketClose(String connectTime, String versionName, String channelName, String url,
                                  String roomNumber, String code, String reason, String remote) {
        HttpManager.getInstance(application).logWebsocket(connectTime, versionName, channelName, url, roomNumber, code, reason, remote);
    }
}
