/*
 * Signs Gina in, adds other users and gifts straight into the store, then opens her room's ranks
 * from the Me tab. The contribution tab must list the givers in her room, and the charm tab the
 * receivers.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.activity.RoomRankActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

import static org.junit.Assert.assertFalse;

/**
 * A room's ranks: who gave the most in it (contribution) and who was given the most (charm).
 */
@RunWith(AppRunner.class)
public class RoomRankTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void contributionAndCharmTabsListTheRoomsGifts() {
        MainActivity main = SocialFlow.signIn(app, "wx-rank-gina", "Gina Rank");
        User gina = SocialFlow.me("wx-rank-gina");
        User hal = SocialFlow.otherUser("Hal Rank", "1");
        User ivy = SocialFlow.otherUser("Ivy Rank", "0");
        User elsewhere = SocialFlow.otherUser("Jon Rank", "1");
        // In Gina's room, Hal gives 70 and 5, which sum to the 75 coins checked below, and Ivy
        // gives 20.
        SocialFlow.gift(hal, gina, gina, 70);
        SocialFlow.gift(ivy, gina, gina, 20);
        SocialFlow.gift(hal, ivy, gina, 5);
        // Jon's 400 is given in Hal's room, so he must not show in Gina's ranks.
        SocialFlow.gift(elsewhere, gina, hal, 400);

        AppHarness.click(main, R.id.tv_tab_me);
        AppHarness.click(main, R.id.tv_me_room_rank);
        RoomRankActivity ranks = app.next(RoomRankActivity.class);
        AppHarness.waitForText(ranks, "75 coins");
        AppHarness.waitForText(ranks, "Ivy Rank");
        assertFalse(AppHarness.visibleTexts(ranks).contains("Jon Rank"));

        SocialFlow.clickText(ranks, "Charm");
        AppHarness.waitForText(ranks, "Gina Rank");
        // Gina received 70 + 20 = 90 coins in her room.
        AppHarness.waitForText(ranks, "90 coins");
    }
}
