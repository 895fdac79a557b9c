package com.bratetix.commonapp.module.room.viewer.game;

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
 * Another member of a room (the anchor, an admin, a viewer) on its own socket: joins as a user,
 * sends frames and keeps every frame it gets.
 */
public class SecondParty extends WebSocketClient {
    private final List<JSONObject> frames = new ArrayList<>();

    private SecondParty() {
        super(URI.create(Servers.roomWsUrl()));
    }

    /** Joins the room as the user and waits until the room welcomed them. */
    public static SecondParty join(String roomnumber, User user) throws Exception {
        SecondParty party = new SecondParty();
        if (!party.connectBlocking(5, TimeUnit.SECONDS)) {
            throw new AssertionError("room server not reachable");
        }
        party.send(new JSONObject().put("action2", "into").put("roomnumber", roomnumber).put("nickname", user.nickname)
                .put("token", user.token).put("usernumber", user.usernumber).put("userid", user.userid)
                .put("botinfo", "").put("chatuserinfo", "").put("version", "1").toString());
        party.await("welcome", user.userid);
        return party;
    }

    public void send(String action2, String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject().put("action2", action2);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        send(o.toString());
    }

    /** Waits for a frame of this action2 whose text holds the piece (null for any) and takes it. */
    public JSONObject await(String action2, String containing) throws InterruptedException {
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

    /** Whether a frame of this action2 holding the piece came (without waiting). */
    public boolean got(String action2, String containing) {
        synchronized (frames) {
            for (JSONObject f : frames) {
                if (action2.equals(f.optString("action2")) && f.toString().contains(containing)) {
                    return true;
                }
            }
            return false;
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
