/*
 * Drives a signed-in viewer into a 1v1 secret voice room in two ways: by tapping the chat's
 * start-secret button, or by tapping an invite the peer sent. The peer plays two roles. ChatPeer
 * is the peer on the chat socket, and RoomPeer is the peer inside the room. openChat signs in, has
 * ChatPeer message the viewer, and walks the strangers list to the chat. bothSeatedAndTimed then
 * checks both seats and the timer. setUp and tearDown swap the JVM time zone and the app's chat
 * domain, and put both back afterwards.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.activity.NoFriendMsgActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URI;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

import stubs.Servers;
import stubs.api.User;
import stubs.chat.XmppAccounts;

/**
 * A 1v1 secret room, opened from a chat's start-secret button and entered from an invite the other
 * user sent: both users sit on the room's two seats and its session timer runs. The timer is
 * written for GMT+8, the zone set here. The chat goes over the chat socket, where invites travel.
 */
@RunWith(AppRunner.class)
public class VoiceSecretTest {
    private final AppHarness app = new AppHarness();
    /**
     * Read when the test object is built, before setUp changes the default, so tearDown can put
     * back the JVM's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set only by openChat, so it stays null if a test fails before that point; tearDown checks
     * for this.
     */
    private ChatPeer chat;
    private RoomPeer roomPeer;

    /** The other user on the chat socket. */
    static class ChatPeer extends WebSocketClient {
        /**
         * Filled by onMessage on the socket's thread and drained by next on the test thread, so it
         * needs a thread-safe queue.
         */
        final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

        ChatPeer(User u) throws Exception {
            // connectBlocking returns once the handshake ends, so a send right after construction
            // goes out on an open socket.
            super(new URI(Servers.chatWsUrl() + "/?userid=" + u.userid + "&token=" + u.token));
            connectBlocking();
        }

        /** The next message with this member, running the app's main thread while it waits. */
        JSONObject next(String ext) {
            return AppHarness.waitFor(() -> {
                JSONObject m;
                // Each queued message without the member is dropped for good, and null comes back
                // once the queue runs dry.
                while ((m = received.poll()) != null && !m.has(ext)) {
                }
                return m;
            });
        }

        @Override
        public void onMessage(String message) {
            try {
                // A frame that is not a JSON object fails with the raw text, thrown on the
                // socket's thread.
                received.add(new JSONObject(message));
            } catch (Exception e) {
                throw new AssertionError(message, e);
            }
        }

        /**
         * These callbacks are abstract in WebSocketClient; the empty bodies only satisfy it.
         */
        @Override
        public void onOpen(ServerHandshake h) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Before
    public void setUp() {
        // Asia/Shanghai is a GMT+8 zone without daylight saving.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Points the app at the same stub chat socket that ChatPeer connects to, so messages
        // between them meet.
        Servers.imDomain = Servers.chatWsUrl();
    }

    @After
    public void tearDown() {
        if (chat != null) {
            chat.close();
        }
        if (roomPeer != null) {
            roomPeer.close();
        }
        // The peers close before the app, then the static settings go back to their defaults.
        app.close();
        Servers.imDomain = XmppAccounts.DOMAIN;
        TimeZone.setDefault(zone);
    }

