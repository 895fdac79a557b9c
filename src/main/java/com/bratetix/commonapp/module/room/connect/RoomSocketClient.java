/*
 * WebSocket client that drives RoomConnectHelper and its watchdog. Opening enters the room, each
 * message refreshes the ping time and goes to handleMessage, and a close either re-arms the
 * watchdog's reconnect or reports the close.
 */
package com.bratetix.commonapp.module.room.connect;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import lib.util.DateUtil;

class RoomSocketClient extends WebSocketClient {

    final RoomConnectHelper connectHelper;

    RoomSocketClient(RoomConnectHelper roomConnectHelper, URI url, Draft draft) {
        super(url, draft);
        connectHelper = roomConnectHelper;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d("RoomConnectHelper", "onOpen");
        // A user close that happened while connecting wins: the socket is closed at once and the
        // room is not entered.
        if (connectHelper.closedByUser) {
            connectHelper.closeSocket();
            return;
        }
        long ms = DateUtil.getCurrentMS();
        connectHelper.versionName = DateUtil.formatDate(ms, "yyyy-MM-dd HH:mm:ss");
        // Stops watchdog reconnects and starts the 60 s ping timeout from this moment.
        connectHelper.getHeartbeatTask().setReconnectEnabled(false);
        connectHelper.getHeartbeatTask().setLastPingTime(ms);
        connectHelper.getHeartbeatTask().setPingEnabled(true);
        connectHelper.handleNoop();

        connectHelper.sendEnterRoom();
    }

    @Override
    public void onMessage(String msg) {
        connectHelper.getHeartbeatTask().setLastPingTime(DateUtil.getCurrentMS());
        connectHelper.handleMessage(msg);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("RoomConnectHelper", "onClose--->" + code + "|" + remote + "|" + reason);
        // A close the user asked for triggers neither a reconnect nor a report.
        if (connectHelper.closedByUser) {
            return;
        }
        connectHelper.handleClosed();
        long ms = DateUtil.getCurrentMS();
        connectHelper.channelName = DateUtil.formatDate(ms, "yyyy-MM-dd HH:mm:ss");
        connectHelper.getHeartbeatTask().setLastPingTime(ms);
        connectHelper.getHeartbeatTask().setPingEnabled(false);
        // The watchdog sets the helper's reconnectEnabled after its fifth attempt, and then the
        // close is reported; otherwise the watchdog retries with its delay reset to 5 s from now.
        if (connectHelper.reconnectEnabled) {
            connectHelper.reportSocketClose(code, reason, remote);
        } else {
            connectHelper.getHeartbeatTask().setLastReconnectTime(ms);
            connectHelper.getHeartbeatTask().setReconnectEnabled(true);
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.d("RoomConnectHelper", "onError");
    }
}
