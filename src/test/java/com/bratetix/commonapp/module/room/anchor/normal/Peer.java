package com.bratetix.commonapp.module.room.anchor.normal;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.Servers;
import stubs.api.User;

/**
 * Another member of a room (a viewer, or another anchor in their own room) on its own socket: joins
 * as a user, sends frames and keeps every frame it gets.
 */
class Peer extends WebSocketClient {
    private final List<JSONObject> frames = new ArrayList<>();

    private Peer() {
        super(URI.create(Servers.roomWsUrl()));
    }

    /** Joins the room as the user and waits until the room welcomed them. */
    static Peer join(String roomnumber, User user) throws Exception {
        Peer peer = enter(roomnumber, user);
        peer.await("welcome", user.userid);
        return peer;
    }

    /** Asks to come into the room as the user. */
    static Peer enter(String roomnumber, User user) throws Exception {
        Peer peer = new Peer();
        if (!peer.connectBlocking(5, TimeUnit.SECONDS)) {
            throw new AssertionError("room server not reachable");
        }
        peer.send("into", "roomnumber", roomnumber, "nickname", user.nickname, "token", user.token,
                "usernumber", user.usernumber, "userid", user.userid);
        return peer;
    }

    void send(String action2, String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject().put("action2", action2);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        send(o.toString());
    }

    /** Waits for a frame of this action2 whose text holds the piece (null for any), and takes it. */
    JSONObject await(String action2, String containing) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (frames) {
            while (true) {
                for (JSONObject f : frames) {
                    if (action2.equals(f.optString("action2")) && (containing == null || f.toString().contains(containing))) {
                        frames.remove(f);
                        return f;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no " + action2 + " frame with " + containing + " in " + frames);
                }
                frames.wait(left);
            }
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        synchronized (frames) {
            try {
                frames.add(new JSONObject(message));
            } catch (JSONException e) {
                throw new AssertionError(message, e);
            }
            frames.notifyAll();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
