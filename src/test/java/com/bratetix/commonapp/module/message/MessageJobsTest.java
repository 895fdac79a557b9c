/*
 * Drives the app's messaging from launch. signIn logs a fresh WeChat user in, waits for the chat
 * connection and the hall, then opens the message tab; openChat lets a ChatPeer's first message
 * open a chat from the strangers' list. The tests cover unread counts, a followed user's chat
 * moving on refresh, sending and resending text, and deleting a conversation or clearing its
 * history. They also cover system notices and posting to the laba hall from a voice room, checking
 * server state, the chat database or what a peer hears. The static helpers are used by the other
 * messaging tests too, so changing their texts or waits affects those tests as well.
 */
package com.bratetix.commonapp.module.message;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.activity.NoFriendMsgActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.smack.DbManager;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import com.bratetix.commonapp.module.message.activity.SysListActivity;
import com.bratetix.commonapp.module.message.activity.labahall.LaBaMsgListActivity;
import com.bratetix.commonapp.module.message.chat.ChatSettingActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.anchor.audio.AudioPushActivity;
import com.bratetix.commonapp.module.room.anchor.audio.StartVoiceShowActivity;
import com.bratetix.commonapp.module.room.anchor.start.StartShowActivity;
import com.bratetix.commonapp.module.room.viewer.audio.AudioPullActivity;
import com.bratetix.commonapp.testing.RoomPeer;
import com.bratetix.smack.db.table.ChatDao;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.chat.XmppAccounts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import stubs.Servers;
import stubs.api.RoomApi;
import stubs.api.User;

/**
 * The messaging jobs from the program's start: a user signs in on the app; the other user is a
 * ChatPeer.
 */
