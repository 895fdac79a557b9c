/*
 * Periodic check for the room socket: each run compares the current time with stored timestamps
 * and keeps no schedule of its own, so it must be called repeatedly. A ping older than 60 s closes
 * the socket. When enabled, reconnect calls connect and repush posts RepushStatusData on EventBus,
 * each on a growing delay.
 */
package com.bratetix.commonapp.module.room.connect;

import android.util.Log;

import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;

import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class ConnectWatchdog implements Runnable {

    private RoomConnectHelper connectHelper;
    private final static String TAG = "RoomConnectHelper";

    private long lastPingTime;//上次ping的时间
    private long lastReconnectTime;
    private long lastRepushTime;

    private boolean pingEnabled = true;
    private boolean reconnectEnabled = false;

    private final static long PING_TIMEOUT_MS = 60000L; // 60秒
    private final static long RETRY_DELAY_MS = 5000L;// 重连延时算法，5、10、15秒
    private final static long REPUSH_DELAY_MS = 5000L;//重推的延迟
    private long reconnectDelayMs = RETRY_DELAY_MS;
    private int reconnectCount = 0;
    private boolean repushEnabled = false;

    private long repushDelayMs = REPUSH_DELAY_MS;
    private int repushCount = 0;
    private RepushStatusData repushStatus;

    public ConnectWatchdog(RoomConnectHelper connectHelper) {
        this.connectHelper = connectHelper;
    }

    public void setPingEnabled(boolean pingEnabled) {
        this.pingEnabled = pingEnabled;
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public void setLastPingTime(long lastPingTime) {
        this.lastPingTime = lastPingTime;
    }

    @Override
    public void run() {
        long current = DateUtil.getCurrentMS();

        if (pingEnabled) {
            Log.d(TAG, "check ping");
            // RoomSocketClient refreshes lastPingTime on open and on every message, so 60 s
            // without any message closes the socket.
            if (current - lastPingTime >= PING_TIMEOUT_MS) {
                connectHelper.closeSocket();
            }
        }

        if (reconnectEnabled) {
            // The delay counts from lastReconnectTime, which run never moves. With it fixed at T,
            // attempts fall due at T+5 s, T+10 s, T+15 s and so on, until setLastReconnectTime
            // resets both the time and the delay.
            if (current - lastReconnectTime >= reconnectDelayMs) {
                Log.d(TAG, "reconnect...");
                reconnectCount++;
                // On the fifth attempt, the watchdog stops its own retries and sets the helper's
                // reconnectEnabled, so RoomSocketClient.onClose reports the close instead of
                // re-arming the watchdog.
                if (reconnectCount >= 5) {
                    setReconnectEnabled(false);
                    connectHelper.setReconnectEnabled(true);
                    reconnectCount = 0;
                } else {
                    connectHelper.setReconnectEnabled(false);
                }
                reconnectDelayMs += RETRY_DELAY_MS;
                connectHelper.connect();
            }
        }

        if (repushEnabled) {
            if (current - lastRepushTime >= repushDelayMs) {
                if (repushStatus == null) {
                    // One RepushStatusData is created and reused; each post sends the same object
                    // with canShowClose rewritten, true only on the fifth post.
                    repushStatus = new RepushStatusData();
                }
                Log.d(TAG, "repush...");
                repushCount++;
                if (repushCount >= 5) {
                    setRepushEnabled(false);
                    repushStatus.canShowClose = true;
                    repushCount = 0;
                } else {
                    repushStatus.canShowClose = false;
                }
                repushDelayMs += REPUSH_DELAY_MS;
                EventBus.getDefault().post(repushStatus);
            }
        }

    }

    public void setLastRepushTime(long lastRepushTime) {
        this.lastRepushTime = lastRepushTime;
        // Resets the delay to 5 s, but not repushCount.
        repushDelayMs = REPUSH_DELAY_MS;
    }

    public void setLastReconnectTime(long lastReconnectTime) {
        this.lastReconnectTime = lastReconnectTime;
        reconnectDelayMs = RETRY_DELAY_MS;
    }

    public void setRepushEnabled(boolean repushEnabled) {
        this.repushEnabled = repushEnabled;
    }
}
