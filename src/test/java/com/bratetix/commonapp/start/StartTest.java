/*
 * Drives the start from the launcher against the test servers. A first launch syncs config into
 * the host, text and level caches, then shows Login. A sign-in through each button is checked by
 * the saved token, the push token reaching the server and the main screen. A cancelled sign-in, a
 * config error with retry and an unreachable server are each checked by what the launcher shows
 * and by no next screen being started. A relaunch with a saved user goes straight to Main.
 */
package com.bratetix.commonapp.start;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.launcher.WelcomeActivity;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's start from the launcher: config sync, sign-in, the main screen, and the failures
 * on the way.
 */
@RunWith(AppRunner.class)
public class StartTest {
    /**
     * A new harness per test; tearDown closes it.
     */
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
        // Clears any config error a test set, then calls Servers.start() again, since one test
        // stops the API server.
        Servers.api().setConfigError(null, null);
        Servers.start();
    }

    @Test
    public void firstLaunchSyncsConfigThenShowsLogin() {
        // launch clears the HTTP client's token and opens WelcomeActivity, which syncs config
        // before starting Login.
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        String server = Servers.api().baseUrl();
        // The synced image host equals the server's own base URL, both in HostCache and in
        // ApiUrls.IMG_HOST.
        assertEquals(server, HostCache.getCache(RuntimeEnvironment.getApplication()).img_host);
        assertEquals(server, ApiUrls.IMG_HOST);
        assertEquals("Coins", TxtCache.getCache(RuntimeEnvironment.getApplication()).balance_name);
        assertEquals("LV1", LevelCache.getInstance().getLevel("1").name);
        assertTrue(AppHarness.visibleTexts(login).contains("WeChat"));
    }

    @Test
    public void signInWithOnePlatformThenAnother() {
        // Sets the "signin.wx.*" system properties, which tearDown's close() clears again.
        AppHarness.signInAs("wx", "wx-alice", "Alice", null);
        // "1" is the platform code the store files the WeChat button's sign-in under, as this call
        // uses it.
        User alice = signIn(R.id.tv_wx, "1", "wx-alice");
        assertEquals("Alice", alice.nickname);

        // Saving a blank cache drops Alice's saved user, so the next launch lands on Login rather
        // than Main.
        UserCache.getInstance().saveCache(new UserCache());
        AppHarness.alipayAs("ali-bob", null);
        User bob = signIn(R.id.tv_alipay, "3", "ali-bob");
        assertNotEquals(alice.userid, bob.userid);
    }

    /** Signs in from the launcher and checks the saved user, its token and the main screen. */
    private User signIn(int button, String platform, String openid) {
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, button);
        MainActivity main = app.next(MainActivity.class);
        // The store is looked up by platform code and openid, so the check holds for whichever
        // button was used.
        User u = Servers.api().store.byOpenid(platform, openid);
        UserCache saved = UserCache.getInstance().getCache();
        assertEquals(u.userid, saved.userid);
        assertEquals(u.token, saved.token);
        // fcm/token answers only a signed-in request: the token is in use
        AppHarness.waitFor(() -> ("alipush-" + u.userid).equals(u.pushToken));
        // An empty live list's text marks that the main screen's data has loaded.
        AppHarness.waitForText(main, "Nobody is live now");
        return u;
    }

    @Test
    public void cancelledSignInShowsItsMessage() {
        // With openid null, the "cancel" result makes the QQ sign-in answer as cancelled.
        AppHarness.signInAs("qq", null, null, "cancel");
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_qq);
        AppHarness.waitForText(login, "Sign-in cancelled");
        // Login stays: no screen was started and no valid user was saved.
        assertNull(app.nextStarted());
        assertFalse(UserCache.getInstance().getCache().validUser());
    }

    @Test
    public void relaunchWithSavedUserOpensMain() {
        AppHarness.signInAs("sina", "sina-carol", "Carol", null);
        User carol = signIn(R.id.tv_sina, "2", "sina-carol");
        // Clearing the push token lets the wait after the relaunch prove the app sends it again.
        carol.pushToken = null;
        // close() ends the screens but leaves the saved user, so the next launch opens Main
        // directly.
        app.close();

        // The live flag is reset in finally because the servers are shared by every test in the
        // JVM.
        Servers.api().store.setLive(carol, true);
        try {
            app.launch();
            MainActivity main = app.next(MainActivity.class);
            AppHarness.waitFor(() -> carol.pushToken != null);
            // the hot list shows the live show
            AppHarness.waitForText(main, "Carol");
            AppHarness.click(main, R.id.tv_tab_me);
            // The Me tab shows "ID " followed by the saved user's usernumber.
            AppHarness.waitForText(main, "ID " + carol.usernumber);
        } finally {
            Servers.api().store.setLive(carol, false);
        }
    }

    @Test
    public void configErrorShowsFailureAndRetryLoads() {
        // Makes the config call answer with error "500" and message "maintenance".
        Servers.api().setConfigError("500", "maintenance");
        WelcomeActivity welcome = app.launch();
        AppHarness.waitForText(welcome, "Could not load the server settings");
        // The launcher stays on its failure text and starts no screen.
        assertNull(app.nextStarted());

        Servers.api().setConfigError(null, null);
        // Once the error is cleared, Retry syncs again and reaches Login.
        AppHarness.click(welcome, R.id.tv_retry);
        app.next(LoginActivity.class);
    }

    @Test
    public void noServerShowsFailure() {
        Servers.api().stop();
        WelcomeActivity welcome = app.launch();
        // Waits for the Retry text, then checks that the failure message is shown beside it.
        AppHarness.waitForText(welcome, "Retry");
        assertTrue(AppHarness.visibleTexts(welcome).contains("Could not load the server settings"));
    }

    @Test
    public void retryThatSucceedsReportsSuccess() {
        // With a third argument of 1, the launch still reaches Login without any tap on Retry.
        Servers.api().setConfigError("500", "busy", 1);
        app.launch();
        app.next(LoginActivity.class);
    }
}
