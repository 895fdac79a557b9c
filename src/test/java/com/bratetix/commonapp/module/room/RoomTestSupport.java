package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.Servers;
import stubs.api.RoomApi;
import stubs.api.User;

/**
 * What the room tests share: users on the API, a live anchor, and entering that anchor's room the
 * way a viewer does (sign in, the hot list, a tap on the anchor).
 */
final class RoomTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private RoomTestSupport() {
    }

    /** A signed-in user of the API (for a peer socket or an anchor) with this balance. */
    static User user(String name, String balance) {
        return AppHarness.apiUser(name, "1", balance);
    }

    /** A new anchor, live now. */
    static User liveAnchor(String name) {
        User anchor = user(name + " " + SEQ.incrementAndGet(), "0");
        RoomApi.startShow(Servers.api(), anchor);
        return anchor;
    }

    /**
     * Signs in as a new viewer with the sign-in stand-in, opens the anchor's row in the hot list
     * and returns the room screen; the viewer's API user is viewer[0].
     */
    static FullScreenPullActivity enter(AppHarness app, User anchor, User[] viewer) {
        MainActivity main = signIn(app, viewer);
        AppHarness.tapRow(main, anchor.nickname);
        app.next(WatchLiveActivity.class);
        return app.next(FullScreenPullActivity.class);
    }

    /**
     * Signs in as a new viewer (viewer[0]), or as the user viewer[0] holds, and returns the main
     * screen.
     */
    static MainActivity signIn(AppHarness app, User[] viewer) {
        String openid = "wx-viewer-" + SEQ.incrementAndGet();
        if (viewer[0] != null) {
            Servers.api().store.bindOpenid("1", openid, viewer[0]);
        }
        AppHarness.signInAs("wx", openid, "Viewer " + SEQ.get(), null);
        // a JVM's tests share the app's caches: the launch starts signed out
        UserCache.getInstance().saveCache(new UserCache());
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        viewer[0] = Servers.api().store.byOpenid("1", openid);
        return main;
    }

    /** Waits until a visible text of the screen holds the piece. */
    static void waitForPiece(android.app.Activity screen, String piece) {
        AppHarness.waitFor(() -> {
            for (String t : AppHarness.visibleTexts(screen)) {
                if (t.contains(piece)) {
                    return true;
                }
            }
            return false;
        });
    }
}