    /** Signs in, has the peer send the message, and opens the chat with the peer. */
    private ChatActivity openChat(User[] me, User peer, JSONObject message) throws Exception {
        MainActivity main = VoiceViewerSupport.signIn(app, me);
        AppHarness.click(main, R.id.tv_tab_msg);
        chat = new ChatPeer(peer);
        // put changes the caller's object and returns it, so any inviteinfo the caller added
        // travels in the same frame.
        chat.send(message.put("action", "chat").put("to", me[0].userid)
                .put("userinfo", new JSONObject().put("name", peer.nickname)).toString());
        // This text shows the peer's message has arrived, listed as a conversation with someone
        // the viewer does not follow.
        AppHarness.waitForText(main, "1 conversations with people you don't follow");
        clickText(main, "Strangers");
        NoFriendMsgActivity strangers = app.next(NoFriendMsgActivity.class);
        clickText(strangers, peer.nickname);
        return app.next(ChatActivity.class);
    }

    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        AppHarness.waitFor(() -> {
            // found is never cleared between polls, so it can hold repeats; only its first entry
            // is used.
            a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View v = found.get(0);
        // Climbs from the text to the nearest ancestor that takes clicks, such as a list row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    /** Both users sit on the secret room's seats and its timer counts from zero. */
    private static void bothSeatedAndTimed(AudioPullActivity room, User first, User second) {
        AppHarness.waitFor(() -> room.findViewById(R.id.secretUserView).getVisibility() == View.VISIBLE);
        TextView one = (TextView) VoiceViewerSupport.seat(room, R.id.secretUserView, R.id.tv_micuser1_name);
        TextView two = (TextView) VoiceViewerSupport.seat(room, R.id.secretUserView, R.id.tv_micuser2_name);
        // Seat one must show the first user and seat two the second.
        AppHarness.waitFor(() -> first.nickname.contentEquals(one.getText()) && second.nickname.contentEquals(two.getText()));
        TextView timer = room.findViewById(R.id.tv_secret_time);
        // The prefix matches only 00:00:00 through 00:00:09, so the timer has started and is still
        // near zero.
        AppHarness.waitFor(() -> timer.getText().toString().startsWith("00:00:0"));
    }

    @Test
    public void openFromTheChatsStartSecretButton() throws Exception {
        User rob = VoiceViewerSupport.user("Rob", "2");
        // A one-slot holder that signIn fills with the viewer's API user.
        User[] me = new User[1];
        ChatActivity chatScreen = openChat(me, rob, new JSONObject().put("body", new JSONObject().put("content", "hi")));
        AppHarness.click(chatScreen, R.id.iv_start_secret);
        app.next(WatchLiveActivity.class);
        AudioPullActivity room = app.next(AudioPullActivity.class);

        // The app sends the invite to Rob over the chat socket, and its inviteinfo names the room
        // he must join.
        JSONObject invite = chat.next("inviteinfo").getJSONObject("inviteinfo");
        roomPeer = RoomPeer.join(invite.getString("roomNumber"), rob);
        // Position 1 puts Rob on the second seat, after the viewer who opened the room.
        roomPeer.frame("microom_apply", "from_usernumber", rob.usernumber, "from_nickname", rob.nickname, "pos", "1");
        bothSeatedAndTimed(room, me[0], rob);
    }

    @Test
    public void enterFromAnAcceptedInvite() throws Exception {
        User rob = VoiceViewerSupport.user("Rob", "2");
        // Rob's app enters his own room (get_room_info) and opens the secret room there
        Servers.api().store.roomOf(rob);
        roomPeer = RoomPeer.join(rob.usernumber, rob);
        roomPeer.frame("change_room_type", "type", "secretchat");
        // Switching the room to secretchat makes the server answer create_secret_room; that
        // reply's id is the ticket the invite carries.
        String ticket = roomPeer.await("create_secret_room", null).getString("id");
        // Position 0 puts Rob on the first seat, so the viewer is expected on the second.
        roomPeer.frame("microom_apply", "from_usernumber", rob.usernumber, "from_nickname", rob.nickname, "pos", "0");
        User[] me = new User[1];
        ChatActivity chatScreen = openChat(me, rob, new JSONObject().put("body", new JSONObject().put("content", "[Private room invite]"))
                .put("inviteinfo", new JSONObject().put("ticketId", ticket).put("valied", "1").put("inviteType", "0")
                        .put("roomNumber", rob.usernumber)));
        android.support.v7.widget.RecyclerView list = chatScreen.findViewById(R.id.rv_list);
        AppHarness.waitFor(() -> list.getChildCount() > 0);
        // The invite is the newest message, so it is the list's last child; its bubble takes the
        // tap.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubbleLL).performClick();
        app.next(WatchLiveActivity.class);
        AudioPullActivity room = app.next(AudioPullActivity.class);
        bothSeatedAndTimed(room, rob, me[0]);
    }
}
