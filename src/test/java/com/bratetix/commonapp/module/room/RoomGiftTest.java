package com.bratetix.commonapp.module.room;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.personalfunc.level.MyLevelActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.module.user.activity.RoomRankActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.Servers;
import stubs.api.Store;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift panel: gifts paid from the balance (with the combo re-send, a doodle drawn on the screen
 * and a luxury gift's effect), which the anchor's room ranks and level count; gifts from the bag,
 * and a gift the balance can't pay.
 */
@RunWith(AppRunner.class)
public class RoomGiftTest {
    private final AppHarness app = new AppHarness();
    private final Store store = Servers.api().store;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void sendTenRosesThenComboADoodleAndALuxGiftEveryoneSeesThemAndTheBalanceDrops() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Dora");
        User[] viewer = new User[1];
        FullScreenPullActivity room = openPanel(anchor, viewer);
        RoomPeer ben = RoomPeer.join(anchor.usernumber, RoomTestSupport.user("Ben", "0"));

        AppHarness.tapRow(room, "Rose");
        AppHarness.click(room, R.id.countLL);
        AppHarness.click(room, R.id.tv_count_10);
        AppHarness.click(room, R.id.tv_sendgift);
        ben.await("sendGiftResult", "SGG,|1.png,|10,|" + anchor.userid);
        RoomTestSupport.waitForPiece(room, viewer[0].nickname + " sent " + anchor.nickname + " 10 x Rose");
        // the gift's row shows the giver's level (a new user's, 1)
        assertEquals("Lv 1", rowLevel(room, "…" + viewer[0].nickname + " sent " + anchor.nickname + " 10 x Rose", R.id.levelView));
        AppHarness.waitFor(() -> "90".equals(store.byId(viewer[0].userid).balance));
        AppHarness.waitFor(() -> "90".contentEquals(((TextView) room.findViewById(R.id.tv_money)).getText()));

        // within the combo's window the combo button sends the same again
        AppHarness.click(room, R.id.giftplusRL);
        AppHarness.waitFor(() -> "80".equals(store.byId(viewer[0].userid).balance));
        ben.await("sendGiftResult", "SGG,|1.png,|10,|" + anchor.userid);

        // a doodle gift is drawn on the screen, one gift a point
        AppHarness.tapRow(room, "Lux");
        AppHarness.tapRow(room, "Doodle");
        drag(room.findViewById(R.id.pathImageTouchView), 20, 60, 100, 60, 180, 60);
        AppHarness.click(room, R.id.tv_path_send);
        assertEquals(3, ben.await("sendGiftResult", "roadpoints").getJSONArray("roadpoints").length());
        AppHarness.waitFor(() -> "77".equals(store.byId(viewer[0].userid).balance));

        // a luxury gift plays its effect over the room, which hides when the play ends
        store.byId(viewer[0].userid).balance = "1077";
        AppHarness.click(room, R.id.iv_bottom_gift);
        AppHarness.tapRow(room, "Rocket");
        AppHarness.click(room, R.id.tv_sendgift);
        View lux = room.findViewById(R.id.luxGiftView);
        AppHarness.waitFor(lux::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SVGAImageView.LOOP_MS));
        assertFalse(lux.isShown());
        // the more menu's effect switches: each toast names what its label switched
        for (String[] labelAndToast : new String[][]{{"Hide gift effects", "Gift effects off"}, {"Hide game gifts", "Game gifts off"}}) {
            AppHarness.click(room, R.id.iv_bottom_more);
            AppHarness.clickItem(labelAndToast[0]);
            assertEquals(labelAndToast[1], ShadowToast.getTextOfLatestToast());
        }

        // the anchor's points (1023) reach anchor level 2, which their chat row shows
        RoomPeer dora = RoomPeer.join(anchor.usernumber, anchor);
        dora.frame("sendMessage", "to", "ALL", "msg", "thanks");
        RoomTestSupport.waitForPiece(room, anchor.nickname + ": thanks");
        assertEquals("Lv 2", rowLevel(room, "…" + anchor.nickname + ": thanks", R.id.levelViewAnchor));
        dora.closeBlocking();

        // the anchor's room ranks count the gifts, and the me tab shows their anchor level
        room.finish();
        User[] me = {anchor};
        MainActivity main = RoomTestSupport.signIn(app, me);
        AppHarness.click(main, R.id.tv_tab_me);
        AppHarness.click(main, R.id.tv_me_room_rank);
        RoomRankActivity ranks = app.next(RoomRankActivity.class);
        AppHarness.waitForText(ranks, viewer[0].nickname);
        AppHarness.waitForText(ranks, "1023 coins");
        AppHarness.click(main, R.id.tv_me_level);
        MyLevelActivity level = app.next(MyLevelActivity.class);
        AppHarness.waitForText(level, "LV 2 · Star 2");
        AppHarness.waitForText(level, "1023/3000");
    }

    @Test
    public void bagGiftIsGivenFromTheBag() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Eve");
        User[] viewer = new User[1];
        FullScreenPullActivity room = openPanel(anchor, viewer, "2", 3);
        AppHarness.tapRow(room, "Bag");
        AppHarness.tapRow(room, "Heart");
        AppHarness.click(room, R.id.tv_sendgift);
        RoomTestSupport.waitForPiece(room, viewer[0].nickname + " sent " + anchor.nickname + " 1 x Heart");
        assertEquals(Long.valueOf(2), store.bag(viewer[0].userid).get("2"));
        assertEquals("100", store.byId(viewer[0].userid).balance);
    }

    @Test
    public void giftTheBalanceCantPayIsRefused() {
        User anchor = RoomTestSupport.liveAnchor("Fay");
        User[] viewer = new User[1];
        FullScreenPullActivity room = openPanel(anchor, viewer);
        AppHarness.tapRow(room, "Lux");
        AppHarness.tapRow(room, "Rocket");
        AppHarness.click(room, R.id.tv_sendgift);
        RoomTestSupport.waitForPiece(room, "Not enough coins for this gift");
        assertEquals("100", store.byId(viewer[0].userid).balance);
    }

    /** The level badge (levelView or levelViewAnchor) of the message row showing the text. */
    private static String rowLevel(FullScreenPullActivity room, String text, int badge) {
        View row = (View) AppHarness.findText(room.getWindow().getDecorView(), text).getParent();
        return ((TextView) row.findViewById(badge)).getText().toString();
    }

    /** A finger put down at the first point and moved through the others. */
    private static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        AppHarness.idle();
    }

    private FullScreenPullActivity openPanel(User anchor, User[] viewer) {
        return openPanel(anchor, viewer, null, 0);
    }

    /** Enters the room (the viewer holding count of bagGift, if any) and opens the gift panel. */
    private FullScreenPullActivity openPanel(User anchor, User[] viewer, String bagGift, long count) {
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        if (bagGift != null) {
            store.addToBag(viewer[0].userid, bagGift, count);
        }
        AppHarness.waitFor(() -> !GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).isEmpty());
        AppHarness.click(room, R.id.iv_bottom_gift);
        AppHarness.waitForText(room, "Rose");
        return room;
    }
}
