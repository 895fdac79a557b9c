/*
 * Covers three start paths against the stub servers. A normal start is checked in the stored show,
 * the hot list and the room info API, and then chat runs both ways with one viewer peer. A start
 * with the API stopped must close the room without a summary screen and leave no room stored; the
 * API is restarted in finally so the tests after it have a server. The last test flips the ranking
 * flag twice from the more menu and opens a game from the game list.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.start.StartShowActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting a show from the me tab: the API starts it with its title and tag, the room is in the
 * viewers' live list, and the anchor and a viewer who came in chat both ways. A start the server
 * can't take closes the room and sums up nothing. The more menu takes the show off the rankings and
 * puts it back; a game picked from the game icon's list opens in the room.
 */
@RunWith(AppRunner.class)
public class StartShowTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void startWithTitleAndTagThenChatWithAViewer() throws Exception {
        User[] anchor = new User[1];
        // The second argument is the tag: "Dance" is expected to be stored as tagid "2".
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Evening songs", "Dance", null, false, anchor);

        Map<String, String> show = Servers.api().store.shows.get(anchor[0].usernumber);
        assertEquals("Evening songs", show.get("title"));
        assertEquals("2", show.get("tagid"));
        // The hot list is matched as raw quoted JSON text, while the room info reply is parsed.
        assertTrue(get("v4/live/list/hot").contains("\"id\":\"" + anchor[0].userid + "\""));
        JSONObject info = new JSONObject(get("v4/get_room_info?roomnumber=" + anchor[0].usernumber));
        assertEquals("Evening songs", info.getJSONObject("data").getString("showtitle"));

        User ben = AnchorFlow.user("Ben", "0");
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, ben);
        // The entry line and the count of 2 both show that the viewer reached the room before chat
        // starts.
        AnchorFlow.waitForPiece(room, ben.nickname + " entered the room");
        AppHarness.waitForText(room, "2 online");

        viewer.frame("sendMessage", "to", "ALL", "msg", "hello anchor");
        AnchorFlow.waitForPiece(room, ben.nickname + ": hello anchor");
        AnchorFlow.say(room, "welcome Ben");
        // The anchor's line must reach the viewer as a getMessage frame with the same msg.
        assertEquals("welcome Ben", viewer.await("getMessage", "welcome Ben").getString("msg"));
        viewer.closeBlocking();
    }

    @Test
    public void aStartTheServerCantTakeClosesTheRoomWithoutSummary() {
        User[] anchor = new User[1];
        // The form is opened without pressing start, so the API can be stopped before the click.
        StartShowActivity form = AnchorFlow.openForm(app, anchor);
        ((EditText) form.findViewById(R.id.et_startshow_title)).setText("Nobody home");
        Servers.api().stop();
        try {
            AppHarness.click(form, R.id.tv_startshow_start);
            FullScreenPushActivity room = app.next(FullScreenPushActivity.class);
            AppHarness.waitFor(room::isFinishing);
            AppHarness.waitFor(() -> "The show could not start".equals(ShadowToast.getTextOfLatestToast()));
            // null here means that no further activity, the summary included, was started.
            assertNull(app.nextStarted());
            AppHarness.settle();
        } finally {
            Servers.start();
        }
        assertNull(Servers.api().store.room(anchor[0].usernumber));
    }

    @Test
    public void theMoreMenuTakesTheShowOffTheRankingsAndBackAndAPickedGameOpens() {
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Quiet hour", null, null, false, anchor);
        // Each pass clicks the menu's last item. The first pass expects leave_ranking "1" and the
        // second "0", so the same item turns the flag on and then off.
        for (String status : new String[]{"1", "0"}) {
            AppHarness.click(room, R.id.iv_bottom_more);
            // The more menu is read as the latest dialog right after the click, without a wait.
            ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
            dialog.clickOnItem(dialog.getItems().length - 1);
            AppHarness.settle();
            assertEquals(status, Servers.api().store.shows.get(anchor[0].usernumber).get("leave_ranking"));
        }

        // the game icon's list: the game picked opens its page in the room
        ShadowAlertDialog.reset();
        // The reset beforehand keeps getLatestAlertDialog from returning the more menu, so the
        // wait ends only on the game list.
        AppHarness.click(room, R.id.iv_bottom_game);
        // Item 1, the second row, is expected to load game page 2 with a token query.
        shadowOf((AlertDialog) AppHarness.waitFor(ShadowAlertDialog::getLatestAlertDialog)).clickOnItem(1);
        AppHarness.idle();
        // The game's WebView sits two levels inside roomWebRL.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.roomWebRL)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Servers.api().baseUrl() + "/game/page/2?token="));
    }

    /**
     * Reads a stub API path's whole body as one string through the \A delimiter.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(Servers.api().baseUrl() + "/" + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
