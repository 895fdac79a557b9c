/*
 * Checks routing by key through ActivityRegistry. After a launch lands on Login, the login key
 * starts another LoginActivity from that screen. An unregistered key starts AboutActivity, which
 * shows "Version 1.0". Started from the application rather than a screen, the about key gives an
 * intent carrying FLAG_ACTIVITY_NEW_TASK.
 */
package com.bratetix.commonapp.start;

import android.content.Intent;

import com.bratetix.commonapp.module.about.AboutActivity;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Route keys open their screens; a key without one opens About.
 */
@RunWith(AppRunner.class)
public class RouteTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void keyOpensItsScreenAndUnknownKeyOpensAbout() {
        // A launch starts signed out, so the first screen after the launcher is Login.
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);

        ActivityRegistry.getActivity(ActivityRegistry.LOGIN_ACTIVITY).startActivity(login, null);
        // app.next fails unless the started component is LoginActivity.
        app.next(LoginActivity.class);

        ActivityRegistry.getActivity("NOSUCHACTIVITY").startActivity(login, null);
        AboutActivity about = app.next(AboutActivity.class);
        assertTrue(AppHarness.visibleTexts(about).contains("Version 1.0"));

        // from outside a screen the route opens a new task
        ActivityRegistry.getActivity(ActivityRegistry.ABOUT_ACTIVITY).startActivity(RuntimeEnvironment.getApplication(), null);
        // nextStarted runs the main looper first, then returns the next started intent, or null if
        // there is none.
        Intent intent = app.nextStarted();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // A bitmask test: it passes whatever other flags are set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
