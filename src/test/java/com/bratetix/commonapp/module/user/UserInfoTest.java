package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user's profile: reached from a make-friends list; follow, then stop following.
 */
@RunWith(AppRunner.class)
public class UserInfoTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void followThenUnfollowFollowsTheServer() {
        User bob = SocialFlow.otherUser("Bob Info", "1");
        MainActivity main = SocialFlow.signIn(app, "wx-info-alice", "Alice Info");
        User alice = SocialFlow.me("wx-info-alice");
        AppHarness.click(main, R.id.tv_tab_befriend);
        AppHarness.click(main, R.id.tv_newface);
        AppHarness.waitForText(main, "Bob Info");
        SocialFlow.clickText(main, "Bob Info");

        UserInfoActivity profile = app.next(UserInfoActivity.class);
        AppHarness.waitForText(profile, "Fans 0");
        AppHarness.click(profile, R.id.tv_follow);
        SocialFlow.clickDialog(R.id.tv_ok);
        AppHarness.waitForText(profile, "Fans 1");
        assertTrue(AppHarness.visibleTexts(profile).contains("Following"));
        assertTrue(SocialFlow.store().isFollowing(alice.userid, bob.userid));

        AppHarness.click(profile, R.id.tv_follow);
        SocialFlow.clickDialog(R.id.tv_ok);
        AppHarness.waitForText(profile, "Fans 0");
        assertTrue(AppHarness.visibleTexts(profile).contains("Follow"));
        assertFalse(SocialFlow.store().isFollowing(alice.userid, bob.userid));
    }
}
