package com.bratetix.commonapp.testing;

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
 * Another member of a room (a viewer, an admin, a guest, or an anchor) on its own socket: joins as
 * a user, sends frames and keeps every frame it gets.
 */
public class RoomPeer extends WebSocketClient {
    public final User user;
    private final List<JSONObject> frames = new ArrayList<>();

    private RoomPeer(User user) {
        super(URI.create(Servers.roomWsUrl()));
        this.user = user;
    }

    /** Joins the room as the user and waits until the room welcomed them. */
    public static RoomPeer join(String roomnumber, User user) throws Exception {
        RoomPeer peer = enter(roomnumber, user);
        peer.await("welcome", user.userid);
        return peer;
    }

    /** Asks to come into the room as the user. */
    public static RoomPeer enter(String roomnumber, User user) throws Exception {
        RoomPeer peer = new RoomPeer(user);
        if (!peer.connectBlocking(5, TimeUnit.SECONDS)) {
            throw new AssertionError("room server not reachable");
        }
        peer.frame("into", "roomnumber", roomnumber, "nickname", user.nickname, "token", user.token,
                "usernumber", user.usernumber, "userid", user.userid, "version", "1");
        return peer;
    }

    /** A voice room's anchor joins its room and takes the host seat. */
    public static RoomPeer host(User anchor) throws Exception {
        RoomPeer peer = join(anchor.usernumber, anchor);
        peer.frame("microom_apply", "from_usernumber", anchor.usernumber, "from_nickname", anchor.nickname, "pos", "8");
        peer.await("emcee_change", anchor.userid);
        return peer;
    }

    public void frame(String action2, String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject().put("action2", action2);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        send(o.toString());
    }

    /**
     * Waits, running the app's main thread, for a frame of this action2 whose text holds the piece
     * (null for any), and takes it.
     */
    public JSONObject await(final String action2, final String containing) {
        try {
            return AppHarness.waitFor(() -> take(action2, containing));
        } catch (AssertionError e) {
            synchronized (frames) {
                throw new AssertionError("no " + action2 + " frame with " + containing + " in " + frames, e);
            }
        }
    }

    private JSONObject take(String action2, String containing) {
        synchronized (frames) {
            for (JSONObject f : frames) {
                if (action2.equals(f.optString("action2")) && (containing == null || f.toString().contains(containing))) {
                    frames.remove(f);
                    return f;
                }
            }
            return null;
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

    /** Waits for a seat list (microom_status) whose seat holds the user, or no one for null. */
    public void awaitSeat(final int seat, final String userid) {
        AppHarness.waitFor(() -> {
            JSONObject status = take("microom_status", null);
            if (status == null) {
                return false;
            }
            Object user = status.getJSONArray("info").get(seat);
            return userid == null ? user == JSONObject.NULL : user.toString().contains("\"" + userid + "\"");
        });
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
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
