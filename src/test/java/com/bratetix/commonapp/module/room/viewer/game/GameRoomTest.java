package com.bratetix.commonapp.module.room.viewer.game;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.Servers;
import stubs.api.GameApi;
import stubs.api.Room;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-show room: its game's page, chat and a gift from the page reaching the anchor, and an
 * admin who forbids a user to speak, kicks them and stops the show; the room's views around a
 * panel game and a full-screen one.
 */
@RunWith(AppRunner.class)
public class GameRoomTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void gamePageChatAndGiftThenAnAdminMutesKicksAndStopsTheShow() throws Exception {
        User anchor = ShowEntry.user("Gina", "0");
        Room room = GameApi.startGameShow(Servers.api(), anchor, "1");
        User[] viewer = new User[1];
        GameRoomActivity screen = ShowEntry.enter(app, anchor, viewer, GameRoomActivity.class);
        RoomPeer gina = RoomPeer.join(anchor.usernumber, anchor);

        WebView page = page(screen);
        assertEquals(room.bottom_url, shadowOf(page).getLastLoadedUrl());

        AppHarness.click(screen, R.id.iv_bottom_chat);
        ((EditText) screen.findViewById(R.id.et_content)).setText("good luck");
        AppHarness.click(screen, R.id.tv_edit_send);
        gina.await("getMessage", "good luck");

        // the page's play button sends its gift to the anchor
        JsInterface liveapp = (JsInterface) shadowOf(page).getJavascriptInterface("liveapp");
        liveapp.onWebGameCallSendGift("{\"giftid\":\"1\"}");
        AppHarness.idle();
        gina.await("sendGiftResult", "SGG,|1.png,|1,|" + anchor.userid);
        AppHarness.waitFor(() -> "99".equals(Servers.api().store.byId(viewer[0].userid).balance));

        // the anchor makes the viewer an admin, who then manages Ben from his chat line
        gina.frame("setadmin", "currentOptUid", viewer[0].userid);
        gina.await("userInfoUpdate", viewer[0].userid);
        RoomPeer ben = RoomPeer.join(anchor.usernumber, ShowEntry.user("Ben", "0"));
        ben.frame("sendMessage", "to", "ALL", "msg", "hello");
        manage(screen, "hello", 1);
        ben.await("infoAlert", "may not speak");
        ben.frame("sendMessage", "to", "ALL", "msg", "shh");
        ben.await("infoAlert", "may not speak");
        assertFalse(ben.got("getMessage", "shh"));

        manage(screen, "hello", 5);
        ben.await("kickOut", "kick");

        manage(screen, "hello", 0);
        gina.await("sendGiftResult", "END");

        // the page's close button closes the room
        liveapp.onWebCloseClick();
        AppHarness.waitFor(screen::isFinishing);
    }

    @Test
    public void aPanelGameLiftsAndDragsTheRoomViewsAFullScreenOneLeavesThem() {
        User anchor = ShowEntry.user("Hana", "0");
        GameApi.startGameShow(Servers.api(), anchor, "1");
        GameRoomActivity screen = ShowEntry.enter(app, anchor, new User[1], GameRoomActivity.class);
        float dp = screen.getResources().getDisplayMetrics().density;
        View bar = screen.findViewById(R.id.bottomIconView);
        View roomViews = screen.findViewById(R.id.roomViewsRL);
        View panel = screen.findViewById(R.id.roomWebRL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-200 * dp, bar.getTranslationY(), 0.5f);

        // a drag in the panel's top 40 dp moves the room's views, which spring back on release
        touch(panel, MotionEvent.ACTION_DOWN, 10 * dp);
        touch(panel, MotionEvent.ACTION_MOVE, 60 * dp);
        assertEquals(50 * dp, roomViews.getTranslationY(), 0.5f);
        touch(panel, MotionEvent.ACTION_UP, 60 * dp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, roomViews.getTranslationY(), 0.5f);

        // the game list's full-screen game: the same drag leaves them
        ShadowAlertDialog.reset();
        AppHarness.click(screen, R.id.iv_bottom_game);
        AlertDialog games = (AlertDialog) AppHarness.waitFor(ShadowAlertDialog::getLatestAlertDialog);
        shadowOf(games).clickOnItem(1);
        AppHarness.idle();
        assertTrue(shadowOf(page(screen)).getLastLoadedUrl().startsWith(Servers.api().baseUrl() + "/game/page/2?token="));
        touch(panel, MotionEvent.ACTION_DOWN, 10 * dp);
        touch(panel, MotionEvent.ACTION_MOVE, 60 * dp);
        assertEquals(0, roomViews.getTranslationY(), 0.5f);
        touch(panel, MotionEvent.ACTION_UP, 60 * dp);
    }

    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, y, 0));
    }

    /** The game panel's web view. */
    static WebView page(GameRoomActivity screen) {
        ViewGroup panel = screen.findViewById(R.id.roomWebRL);
        return (WebView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
    }

    /** Taps the chat line holding the piece and picks the item of the admin dialog. */
    private static void manage(GameRoomActivity screen, String piece, int item) {
        ShadowAlertDialog.reset();
        ShowEntry.tap(screen, piece);
        AlertDialog dialog = (AlertDialog) AppHarness.waitFor(ShadowAlertDialog::getLatestAlertDialog);
        shadowOf(dialog).clickOnItem(item);
        AppHarness.idle();
    }
}
