/*
 * Each test enters a room and then has the server side end the viewer's stay. It does this either
 * with a frame from the anchor's RoomPeer or with raw JSON pushed to the viewer's socket through
 * the stub room server. It then checks where the app lands. That is either KickOutTipActivity,
 * whose yes button starts the next screen, or the room finishing with a toast that tells the
 * causes apart.
 */
package com.bratetix.commonapp.module.room;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.KickOutTipActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Leaving a room against one's will: a kick-out whose code has a way back (a noble room, a paid
 * show one can't pay) opens the tip screen; any other shows its message; the anchor's forced close
 * ends the room.
 */
@RunWith(AppRunner.class)
public class RoomKickOutTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void paidShowTheBalanceCantPayOpensTheTopUpTip() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Lena");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer lena = RoomPeer.join(anchor.usernumber, anchor);
        // The viewer's balance is set to "0" before the anchor starts paid mode, so the show can't
        // be paid for; that is the case the top-up tip handles.
        viewer[0].balance = "0";
        lena.frame("begin_pay_mode");

        KickOutTipActivity tip = app.next(KickOutTipActivity.class);
        AppHarness.waitForText(tip, "Top up");
        // The room itself must finish while the tip stays up, so the viewer is not left in the
        // paid room.
        AppHarness.waitFor(room::isFinishing);
        AppHarness.click(tip, R.id.tv_yes);
        // Tapping yes starts another screen and closes the tip.
        assertNotNull(app.nextStarted());
        assertTrue(tip.isFinishing());
    }

    @Test
    public void nobleOnlyRoomOpensTheShopTip() {
        User anchor = RoomTestSupport.liveAnchor("Mia");
        User[] viewer = new User[1];
        RoomTestSupport.enter(app, anchor, viewer);
        // This is pushed only to the viewer's socket; the code "no_guizu" picks the shop tip and
        // msg is the text the tip shows.
        Servers.room().pushToUser(viewer[0].userid, "{\"action2\":\"kickOut\",\"code\":\"no_guizu\",\"msg\":\"Nobles only\"}");

        KickOutTipActivity tip = app.next(KickOutTipActivity.class);
        AppHarness.waitForText(tip, "Nobles only");
        AppHarness.click(tip, R.id.tv_yes);
        Intent shop = app.nextStarted();
        // The shop must open on tab index 2; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(2, shop.getIntExtra("SHOPINDEX", 0));
    }

    @Test
    public void kickedByTheAnchorShowsTheMessageAndLeaves() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Nora");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer nora = RoomPeer.join(anchor.usernumber, anchor);
        // The frame names the viewer's userid as the one to remove.
        nora.frame("kickOut", "userid", viewer[0].userid);

        AppHarness.waitFor(room::isFinishing);
        assertEquals("You were kicked out of the room", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorsForcedCloseEndsTheRoom() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Olga");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer olga = RoomPeer.join(anchor.usernumber, anchor);
        // A public message whose text is exactly END is what signals the forced close.
        olga.frame("sendMessage", "to", "ALL", "msg", "END");

        AppHarness.waitFor(room::isFinishing);
        // The toast text is what tells a forced close apart from a kick-out.
        assertEquals("The show was closed", ShadowToast.getTextOfLatestToast());
    }
}
