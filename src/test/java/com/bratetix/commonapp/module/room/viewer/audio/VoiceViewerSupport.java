package com.bratetix.commonapp.module.room.viewer.audio;

import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.testing.AppHarness;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.Servers;
import stubs.api.Room;
import stubs.api.RoomApi;
import stubs.api.User;

/**
 * What the voice viewer tests share: users on the API, a live voice room, and entering it the way
 * a viewer does (sign in, the hot list, a tap on the anchor).
 */
final class VoiceViewerSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private VoiceViewerSupport() {
    }

    /** A signed-in user of the API (for a peer socket or an anchor). */
    static User user(String name, String gender) {
        return AppHarness.apiUser(name + " " + SEQ.incrementAndGet(), gender, "1000");
    }

    /** A new anchor whose voice room is live now, with its background. */
    static User liveVoiceRoom(String name) {
        User anchor = user(name, "2");
        Room r = RoomApi.startShow(Servers.api(), anchor);
        synchronized (Servers.api().store) {
            r.roomtype = "voice";
            r.roombg = "/img/roombg/" + r.roomnumber + ".png";
        }
        return anchor;
    }

    /** Signs in as a new viewer (viewer[0], a man) and returns the main screen. */
    static MainActivity signIn(AppHarness app, User[] viewer) {
        String openid = "wx-voice-" + SEQ.incrementAndGet();
        AppHarness.signInAs("wx", openid, "Viewer " + SEQ.get(), null);
        // a JVM's tests share the app's caches: the launch starts signed out
        UserCache.getInstance().saveCache(new UserCache());
        app.launch();
        AppHarness.click(app.next(LoginActivity.class), R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        viewer[0] = Servers.api().store.byOpenid("1", openid);
        UserCache me = UserCache.getInstance().getCache();
        me.gender = "1";
        UserCache.getInstance().saveCache(me);
        return main;
    }

    /** Signs in as a new viewer and opens the anchor's voice room from the hot list. */
    static AudioPullActivity enter(AppHarness app, User anchor, User[] viewer) {
        AppHarness.tapRow(signIn(app, viewer), anchor.nickname);
        app.next(WatchLiveActivity.class);
        return app.next(AudioPullActivity.class);
    }

    /** Waits until a visible text of the screen ends with the piece. */
    static void waitForEnd(android.app.Activity screen, String piece) {
        try {
            AppHarness.waitFor(() -> AppHarness.visibleTexts(screen).stream().anyMatch(t -> t.endsWith(piece)));
        } catch (AssertionError e) {
            throw new AssertionError("no text ending \"" + piece + "\" in " + AppHarness.visibleTexts(screen), e);
        }
    }

    /** A view of one of the room's seat views. */
    static View seat(AudioPullActivity room, int seatView, int id) {
        return room.findViewById(seatView).findViewById(id);
    }
}
