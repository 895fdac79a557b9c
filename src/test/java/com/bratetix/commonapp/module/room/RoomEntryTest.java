/*
 * Each test sets up a live anchor on the stub servers and then drives the app the way a user
 * would. The first enters the room through RoomTestSupport.enter and uses a RoomPeer socket as a
 * second member, so the online count goes up and back down. The second signs in, waits for the hot
 * list to show the anchor, ends the show on the stub API and only then taps the now stale row. The
 * shared AppHarness is closed after every test, so no activity or socket carries over.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.ksyun.media.player.KSYTextureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.Servers;
import stubs.api.RoomApi;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Entering a live room from the hot list: the stream plays, the welcome and the count show, and
 * another member's coming (with their level) and going; a show that ended meanwhile opens no room.
 */
@RunWith(AppRunner.class)
public class RoomEntryTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own harness.
     */
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void enterFromHotListThenAMemberComesAndGoes() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Anna");
        User[] viewer = new User[1];
        // viewer is a one-slot array that enter fills with the signed-in viewer, read later as
        // viewer[0].
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);

        KSYTextureView player = room.findViewById(R.id.vv_live);
        AppHarness.waitFor(player::isPlaying);
        // The player must be fed the pull URL that the stub store holds for this anchor's room.
        assertEquals(Servers.api().store.room(anchor.usernumber).pull_url, player.getDataSource());
        RoomTestSupport.waitForPiece(room, viewer[0].nickname + " entered the room");
        // Only the viewer is counted here; Ben's join raises the count to 2 and his closeBlocking
        // brings it back to 1.
        AppHarness.waitForText(room, "1 online");

        User benUser = RoomTestSupport.user("Ben", "0");
        // A rank_id of "3" is expected to show as the "Lv 3" badge beside his entry.
        benUser.rank_id = "3";
        RoomPeer ben = RoomPeer.join(anchor.usernumber, benUser);
        RoomTestSupport.waitForPiece(room, "Ben entered the room");
        AppHarness.waitForText(room, "Lv 3");
        AppHarness.waitForText(room, "2 online");
        ben.closeBlocking();
        AppHarness.waitForText(room, "1 online");
    }

    @Test
    public void showEndedMeanwhileShowsWhyAndOpensNoRoom() {
        User anchor = RoomTestSupport.liveAnchor("Abby");
        MainActivity main = RoomTestSupport.signIn(app, new User[1]);
        AppHarness.waitForText(main, anchor.nickname);
        // Ending the show after the row is listed means the tap reaches WatchLiveActivity with a
        // show that is already over.
        RoomApi.endShow(Servers.api(), anchor);

        AppHarness.tapRow(main, anchor.nickname);
        WatchLiveActivity wait = app.next(WatchLiveActivity.class);
        AppHarness.waitFor(wait::isFinishing);
        assertEquals("The show has ended", ShadowToast.getTextOfLatestToast());
        // A null here shows that WatchLiveActivity finished without starting any room screen.
        assertNull(app.nextStarted());
    }
}
