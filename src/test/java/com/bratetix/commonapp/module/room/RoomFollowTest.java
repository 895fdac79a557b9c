/*
 * Both tests enter as a fresh viewer and check the result of each action in the stub Store, not
 * only in the views. The first advances the main looper's clock so the follow tip shows, then
 * checks that the follow lands in the store and that the anchor's peer hears it. The second gets
 * Ben to post a chat line, since tapping that row is the way to open his card. From the card it
 * toggles follow twice, gives Ben a gift and then opens a private chat with him.
 */
package com.bratetix.commonapp.module.room;

import android.content.Intent;
import android.os.Looper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.Servers;
import stubs.api.Store;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Following from the room: the follow tip some time after entering, and a member's card with its
 * follow, gift and chat buttons.
 */
@RunWith(AppRunner.class)
public class RoomFollowTest {
    private final AppHarness app = new AppHarness();
    /**
     * This is the same store the stub API serves, so follows and balances the app changes over
     * HTTP can be read straight from it.
     */
    private final Store store = Servers.api().store;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void followTipFollowsTheAnchor() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Vera");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer vera = RoomPeer.join(anchor.usernumber, anchor);

        // Moves Robolectric's main-looper clock on 31 s without really waiting, so the delayed
        // work posted on entering runs and the follow tip can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHarness.click(room, R.id.tv_focus_btn);
        AppHarness.waitFor(() -> store.isFollowing(viewer[0].userid, anchor.userid));
        // the tip goes, and the room hears it
        AppHarness.waitFor(() -> !room.findViewById(R.id.focusTipLL).isShown());
        // The follow is also told to the room as a sendGiftResult frame containing "followed the
        // anchor", which the anchor's peer receives.
        vera.await("sendGiftResult", "followed the anchor");
    }

    @Test
    public void membersCardFollowsGivesAGiftAndOpensTheChat() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Wren");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        User ben = RoomTestSupport.user("Ben", "0");
        RoomPeer benPeer = RoomPeer.join(anchor.usernumber, ben);
        // The gift panel opened from the card needs the cached gift list, or there would be no
        // "Rose" row to tap.
        AppHarness.waitFor(() -> !GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).isEmpty());
        benPeer.frame("sendMessage", "to", "ALL", "msg", "hello");

        AppHarness.tapRow(room, "…Ben: hello");
        // The card is taken as open once Ben's usernumber shows.
        AppHarness.waitForText(room, ben.usernumber);
        AppHarness.click(room, R.id.tv_card_follow);
        AppHarness.waitFor(() -> store.isFollowing(viewer[0].userid, ben.userid));
        // The button's label turns to Unfollow, and a second click undoes the follow.
        AppHarness.waitForText(room, "Unfollow");
        AppHarness.click(room, R.id.tv_card_follow);
        AppHarness.waitFor(() -> !store.isFollowing(viewer[0].userid, ben.userid));

        // the card's gift button gives to the member, not the anchor
        AppHarness.click(room, R.id.tv_card_gift);
        AppHarness.tapRow(room, "Rose");
        AppHarness.click(room, R.id.tv_sendgift);
        // The frame must name Ben, by userid and nickname between ",|" separators, as the
        // receiver.
        benPeer.await("sendGiftResult", ",|" + ben.userid + "-0,|Ben,|");
        assertEquals("1", ben.balance);

        AppHarness.tapRow(room, "…Ben: hello");
        AppHarness.waitForText(room, ben.usernumber);
        // This call's result is thrown away, so the intent read after the chat click is the one
        // that click started.
        app.nextStarted();
        AppHarness.click(room, R.id.tv_card_chat);
        Intent chat = app.nextStarted();
        assertEquals(ben.userid, chat.getStringExtra("USERID"));
        // Opening the chat closes the card and leaves the message list showing.
        assertFalse(room.findViewById(R.id.userCardRL).isShown());
        assertTrue(room.findViewById(R.id.roomMsgRL).isShown());
    }
}
