/*
 * Drives the chat screen's media paths against the API server store and a ChatPeer's XMPP client:
 * recording and playing voice, a view-once picture, and gifts with their charge and ranking. Each
 * test signs in through MessageJobsTest.signIn and gets a chat opened by the peer's first message.
 * It then acts on the screen and checks what the peer receives and what the server store or the
 * user's chat database holds. The private helpers walk the view tree to find views, read the
 * newest stored chat row off the test thread, and fake touches followed by an idle main looper, so
 * the app's handlers have run before the next check.
 */
package com.bratetix.commonapp.module.message;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.user.activity.UserContributionActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.largepic.LargePicActivity;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;
import com.bratetix.smack.DbManager;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.element.FileInfoElement;
import com.bratetix.smack.element.GiftInfoElement;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.Servers;

/**
 * A chat's voice, pictures and gifts (with the balance they leave and the receiver's rank and
 * points), between the signed-in user and a ChatPeer.
 */
@RunWith(AppRunner.class)
public class ChatMediaTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own harness, and
     * tearDown closes it.
     */
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void voiceIsRecordedSentAndAReceivedOnePlays() throws Exception {
        // Robolectric's application shadow grants the permission, so a runtime permission check by
        // the app sees audio recording as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = MessageJobsTest.signIn(app, "Olga");
        try (ChatPeer pia = new ChatPeer("Pia")) {
            ChatActivity chat = MessageJobsTest.openChat(app, main, pia, "say something");
            // iv_voice switches the input to the hold-to-talk button tv_voice, which the next
            // touches press and release.
            AppHarness.click(chat, R.id.iv_voice);
            View talk = chat.findViewById(R.id.tv_voice);
            touch(talk, MotionEvent.ACTION_DOWN);
            // the host's recorder writes nothing: the test is the microphone
            byte[] sound = {1, 2, 3, 4};
            // The reflected path field is the file the recorder view uploads, so known bytes
            // written there can be compared byte for byte with what the server stored.
            Files.write(new File(field(chat.findViewById(R.id.recordview), "path")).toPath(), sound);
            // the recorder times the hold on the wall clock
            Thread.sleep(600);
            // Releasing ends the hold, and the sent fileinfo must carry type 2 and a time of at
            // least the 600 ms slept.
            touch(talk, MotionEvent.ACTION_UP);
            // waitFor polls the peer's queue until a message arrives; the extension is read as a
            // generic element, so its fields are looked up by child name.
            StandardExtensionElement sent = fileinfo(AppHarness.waitFor(pia.received::poll));
            assertEquals("2", sent.getFirstElement("type").getText());
            assertTrue(Long.parseLong(sent.getFirstElement("time").getText()) >= 600);
            String url = sent.getFirstElement("filename").getText();
            // The server's file store is keyed by the last path segment of the URL, e.g. a URL
            // ending in /files/abc is looked up as abc.
            assertArrayEquals(sound, Servers.api().store.messages.file(url.substring(url.lastIndexOf('/') + 1)));

            // Every source reports 3000 ms to the shadow player, so the received voice's length
            // label reads 3" (3000 / 1000).
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            // Pia echoes the same uploaded URL back as a voice message: type 2, time 3000, review
            // count -1.
            pia.send(MessageJobsTest.me(), null, file(url, 2, 3000, -1));
            AppHarness.waitForText(chat, "3\"");
            // Waits until the newest stored row's file path exists on disk before clicking, so
            // playback has a file to open.
            AppHarness.waitFor(() -> new File(lastRow().file).isFile());
            View bubble = lastBubble(chat);
            bubble.performClick();
            AppHarness.idle();
            // The animation view sits in the row beside the bubble, so it is looked up from the
            // bubble's parent; its being shown is taken as playback having started.
            assertTrue(((View) bubble.getParent()).findViewById(R.id.iv_anim).isShown());
        }
    }

    @Test
    public void viewOncePictureOpensOnceThenShowsDestroyed() throws Exception {
        MainActivity main = MessageJobsTest.signIn(app, "Quin");
        try (ChatPeer ray = new ChatPeer("Ray")) {
            ChatActivity chat = MessageJobsTest.openChat(app, main, ray, "a picture for you");
            // The picture is put in the server's file store before the message names its URL, so
            // the app can fetch it.
            Servers.api().store.messages.putFile("once.png", new byte[]{9, 9});
            // Type 1 with review count 1 is the view-once picture; its bubble first shows the
            // click-to-review drawable.
            ray.send(MessageJobsTest.me(), null, file(Servers.api().baseUrl() + "/files/once.png", 1, 0, 1));
            AppHarness.waitFor(() -> picRes(chat) == R.drawable.chat_review_click);

            lastBubble(chat).performClick();
            LargePicActivity large = app.next(LargePicActivity.class);
            View hold = large.findViewById(R.id.rl_review_once);
            // A press and release on the hold-to-view area is the one allowed view, and letting go
            // must finish the large picture screen.
            touch(hold, MotionEvent.ACTION_DOWN);
            touch(hold, MotionEvent.ACTION_UP);
            assertTrue(large.isFinishing());

            // After the single view the bubble switches to the destroyed drawable, clicking it
            // starts no activity, and the stored review count ends at 0, which is 1 minus the one
            // view.
            AppHarness.waitFor(() -> picRes(chat) == R.drawable.chat_review_destroyed);
            lastBubble(chat).performClick();
            assertNull(app.nextStarted());
            AppHarness.waitFor(() -> lastRow().reviewcount == 0);
        }
    }

    @Test
    public void giftFromThePanelIsChargedAndDeliveredAndAReceivedOnePlays() throws Exception {
        MainActivity main = MessageJobsTest.signIn(app, "Sam");
        try (ChatPeer tia = new ChatPeer("Tia")) {
            ChatActivity chat = MessageJobsTest.openChat(app, main, tia, "thanks!");
            // a message costs a coin, and the gift panel shows the balance left after each charge
            ((EditText) chat.findViewById(R.id.et_input)).setText("welcome");
            AppHarness.click(chat, R.id.tv_send);
            // Waiting for Tia to get the text means the first charge has been made before the gift
            // panel reads the balance.
            AppHarness.waitFor(tia.received::poll);
            AppHarness.click(chat, R.id.iv_sendgift);
            TextView money = chat.findViewById(R.id.tv_money);
            AppHarness.waitFor(() -> "99".contentEquals(money.getText()));
            // Cake is picked by its label in the gift grid; the giftinfo that is sent then carries
            // id 5.
            tapCell(chat.findViewById(R.id.roomgiftRL), "Cake");
            AppHarness.click(chat, R.id.tv_sendgift);

            StandardExtensionElement gift = (StandardExtensionElement) AppHarness.waitFor(tia.received::poll).getExtension("giftinfo", "jabber:client");
            assertEquals("5", gift.getFirstElement("giftid").getText());
            // Worked through: 99 after the text minus Cake's 20 leaves 79 on the server, and the
            // panel's balance label follows to the same value.
            assertEquals("79", Servers.api().store.byId(MessageJobsTest.me()).balance);
            AppHarness.waitFor(() -> "79".contentEquals(money.getText()));

            // A received gift with id 7, name Car, count 1 and type 3; its bubble shows the name,
            // and clicking it must show the luxury gift view.
            GiftInfoElement car = new GiftInfoElement();
            car.setGiftId("7");
            car.setGiftName("Car");
            car.setGiftPic("7.png");
            car.setGiftCount("1");
            car.setType(3);
            tia.send(MessageJobsTest.me(), null, car);
            AppHarness.waitFor(() -> "Car".contentEquals(((TextView) lastBubble(chat).findViewById(R.id.tv_text)).getText()));
            lastBubble(chat).performClick();
            assertTrue(chat.findViewById(R.id.luxGiftView).isShown());

            // the gift counts in Tia's contribution rank and adds to her points
            AppHarness.click(chat, R.id.iv_info);
            AppHarness.click(app.next(UserInfoActivity.class), R.id.contributionRL);
            UserContributionActivity ranks = app.next(UserContributionActivity.class);
            // Sam shows in Tia's contribution rank with the 20 coins Cake cost, and Tia's total
            // points on the server stand at the same 20.
            AppHarness.waitForText(ranks, "Sam");
            AppHarness.waitForText(ranks, "20 coins");
            assertEquals("20", tia.user.totalpoint);
        }
    }

    /** Clicks the list cell that shows this text. */
    private static void tapCell(View v, String text) {
        // Searches the tree depth first; a match is a shown TextView whose text equals the
        // argument exactly. The click goes to the match's ancestor that is a direct child of a
        // RecyclerView, which is the cell. Every matching view is clicked, not just the first, and
        // the walk up expects a RecyclerView somewhere above the match.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            v.performClick();
            AppHarness.idle();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tapCell(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /**
     * Builds the fileinfo extension the peer attaches; callers here pass type 2 with review count
     * -1 for voice, and type 1 with review count 1 for a view-once picture.
     */
    private static FileInfoElement file(String url, int type, long time, int reviewCount) {
        FileInfoElement f = new FileInfoElement();
        f.setFilename(url);
        f.setType(type);
        f.setTime(time);
        f.setReviewCount(reviewCount);
        return f;
    }

    private static StandardExtensionElement fileinfo(Message m) {
        // Smack's getExtension gives null when the message has no fileinfo in the jabber:client
        // namespace.
        return (StandardExtensionElement) m.getExtension("fileinfo", "jabber:client");
    }

    private static void touch(View v, int action) {
        // The event has down time and event time 0 and sits at (5, 5); the idle runs the main
        // looper, so the view's reaction has happened by the time this returns.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        AppHarness.idle();
    }

    private static String field(Object owner, String name) throws Exception {
        // Reads a private String field declared on VoiceRecordView by reflection; the owner must
        // be that view, and a renamed field makes this throw NoSuchFieldException.
        Field f = VoiceRecordView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(owner);
    }

    /** The newest stored row of the signed-in user's chats. */
    private static ChatTable lastRow() throws Exception {
        // The query runs on a single-thread executor, and get() blocks until the list comes back.
        java.util.List<ChatTable> all = Executors.newSingleThreadExecutor().submit(() ->
                DbManager.getInstance(RuntimeEnvironment.getApplication()).getUserDatabase(MessageJobsTest.me())
                        .chatDao().getAll()).get();
        // The row with the highest id wins, and with no rows the result is null.
        ChatTable last = null;
        for (ChatTable c : all) {
            if (last == null || c.id > last.id) {
                last = c;
            }
        }
        return last;
    }

    private static View lastBubble(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.rv_list);
        // Idling first lets pending adapter updates lay out, so the last child is the newest row
        // shown; the list must hold at least one row.
        AppHarness.idle();
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubbleLL);
    }

    /** The resource the last row's picture shows. */
    private static int picRes(ChatActivity chat) {
        ImageView pic = lastBubble(chat).findViewById(R.id.iv_pic);
        // 0 means no picture view or no drawable yet, so waitFor keeps polling; otherwise the
        // shadow reports the resource the drawable was made from.
        return pic == null || pic.getDrawable() == null ? 0 : shadowOf(pic.getDrawable()).getCreatedFromResId();
    }
}
