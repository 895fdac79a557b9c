package com.bratetix.commonapp.module.attention;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The followed anchors who are live now, on the main screen's "following" tab.
 */
@RunWith(AppRunner.class)
public class AttentionTest {
    private final AppHarness app = new AppHarness();
    private User[] live = new User[0];

    @After
    public void tearDown() {
        for (User u : live) {
            SocialFlow.store().setLive(u, false);
        }
        app.close();
    }

    @Test
    public void listsFollowedAnchorsLiveNowAndEntersTheRoom() {
        User sam = SocialFlow.otherUser("Sam Live", "1");
        User tom = SocialFlow.otherUser("Tom Live", "1");
        User uma = SocialFlow.otherUser("Uma Away", "0");
        live = new User[]{sam, tom};
        MainActivity main = SocialFlow.signIn(app, "wx-att-vic", "Vic Follows");

        User vic = SocialFlow.me("wx-att-vic");
        SocialFlow.store().follow(vic.userid, sam.userid);
        SocialFlow.store().follow(vic.userid, uma.userid);
        SocialFlow.store().setLive(sam, true);
        SocialFlow.store().setLive(tom, true);
        AppHarness.click(main, R.id.tv_tab_attention);
        AppHarness.waitForText(main, "Sam Live");
        assertFalse(AppHarness.visibleTexts(main).contains("Tom Live"));
        assertFalse(AppHarness.visibleTexts(main).contains("Uma Away"));

        SocialFlow.clickText(main, "Sam Live");
        Intent room = app.nextStarted();
        assertEquals(WatchLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(sam.userid, room.getStringExtra("USERID"));
    }
}
