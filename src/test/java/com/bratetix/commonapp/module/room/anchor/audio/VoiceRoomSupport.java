package com.bratetix.commonapp.module.room.anchor.audio;

import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.anchor.start.StartShowActivity;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.RoomPeer;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.api.User;

/**
 * What the voice room tests share: signing in as a new anchor and starting a voice show from the
 * me tab, and users for the other members' sockets.
 */
final class VoiceRoomSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private VoiceRoomSupport() {
    }

    /**
     * Signs in as a new anchor, picks the voice show on the me tab's start-a-show screen and starts
     * it with the title; returns the room once the anchor sits on the host seat.
     */
    static AudioPushActivity startVoiceShow(AppHarness app, String title) {
        String openid = "wx-voice-anchor-" + SEQ.incrementAndGet();
        AppHarness.signInAs("wx", openid, "Anchor " + SEQ.get(), null);
        UserCache.getInstance().saveCache(new UserCache());
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        AppHarness.click(main, R.id.tv_tab_me);
        AppHarness.click(main, R.id.tv_start_show);
        AppHarness.click(app.next(StartShowActivity.class), R.id.tv_startshow_voice);
        StartVoiceShowActivity start = app.next(StartVoiceShowActivity.class);
        ((EditText) start.findViewById(R.id.et_title)).setText(title);
        AppHarness.click(start, R.id.tv_start);
        final AudioPushActivity room = app.next(AudioPushActivity.class);
        AppHarness.waitFor(() -> room.voiceUserViewControl.isCurrentUserOwner());
        return room;
    }

    /** A signed-in user of the API, for a member's socket. */
    static User user(String name, String gender) {
        return AppHarness.apiUser(name + " " + SEQ.incrementAndGet(), gender, "1000");
    }

    /** Takes the peer onto a seat: it applies and the anchor accepts it in the wait list. */
    static void seat(AudioPushActivity room, RoomPeer peer, stubs.api.User user) throws Exception {
        peer.frame("microom_apply", "from_usernumber", user.usernumber, "from_nickname", user.nickname);
        AppHarness.waitFor(() -> room.findViewById(R.id.tv_row_action) != null && room.findViewById(R.id.tv_row_action).isShown());
        AppHarness.click(room, R.id.tv_row_action);
    }

    /** Picks the room type in the room's settings (a row of the type dialog) and saves them. */
    static void changeRoomType(AppHarness app, AudioPushActivity room, int typeRow) {
        AppHarness.click(room, R.id.iv_setting);
        RoomSettingActivity setting = app.next(RoomSettingActivity.class);
        AppHarness.click(setting, R.id.roomtypeLL);
        AppHarness.clickInDialog(typeRow);
        AppHarness.click(setting, R.id.tv_submit);
    }
}