@RunWith(AppRunner.class)
public class MessageJobsTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    private MainActivity signIn(String name) {
        return signIn(app, name);
    }

    /** Signs in as a new WeChat user, opens the message tab and waits for the chat login. */
    static MainActivity signIn(AppHarness app, String name) {
        // nanoTime makes each open id unique, so every call creates a new user, even for a
        // repeated name.
        AppHarness.signInAs("wx", "wx-" + name + System.nanoTime(), name, null);
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        // Blocks until the app's own XMPP connection is authenticated and its hall chat object
        // exists, so messages a peer sends next reach a logged-in user.
        AppHarness.waitFor(() -> {
            DbManager m = DbManager.getInstance(RuntimeEnvironment.getApplication());
            return m.connection != null && m.connection.isAuthenticated() && m.labaChat != null;
        });
        AppHarness.click(main, R.id.tv_tab_msg);
        return main;
    }

    /** The peer's message opens its chat from the strangers' row. */
    static ChatActivity openChat(AppHarness app, MainActivity main, ChatPeer peer, String text) throws Exception {
        // The summary line counts conversations with users not followed, so a fresh peer's first
        // message makes it read 1.
        peer.send(me(), text);
        AppHarness.waitForText(main, "1 conversations with people you don't follow");
        clickText(main, "Strangers");
        NoFriendMsgActivity strangers = app.next(NoFriendMsgActivity.class);
        AppHarness.waitForText(strangers, text);
        clickText(strangers, peer.user.nickname);
        ChatActivity chat = app.next(ChatActivity.class);
        AppHarness.waitForText(chat, text);
        return chat;
    }

    static String me() {
        // The signed-in user's id, read from the user cache; it is only set once signIn has run.
        return com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid;
    }

    @Test
    public void newMessageRaisesTheUnreadCount() throws Exception {
        MainActivity main = signIn("Alice");
        try (ChatPeer bob = new ChatPeer("Bob")) {
            bob.send(me(), "hi");
            AppHarness.waitForText(main, "1 conversations with people you don't follow");
            // The unread badge reads 1 after the first message and 2 after a second one from the
            // same peer.
            AppHarness.waitForText(main, "1");
            bob.send(me(), "there?");
            AppHarness.waitForText(main, "2");
        }
    }

    @Test
    public void aFollowedUsersChatMovesAmongFriendsOnRefresh() throws Exception {
        MainActivity main = signIn("Erin");
        try (ChatPeer finn = new ChatPeer("Finn")) {
            finn.send(me(), "hi erin");
            AppHarness.waitForText(main, "1 conversations with people you don't follow");
            // The follow changes only the server; Finn's chat moves only after a refresh loads the
            // new state.
            Servers.api().store.follow(me(), finn.user.userid);
            // pull the list down to refresh it
            View list = find(main.getWindow().getDecorView(), R.id.pullView);
            // Down at y 0, moves to 100 and then 900, up at 900: a long downward drag fed straight
            // to the pull view's onTouchEvent.
            int[][] touches = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
            for (int[] touch : touches) {
                list.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
            }
            AppHarness.waitForText(main, "hi erin");
            // Finn was the only stranger and is now followed, so the strangers' row is gone while
            // his chat still shows.
            assertFalse(AppHarness.visibleTexts(main).contains("Strangers"));
        }
    }

    @Test
    public void textGoesBothWaysAndAFailedSendIsResent() throws Exception {
        MainActivity main = signIn("Carol");
        try (ChatPeer dan = new ChatPeer("Dan")) {
            ChatActivity chat = openChat(app, main, dan, "hello carol");

            type(chat, "hi dan");
            type(chat, "how are you");
            // next takes the peer's messages in arrival order, so the two texts must come out in
            // the order they were typed.
            assertEquals("hi dan", dan.next().getBody());
            assertEquals("how are you", dan.next().getBody());
            AppHarness.waitForText(chat, "hi dan");

            XMPPTCPConnection own = (XMPPTCPConnection) DbManager.getInstance(RuntimeEnvironment.getApplication()).connection;
            // Dropping the app's own connection makes the next send fail, so its row shows the
            // resend button.
            own.disconnect();
            type(chat, "lost");
            View resend = AppHarness.waitFor(() -> visibleResend(chat));
            // Reconnecting before the click lets the resend go through, and the button then
            // disappears from the list.
            own.connect().login();
            resend.performClick();
            assertEquals("lost", dan.next().getBody());
            AppHarness.waitFor(() -> visibleResend(chat) == null);
        }
    }

    @Test
    public void deleteAConversationAndClearAChatsHistory() throws Exception {
        MainActivity main = signIn("Gina");
        try (ChatPeer hal = new ChatPeer("Hal"); ChatPeer ivy = new ChatPeer("Ivy")) {
            hal.send(me(), "from hal");
            // one at a time: the list's queries run side by side and share one result object
            AppHarness.waitForText(main, "1 conversations with people you don't follow");
            ivy.send(me(), "from ivy");
            AppHarness.waitForText(main, "2 conversations with people you don't follow");
            clickText(main, "Strangers");
            NoFriendMsgActivity strangers = app.next(NoFriendMsgActivity.class);
            AppHarness.waitForText(strangers, "from ivy");
            // The press goes to the first view whose text contains Ivy, ignoring case, and then to
            // its long-clickable row.
            longClickText(strangers, "Ivy");
            // the long press only asks to delete: the conversation doesn't open
            assertNull(app.nextStarted());
            // The confirm button in the latest dialog removes the conversation, and Ivy's row must
            // disappear.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            AppHarness.waitFor(() -> !AppHarness.visibleTexts(strangers).contains("Ivy"));

            clickText(strangers, "Hal");
            ChatActivity chat = app.next(ChatActivity.class);
            AppHarness.waitForText(chat, "from hal");
            // rightRL opens the chat settings, where clearing the history must empty both the open
            // chat's list and the stored rows.
            AppHarness.click(chat, R.id.rightRL);
            ChatSettingActivity setting = app.next(ChatSettingActivity.class);
            AppHarness.click(setting, R.id.ll_clear_chat_history);
            AppHarness.waitFor(() -> !AppHarness.visibleTexts(chat).contains("from hal"));
            ChatDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).getUserDatabase(me()).chatDao();
            // Each poll queries on a fresh single-thread executor and is true once no rows are
            // stored.
            AppHarness.waitFor(() -> Executors.newSingleThreadExecutor().submit(dao::getAll).get().isEmpty());
        }
    }

    @Test
    public void systemNoticesOpenFromTheirRow() {
        // The notice is on the server before sign-in, so the message tab's first load shows its
        // title.
        Servers.api().store.messages.addSysNotice("Maintenance tonight", "The app rests from 2 to 3.");
        MainActivity main = signIn("Jack");
        AppHarness.waitForText(main, "Maintenance tonight");
        clickText(main, "System notices");
        SysListActivity list = app.next(SysListActivity.class);
        AppHarness.waitForText(list, "The app rests from 2 to 3.");
    }

    @Test
    public void labaHallPostsOnlyFromTheMic() throws Exception {
        User anchor = AppHarness.apiUser("Ann " + System.nanoTime(), "2", "1000");
        // The room type is changed while holding the store's lock, as other threads also use the
        // store.
        synchronized (Servers.api().store) {
            RoomApi.startShow(Servers.api(), anchor).roomtype = "voice";
        }
        // RoomPeer takes the anchor's host side of the room; the test reads its incoming frames
        // with await and answers with frame.
        RoomPeer host = RoomPeer.host(anchor);
        MainActivity main = signIn("Kim");
        try (ChatPeer lee = new ChatPeer("Lee")) {
            LinkedBlockingQueue<Message> heard = hall(lee);
            AppHarness.click(main, R.id.tv_tab_hot);
            AppHarness.tapRow(main, anchor.nickname);
            // Tapping the anchor's row passes through WatchLiveActivity before the voice room
            // opens as AudioPullActivity.
            app.next(WatchLiveActivity.class);
            AudioPullActivity room = app.next(AudioPullActivity.class);

            post(app, room, "me too");
            // A viewer who is not on the mic is refused with this toast.
            assertEquals("Only users on the mic can post to the hall", ShadowToast.getTextOfLatestToast());

            // Seat one and then the shangmaiLL dialog item send a mic request; the host waits for
            // microom_on_apply from this user and answers microom_agree with status 1.
            room.findViewById(R.id.audioUserView).findViewById(R.id.micuser1ParentRL).performClick();
            AppHarness.clickInDialog(R.id.shangmaiLL);
            host.await("microom_on_apply", me());
            host.frame("microom_agree", "from_userid", me(), "status", "1");
            // The bottom mic button being shown is taken as being on the mic.
            AppHarness.waitFor(() -> room.findViewById(R.id.iv_bottom_mic).isShown());
            LaBaMsgListActivity on = post(app, room, "hello hall");
            // A post from the anchor's room carries the anchor's usernumber as the roomnumber in
            // its userinfo.
            assertEquals(anchor.usernumber, heardFrom(heard, "hello hall"));

            // Lee posts plain text to the hall, and the hall list that is open must show it.
            MultiUserChatManager.getInstanceFor(lee.connection).getMultiUserChat(JidCreate.entityBareFrom(XmppAccounts.LABA_ROOM))
                    .sendMessage("hi from lee");
            AppHarness.waitForText(on, "hi from lee");
        } finally {
            host.close();
        }
    }

    @Test
    public void labaHallPostFromTheAnchorsVoiceRoom() throws Exception {
        MainActivity main = signIn("Ivy");
        try (ChatPeer lee = new ChatPeer("Lee")) {
            LinkedBlockingQueue<Message> heard = hall(lee);
            AppHarness.click(main, R.id.tv_tab_me);
            AppHarness.click(main, R.id.tv_start_show);
            AppHarness.click(app.next(StartShowActivity.class), R.id.tv_startshow_voice);
            StartVoiceShowActivity start = app.next(StartVoiceShowActivity.class);
            ((EditText) start.findViewById(R.id.et_title)).setText("Hall");
            AppHarness.click(start, R.id.tv_start);
            AudioPushActivity room = app.next(AudioPushActivity.class);
            // Waits until the room's control reports this user as the owner before posting.
            AppHarness.waitFor(() -> room.voiceUserViewControl.isCurrentUserOwner());
            post(app, room, "from my room");
            // Here the room number heard is the signed-in user's own usernumber.
            assertEquals(com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().usernumber, heardFrom(heard, "from my room"));
        }
    }

    /** The peer joins the laba hall; what it hears there. */
    private static LinkedBlockingQueue<Message> hall(ChatPeer peer) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer.connection)
                .getMultiUserChat(JidCreate.entityBareFrom(XmppAccounts.LABA_ROOM));
        LinkedBlockingQueue<Message> heard = new LinkedBlockingQueue<>();
        // The listener is added before join, so posts delivered as the peer joins are queued too.
        room.addMessageListener(heard::add);
        room.join(Resourcepart.from(peer.user.userid));
        return heard;
    }

    /** Opens the laba hall from the room's bottom bar and posts the text. */
    private static LaBaMsgListActivity post(AppHarness app, android.app.Activity room, String text) {
        // Posting goes through the room's bottom laba button, which opens the hall list screen.
        AppHarness.click(room, R.id.iv_bottom_laba);
        LaBaMsgListActivity hall = app.next(LaBaMsgListActivity.class);
        ((EditText) hall.findViewById(R.id.et_comment)).setText(text);
        AppHarness.click(hall, R.id.tv_publish);
        return hall;
    }

    /** Waits for the hall post with this text and gives the room it was posted from. */
    private static String heardFrom(LinkedBlockingQueue<Message> heard, String text) throws Exception {
        // Posts with another body are skipped; a 15 s gap with nothing heard ends the loop with
        // null, and the assert fails.
        Message got = heard.poll(15, TimeUnit.SECONDS);
        while (got != null && !text.equals(got.getBody())) {
            got = heard.poll(15, TimeUnit.SECONDS);
        }
        assertNotNull("no hall post " + text, got);
        // The room is read from the roomnumber child of the userinfo extension.
        StandardExtensionElement info = (StandardExtensionElement) got.getExtension("userinfo", "jabber:client");
        return info.getFirstElement("roomnumber").getText();
    }

    /** Holds a finger on the row that shows this text until it long-presses, then lifts it. */
    static void longClickText(android.app.Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Climbs from the first matching view to its nearest long-clickable ancestor.
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        long down = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper 200 ms past the long-press timeout, so the pending long-press
        // callback runs while the finger is still down.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(
                java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        // The up event reuses the down time, so it ends that same press.
        v.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppHarness.idle();
    }

    /** The id of the stored sent row with this text. */
    static long sentRowId(String me, String text) throws Exception {
        // Returns the id of the first stored row that this user sent with exactly this text, and
        // throws AssertionError if there is none.
        ChatDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).getUserDatabase(me).chatDao();
        for (com.bratetix.smack.db.table.ChatTable c : Executors.newSingleThreadExecutor().submit(dao::getAll).get()) {
            if (c.issend && text.equals(c.text)) {
                return c.id;
            }
        }
        throw new AssertionError("no sent row " + text);
    }

    private static View visibleResend(android.app.Activity a) {
        View list = a.findViewById(R.id.rv_list);
        // Only a shown resend view counts, so this becomes null once the failed row has been sent.
        return find(list, R.id.v_resend);
    }

    static View find(View v, int id) {
        // Depth first, and the first match wins; a view matches only when shown, which also rules
        // out anything under a hidden parent.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        // Each call sets the input and presses send, so two calls in a row send two separate
        // messages.
        AppHarness.click(chat, R.id.tv_send);
    }

    /** Clicks the row (the item view) that shows this text. */
    static void clickText(android.app.Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any text containing the query, ignoring case, and the first
        // hit in tree order is used.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        View v = found.get(0);
        // Climbs to the nearest clickable ancestor, which handles the click; the idle then runs
        // whatever the click posted.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }
}
