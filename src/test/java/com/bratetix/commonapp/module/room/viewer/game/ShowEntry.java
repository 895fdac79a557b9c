package com.bratetix.commonapp.module.room.viewer.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.testing.AppHarness;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.Servers;
import stubs.api.User;

/**
 * Entering a room the way a viewer does (sign in, the hot list, a tap on the anchor), the users
 * on the API, and finding what a screen shows.
 */
public final class ShowEntry {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private ShowEntry() {
    }

    /** A signed-in user of the API with this balance. */
    public static User user(String name, String balance) {
        return AppHarness.apiUser(name + " " + SEQ.incrementAndGet(), "1", balance);
    }

    /**
     * Signs in as a new viewer, taps the anchor's row in the hot list and returns the room screen
     * of the type expected; the viewer's API user is viewer[0].
     */
    public static <T extends Activity> T enter(AppHarness app, User anchor, User[] viewer, Class<T> screen) {
        String openid = "wx-show-" + SEQ.incrementAndGet();
        AppHarness.signInAs("wx", openid, "Viewer " + SEQ.get(), null);
        // a JVM's tests share the app's caches: the launch starts signed out
        UserCache.getInstance().saveCache(new UserCache());
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        viewer[0] = Servers.api().store.byOpenid("1", openid);
        tap(main, anchor.nickname);
        app.next(WatchLiveActivity.class);
        return app.next(screen);
    }

    /** Taps the list row (the child of its RecyclerView) holding a text with this piece. */
    public static void tap(Activity screen, String piece) {
        AppHarness.waitFor(() -> find(screen.getWindow().getDecorView(), piece) != null);
        View row = find(screen.getWindow().getDecorView(), piece);
        ViewParent p = row.getParent();
        while (!(p instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) p;
            p = row.getParent();
        }
        row.performClick();
        AppHarness.idle();
    }

    /** Waits until a visible text of the screen holds the piece. */
    public static void waitForPiece(Activity screen, String piece) {
        AppHarness.waitFor(() -> find(screen.getWindow().getDecorView(), piece) != null);
    }

    private static View find(View v, String piece) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(piece)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), piece);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
