package com.bratetix.commonapp.testing;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command's run (stubs.Start): launches the app, follows every screen it starts, signs
 * in on the login screen as the sign-in stand-in's configured user (the first platform of wx, qq,
 * sina, alipay with a user set), and prints each screen's visible texts.
 */
@RunWith(AppRunner.class)
public class StartRun {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void run() throws Exception {
        Activity screen = app.launch();
        boolean signedIn = false;
        while (true) {
            settle();
            print(screen);
            if (screen instanceof LoginActivity && !signedIn) {
                AppHarness.click(screen, signInButton());
                signedIn = true;
            }
            Intent next = waitForStart();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = app.open(type, next);
        }
    }

    private static int signInButton() {
        if (System.getProperty("signin.wx.openid") != null) {
            return R.id.tv_wx;
        } else if (System.getProperty("signin.qq.openid") != null) {
            return R.id.tv_qq;
        } else if (System.getProperty("signin.sina.openid") != null) {
            return R.id.tv_sina;
        }
        return R.id.tv_alipay;
    }

    /** Lets the screen's requests answer: two seconds of the main thread's work. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            AppHarness.idle();
            Thread.sleep(20);
        }
    }

    /** The next screen the app starts within five seconds, or null. */
    private Intent waitForStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent next = app.nextStarted();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHarness.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
