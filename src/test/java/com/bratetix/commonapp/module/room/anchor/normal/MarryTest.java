/*
 * Runs the dating game end to end from the anchor's screen, with two viewers driven as socket
 * peers. seat() seats each viewer by sending a seat request and clicking that user's row in the
 * wait list. The game then starts, the two send each other a gift, and the anchor steps through
 * the public and wedding stages. From the first couple check on, the choreographer is paused, so
 * every later wait goes through AnchorFlow.tick rather than AppHarness.waitFor.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.api.User;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The marry-love game: the anchor opens it, seats fill from the wait list, the seated choose each
 * other with gifts, and the couples and the MVP show.
 */
@RunWith(AppRunner.class)
public class MarryTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void seatsFillThenCoupleAndMvpShow() throws Exception {
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Dating night", null, null, false, anchor);
        User amy = AnchorFlow.user("Amy", "100");
        User ben = AnchorFlow.user("Ben", "100");
        RoomPeer a = RoomPeer.join(anchor[0].usernumber, amy);
        RoomPeer b = RoomPeer.join(anchor[0].usernumber, ben);

        AppHarness.click(room, R.id.tv_marry_start);
        AppHarness.waitFor(() -> room.findViewById(R.id.iv_startgame).isShown());
        // Amy asks with gender "2" and is expected on seat 1, and Ben, with "1", on seat 2. Each
        // name is checked on its seat before the next user is seated, so the seat order is fixed.
        seat(room, a, amy, "2");
        AppHarness.waitFor(() -> amy.nickname.contentEquals(((TextView) room.findViewById(R.id.tv_micuser1_name)).getText()));
        seat(room, b, ben, "1");
        AppHarness.waitFor(() -> ben.nickname.contentEquals(((TextView) room.findViewById(R.id.tv_micuser2_name)).getText()));

        AppHarness.click(room, R.id.iv_startgame);
        AppHarness.waitForText(room, room.getString(R.string.marry_title_select));
        // Each seated user sends one gift to the other: gift 1 from Amy to Ben, and gift 4 from
        // Ben to Amy.
        a.frame("sendGift", "giftid", "1", "giftnum", "1", "touserid", ben.userid, "tousername", ben.nickname);
        b.frame("sendGift", "giftid", "4", "giftnum", "1", "touserid", amy.userid, "tousername", amy.nickname);
        // Blocks until Amy's peer gets a merry_choose_status frame containing that text, so both
        // choices are in before the public stage is clicked.
        a.await("merry_choose_status", "[\"1\",\"1\"");

        // the couples pulse for as long as they show: from here the clock moves a frame at a time
        ShadowChoreographer.setPaused(true);
        room.findViewById(R.id.iv_public).performClick();
        AnchorFlow.tick(() -> AppHarness.visibleTexts(room).contains(room.getString(R.string.marry_title_public)));
        // one couple: its value slot shows, and its pair pulses
        assertTrue(room.findViewById(R.id.cp1valueRL).isShown());
        assertFalse(room.findViewById(R.id.cp2valueRL).isShown());
        assertTrue(room.findViewById(R.id.loverLargeRL).isShown());
        // At the public stage no MVP badge is expected on seat 2. The wedding stage then gives it
        // one and leaves seat 1 without.
        assertFalse(badged(room, R.id.iv_micuser2_mvp));

        room.findViewById(R.id.iv_start_wedding).performClick();
        AnchorFlow.tick(() -> AppHarness.visibleTexts(room).contains(room.getString(R.string.marry_title_wedding)));
        AnchorFlow.tick(() -> badged(room, R.id.iv_micuser2_mvp));
        assertFalse(badged(room, R.id.iv_micuser1_mvp));
        assertTrue(room.findViewById(R.id.iv_over_wedding).isShown());
        a.closeBlocking();
        b.closeBlocking();
    }

    /** Whether the seat's MVP badge shows a picture. */
    private static boolean badged(FullScreenPushActivity room, int id) {
        // A BitmapDrawable counts only when it holds a bitmap; any other drawable counts whenever
        // one is set.
        Drawable d = ((ImageView) room.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() != null : d != null;
    }

    /** The user asks for a seat; the anchor takes them from the wait list. */
    private static void seat(FullScreenPushActivity room, RoomPeer peer, User user, String gender) throws Exception {
        peer.frame("microom_apply", "from_usernumber", user.usernumber, "from_nickname", user.nickname, "from_gender", gender);
        View list = room.findViewById(R.id.micWaitUserRL);
        // The wait list fills asynchronously, so the row is looked up again once the name appears.
        // The name's parent is taken as the row that holds the action button.
        AppHarness.waitFor(() -> AnchorFlow.find(list, user.nickname));
        View row = (View) AnchorFlow.find(list, user.nickname).getParent();
        row.findViewById(R.id.tv_row_action).performClick();
        // Lets the work posted by the click run before the caller waits for the name on the seat.
        AppHarness.idle();
    }
}
