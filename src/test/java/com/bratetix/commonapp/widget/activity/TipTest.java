/*
 * Sets two config values on the API server and checks which tip screen follows. A home_tip picture
 * URL makes HomeImgTipActivity open after sign-in with that URL as PICPATH, and app_launch_tip
 * text makes launch open TipNoCloseActivity. tearDown sets both values back to null so later tests
 * start without tips.
 */
package com.bratetix.commonapp.widget.activity;

import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;
import com.bratetix.commonapp.widget.activity.tip.TipNoCloseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The config's tips: the home picture over the main screen, and the launch notice that stops the
 * start and cannot be closed.
 */
@RunWith(AppRunner.class)
public class TipTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        Servers.api().setConfigValue("home_tip", null);
        Servers.api().setConfigValue("app_launch_tip", null);
        app.close();
    }

    @Test
    public void homePictureShowsOverTheMainScreen() {
        String picture = Servers.api().baseUrl() + "/img/home_tip.png";
        // Set before signing in, so the config the app fetches already holds it.
        Servers.api().setConfigValue("home_tip", picture);
        MainActivity main = SocialFlow.signIn(app, "wx-tip-amy", "Amy Tip");
        HomeImgTipActivity tip = app.next(HomeImgTipActivity.class);
        assertEquals(picture, tip.getIntent().getStringExtra("PICPATH"));
        AppHarness.click(tip, com.bratetix.commonapp.R.id.iv_close);
        AppHarness.waitFor(tip::isFinishing);
        // Closing the tip finishes only the tip screen; the main screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void launchNoticeStopsTheStartAndStays() {
        Servers.api().setConfigValue("app_launch_tip", "Down for maintenance until 10:00");
        app.launch();
        TipNoCloseActivity tip = app.next(TipNoCloseActivity.class);
        AppHarness.waitForText(tip, "Down for maintenance until 10:00");
        // Back is ignored: the notice does not finish, and no further activity is started after
        // it.
        tip.onBackPressed();
        assertFalse(tip.isFinishing());
        assertNull(app.nextStarted());
    }
}
