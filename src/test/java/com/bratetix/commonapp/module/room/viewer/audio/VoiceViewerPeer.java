package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.testing.AppHarness;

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
 * Another member of the voice room (its anchor or a guest) on its own socket: joins as a user,
 * sends frames and keeps every frame it gets.
 */
class VoiceViewerPeer extends WebSocketClient {
    private final List<JSONObject> frames = new ArrayList<>();
    final User user;

    private VoiceViewerPeer(User user) {
        super(URI.create(Servers.roomWsUrl()));
        this.user = user;
    }

    /** Joins the room as the user and waits until the room welcomed them. */
    static VoiceViewerPeer join(String roomnumber, User user) throws Exception {
        VoiceViewerPeer peer = new VoiceViewerPeer(user);
        if (!peer.connectBlocking(5, TimeUnit.SECONDS)) {
            throw new AssertionError("room server not reachable");
        }
        peer.frame("into", "roomnumber", roomnumber, "nickname", user.nickname, "token", user.token,
                "usernumber", user.usernumber, "userid", user.userid, "version", "1");
        peer.await("welcome", user.userid);
        return peer;
    }

    /** The anchor joins its room and takes the host seat. */
    static VoiceViewerPeer host(User anchor) throws Exception {
        VoiceViewerPeer peer = join(anchor.usernumber, anchor);
        peer.frame("microom_apply", "from_usernumber", anchor.usernumber, "from_nickname", anchor.nickname, "pos", "8");
        peer.await("emcee_change", anchor.userid);
        return peer;
    }

    void frame(String action2, String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject().put("action2", action2);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        send(o.toString());
    }

    /**
     * Waits for a frame of this action2 whose text holds the given piece (null for any), running
     * the app's main thread meanwhile.
     */
    JSONObject await(final String action2, final String containing) {
        return AppHarness.waitFor(() -> {
            synchronized (frames) {
                for (JSONObject f : frames) {
                    if (action2.equals(f.optString("action2")) && (containing == null || f.toString().contains(containing))) {
                        frames.remove(f);
                        return f;
                    }
                }
                return null;
            }
        });
    }

    /** Waits for a seat list (microom_status) whose seat holds the user, or no one for null. */
    void awaitSeat(final int seat, final String userid) {
        AppHarness.waitFor(() -> {
            JSONObject status = await("microom_status", null);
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
