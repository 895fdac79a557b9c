package com.bratetix.commonapp.module.room.viewer.game;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Servers;
import stubs.api.GameApi;
import stubs.api.Room;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-show room: its game's page, chat and a gift from the page reaching the anchor, and an
 * admin who forbids a user to speak, kicks them and stops the show.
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
        SecondParty gina = SecondParty.join(anchor.usernumber, anchor);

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
        gina.send("setadmin", "currentOptUid", viewer[0].userid);
        gina.await("userInfoUpdate", viewer[0].userid);
        SecondParty ben = SecondParty.join(anchor.usernumber, ShowEntry.user("Ben", "0"));
        ben.send("sendMessage", "to", "ALL", "msg", "hello");
        manage(screen, "hello", 0);
        ben.await("infoAlert", "may not speak");
        ben.send("sendMessage", "to", "ALL", "msg", "shh");
        ben.await("infoAlert", "may not speak");
        assertFalse(ben.got("getMessage", "shh"));

        manage(screen, "hello", 2);
        ben.await("kickOut", "kick");

        manage(screen, "hello", 5);
        gina.await("sendGiftResult", "END");

        // the page's close button closes the room
        liveapp.onWebCloseClick();
        AppHarness.waitFor(screen::isFinishing);
    }

    /** The game panel's web view. */
    static WebView page(GameRoomActivity screen) {
        ViewGroup panel = screen.findViewById(R.id.roomWebRL);
        return (WebView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
    }

    /** Taps the chat line holding the piece and picks the item of the admin dialog. */
    private static void manage(GameRoomActivity screen, String piece, int item) {
        ShowEntry.tap(screen, piece);
        AlertDialog dialog = (AlertDialog) AppHarness.waitFor(ShadowAlertDialog::getLatestAlertDialog);
        shadowOf(dialog).clickOnItem(item);
        ShadowAlertDialog.reset();
        AppHarness.idle();
    }
}
