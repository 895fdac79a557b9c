/*
 * Drives one signed-in app user while a second user, played by a raw WebSocket client, trades
 * chat, location, inform and invite messages with it over the chat socket. The chat host is
 * pointed at the socket URL before sign-in, and tearDown restores the XMPP domain and closes the
 * harness so later tests start from the usual setup. SocketPeer queues every JSON frame it
 * receives, and next() skips frames that lack a given key, so each check waits for one kind of
 * message and not just the next frame. Incoming cases send a frame from the peer and watch the UI;
 * outgoing cases act in the UI or on EventBus and read what the peer got.
 */
package com.bratetix.commonapp.module.message;

import android.widget.EditText;

import com.bratetix.amap.LocationPickActivity;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.activity.NoFriendMsgActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.chat.event.SendInviteData;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.viewer.audio.AudioPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

import stubs.Servers;
import stubs.api.RoomApi;
import stubs.api.User;
import stubs.chat.XmppAccounts;

/**
 * Location, invite (a dispatch one among them) and inform, which go only over the chat socket: the
 * served config names the relay as the chat host.
 */
@RunWith(AppRunner.class)
public class SocketJobTest {
    /**
     * One harness per test instance, closed in tearDown.
     */
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
        // Puts back the chat host changed by the test so a later test that relies on the XMPP
        // domain does not inherit the socket URL.
        Servers.imDomain = XmppAccounts.DOMAIN;
    }

    /** The other user on the chat socket. */
    static class SocketPeer extends WebSocketClient {
        /**
         * Filled on the WebSocket client's callback thread and drained by next() on the test
         * thread; the blocking queue is the thread-safe handoff between the two.
         */
        final LinkedBlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

        /**
         * The user id and token travel in the query string; connectBlocking waits for the
         * handshake, so send() can be called as soon as the constructor returns.
         */
        SocketPeer(User u) throws Exception {
            super(new URI(Servers.chatWsUrl() + "/?userid=" + u.userid + "&token=" + u.token));
            connectBlocking();
        }

        @Override
        public void onOpen(ServerHandshake h) {
        }

        @Override
        public void onMessage(String message) {
            // Every text frame is parsed as a JSON object and kept, including kinds no test asks
            // for; next() filters them later.
            received.add(new JsonParser().parse(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /**
         * Skips frames without the key ext, e.g. a plain chat frame that arrives before the
         * locationinfo one. Each poll waits up to 15 seconds, so a stream of unrelated frames can
         * stretch the total wait beyond 15 seconds.
         */
        JsonObject next(String ext) throws InterruptedException {
            JsonObject m;
            do {
                m = received.poll(15, TimeUnit.SECONDS);
            } while (m != null && !m.has(ext));
            // m is null only when a poll timed out, since frames without the key are consumed by
            // the loop.
            if (m == null) {
                throw new AssertionError("the peer got no " + ext);
            }
            return m;
        }
    }

    @Test
    public void locationInviteAndInformGoThroughTheRelay() throws Exception {
        // Set before sign-in so that the app takes the socket URL as its chat host when it
        // connects.
        Servers.imDomain = Servers.chatWsUrl();
        // nanoTime makes the openid differ on each run, so each run signs in a different user.
        AppHarness.signInAs("wx", "wx-quinn" + System.nanoTime(), "Quinn", null);
        app.launch();
        AppHarness.click(app.next(LoginActivity.class), R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        AppHarness.click(main, R.id.tv_tab_msg);
        // The signed-in user's id is the "to" of every frame the peer sends.
        String me = UserCache.getInstance().getCache().userid;

        // Rob is created and given a token by the server side, so SocketPeer's URL carries a token
        // the server issued.
        User rob = Servers.api().store.create();
        rob.nickname = "Rob";
        Servers.api().store.issueToken(rob);
        SocketPeer peer = new SocketPeer(rob);
        // The finally block closes the peer even when an assertion fails, so no connection
        // outlives the test.
        try {
            peer.send("{\"action\":\"chat\",\"to\":\"" + me + "\",\"body\":{\"content\":\"over the socket\"},"
                    + "\"userinfo\":{\"name\":\"Rob\",\"avatar\":\"1\"}}");
            // Rob is not followed, so his first message shows up in the strangers summary rather
            // than as a normal conversation row.
            AppHarness.waitForText(main, "1 conversations with people you don't follow");
            MessageJobsTest.clickText(main, "Strangers");
            NoFriendMsgActivity strangers = app.next(NoFriendMsgActivity.class);
            AppHarness.waitForText(strangers, "over the socket");
            MessageJobsTest.clickText(strangers, "Rob");
            ChatActivity chat = app.next(ChatActivity.class);
            AppHarness.waitForText(chat, "over the socket");

            // location: the picker stand-in's place goes out with its snapshot's url
            AppHarness.click(chat, R.id.iv_more);
            AppHarness.click(chat, R.id.iv_location);
            LocationPickActivity picker = app.next(LocationPickActivity.class);
            ((EditText) picker.findViewById(R.id.et_address)).setText("Harbour Road 1");
            ((EditText) picker.findViewById(R.id.et_lat)).setText("22.5");
            ((EditText) picker.findViewById(R.id.et_lng)).setText("114.1");
            AppHarness.click(picker, R.id.tv_done);
            // next() passes over frames until one has locationinfo; only address and lat are
            // checked, as strings.
            JsonObject location = peer.next("locationinfo").getAsJsonObject("locationinfo");
            assertEquals("Harbour Road 1", location.get("address").getAsString());
            assertEquals("22.5", location.get("lat").getAsString());
            AppHarness.waitForText(chat, "Harbour Road 1");

            // inform: the other side took a screenshot of the place we sent
            long rowId = MessageJobsTest.sentRowId(me, "Harbour Road 1");
            // picScreenshotId carries the row id of the location message sent above, which ties
            // the screenshot notice to that message.
            peer.send("{\"action\":\"chat\",\"to\":\"" + me + "\",\"userinfo\":{\"name\":\"Rob\"},"
                    + "\"informinfo\":{\"informId\":\"0\",\"picScreenshotId\":\"" + rowId + "\"}}");
            AppHarness.waitForText(chat, "A screenshot was taken of this picture by the other side.");

            // invite: sent when the secret room asks for it
            SendInviteData invite = new SendInviteData();
            invite.ticketid = "t-out";
            invite.roomnumber = "80001";
            invite.valied = "1";
            invite.invite_type = "0";
            // Posting SendInviteData on the default EventBus makes the chat send an invite; the
            // peer sees the field ticketid under the key ticketId.
            EventBus.getDefault().post(invite);
            assertEquals("t-out", peer.next("inviteinfo").getAsJsonObject("inviteinfo").get("ticketId").getAsString());

            // a received dispatch invite's row shows its own text
            peer.send("{\"action\":\"chat\",\"to\":\"" + me + "\",\"body\":{\"content\":\"[Order dispatch]\"},\"userinfo\":{\"name\":\"Rob\"},"
                    + "\"inviteinfo\":{\"ticketId\":\"t-order\",\"valied\":\"1\",\"inviteType\":\"1\",\"roomNumber\":\"80002\"}}");
            // With inviteType "1" the row shows the frame's body text.
            AppHarness.waitForText(chat, "[Order dispatch]");

            // a received invite enters its room once the ticket checks out
            String live = RoomApi.startShow(Servers.api(), rob).roomnumber;
            // Registers ticket t-in for Rob's live room so that the ticket check for this invite
            // succeeds.
            Servers.api().store.messages.addTicket("t-in", live);
            android.support.v7.widget.RecyclerView list = chat.findViewById(R.id.rv_list);
            // The count is taken before sending so the wait below can tell when the invite row has
            // been added.
            int rows = list.getAdapter().getItemCount();
            peer.send("{\"action\":\"chat\",\"to\":\"" + me + "\",\"body\":{\"content\":\"[Private room invite]\"},\"userinfo\":{\"name\":\"Rob\"},"
                    + "\"inviteinfo\":{\"ticketId\":\"t-in\",\"valied\":\"1\",\"inviteType\":\"0\",\"roomNumber\":\"" + live + "\"}}");
            // Waits for exactly one new row, the received invite.
            AppHarness.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
            clickLastBubble(chat);
            // WatchLiveActivity starts first and AudioPullActivity after it; app.next takes them
            // in that order.
            app.next(WatchLiveActivity.class);
            // an invite's room is a 1v1 secret room (MODE2 6): the voice room
            AudioPullActivity room = app.next(AudioPullActivity.class);
            // The invite's room number reaches the room screen as the ROOMNUMBER extra.
            assertEquals(live, room.getIntent().getStringExtra("ROOMNUMBER"));
        } finally {
            // closeBlocking returns only after the close handshake ends.
            peer.closeBlocking();
        }
    }

    /**
     * Taps the bubble of the last row attached to the RecyclerView, which is the newest row only
     * while the list is scrolled to its end; idle() lets the click's work run before returning.
     */
    private static void clickLastBubble(ChatActivity chat) {
        android.support.v7.widget.RecyclerView list = chat.findViewById(R.id.rv_list);
        android.view.View row = list.getChildAt(list.getChildCount() - 1);
        row.findViewById(R.id.bubbleLL).performClick();
        AppHarness.idle();
    }
}
