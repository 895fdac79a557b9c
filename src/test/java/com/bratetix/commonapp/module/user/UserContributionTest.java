/*
 * Two sides of the contribution ranks. The owner, Dave, sees gifts filtered by period and can turn
 * off the total rank, which changes both the server's user and the cached one. A visitor to Gus,
 * whose total is hidden, gets no Total tab and no settings, and the ranks screen finishes when
 * started without a user.
 */
package com.bratetix.commonapp.module.user;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.activity.UserContributionActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.Store;
import stubs.api.User;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user's contribution ranks (who gave them the most), day to total; the owner's switch that
 * hides the total rank from others.
 */
@RunWith(AppRunner.class)
public class UserContributionTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_MS = 24L * 3600 * 1000;
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void ownRanksByPeriodAndTheTotalSwitch() {
        MainActivity main = SocialFlow.signIn(app, "wx-con-dave", "Dave Con");
        User dave = SocialFlow.me("wx-con-dave");
        User eve = SocialFlow.otherUser("Eve Con", "0");
        User fay = SocialFlow.otherUser("Fay Con", "0");
        SocialFlow.gift(eve, dave, dave, 50);
        // Forty days back puts Fay's gift outside the day and month views but inside the total.
        SocialFlow.store().addGift(new Store.Gift(fay.userid, dave.userid, dave.userid, 30,
                System.currentTimeMillis() - 40 * DAY_MS));

        AppHarness.click(main, R.id.tv_tab_me);
        AppHarness.click(main, R.id.tv_me_profile);
        UserInfoActivity profile = app.next(UserInfoActivity.class);
        AppHarness.click(profile, R.id.contributionRL);
        UserContributionActivity ranks = app.next(UserContributionActivity.class);

        // The first tab shows Eve's fresh gift but not Fay's old one.
        AppHarness.waitForText(ranks, "Eve Con");
        assertFalse(AppHarness.visibleTexts(ranks).contains("Fay Con"));
        SocialFlow.clickText(ranks, "Month");
        // Month still holds only Eve's 50.
        AppHarness.waitForText(ranks, "50 coins");
        assertFalse(AppHarness.visibleTexts(ranks).contains("Fay Con"));
        SocialFlow.clickText(ranks, "Total");
        AppHarness.waitForText(ranks, "Fay Con");

        SwitchButton totalOn = ranks.findViewById(R.id.sb_total_on);
        // The owner sees the switch, and it starts on.
        assertTrue(totalOn.isShown() && totalOn.isChecked());
        totalOn.setChecked(false);
        // Both the server's user and the app's cached user must turn the flag off.
        AppHarness.waitFor(() -> !dave.totalrank_show && !UserCache.getInstance().getCache().totalrank_show);
    }

    @Test
    public void othersDoNotGetAHiddenTotalAndNoUserCloses() {
        User gus = SocialFlow.otherUser("Gus Con", "1");
        // The total is hidden on the server before Hank ever signs in.
        gus.totalrank_show = false;
        MainActivity main = SocialFlow.signIn(app, "wx-con-hank", "Hank Con");
        Intent intent = new Intent();
        intent.putExtra("USERID", gus.userid);
        // Opens Gus's profile through the registry, with his id as the USERID extra.
        ActivityRegistry.getActivity(ActivityRegistry.USER_INFO_ACTIVITY).startActivity(main, intent);
        UserInfoActivity profile = app.next(UserInfoActivity.class);
        AppHarness.waitForText(profile, "Gus Con");
        AppHarness.click(profile, R.id.contributionRL);
        UserContributionActivity ranks = app.next(UserContributionActivity.class);
        AppHarness.waitForText(ranks, "Month");
        // No Total tab and no settings row for someone else's hidden total.
        assertFalse(AppHarness.visibleTexts(ranks).contains("Total"));
        assertFalse(ranks.findViewById(R.id.settingRL).isShown());

        // A null intent carries no USERID, so the screen finishes as soon as it starts.
        ActivityRegistry.getActivity(ActivityRegistry.USER_CONTRIBUTION_ACTIVITY).startActivity(main, null);
        assertTrue(app.next(UserContributionActivity.class).isFinishing());
    }
}
