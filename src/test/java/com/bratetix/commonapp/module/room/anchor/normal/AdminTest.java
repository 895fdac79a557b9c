package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.AlertDialog;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Servers;
import stubs.api.User;
import stubs.room.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor manages the room's users from their card: makes a viewer an admin (the admin list
 * shows them, and its remove takes them off), black-lists another (their chat is refused, the
 * black list shows them, and its remove lets them speak again), and kicks them out.
 */
@RunWith(AppRunner.class)
public class AdminTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void setAnAdminBlackListAViewerThenKickThem() throws Exception {
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Quiz", null, null, false, anchor);
        User zoe = AnchorFlow.user("Zoe", "0");
        User max = AnchorFlow.user("Max", "0");
        RoomPeer z = RoomPeer.join(anchor[0].usernumber, zoe);
        RoomPeer m = RoomPeer.join(anchor[0].usernumber, max);
        AppHarness.waitForText(room, "3 online");

        manage(room, z, zoe, 1);
        z.await("userInfoUpdate", "setadminadd");
        assertTrue(Servers.api().store.admins(anchor[0].usernumber).contains(zoe.userid));
        AppHarness.click(room, R.id.iv_bottom_more);
        AppHarness.clickItem("Admins");
        View admins = room.findViewById(R.id.adminUserRL);
        View row = (View) AppHarness.waitFor(() -> AnchorFlow.find(admins, zoe.nickname)).getParent();
        row.findViewById(R.id.tv_row_action).performClick();
        z.await("userInfoUpdate", "setadmindel");
        assertFalse(Servers.api().store.admins(anchor[0].usernumber).contains(zoe.userid));

        // the black list is who may not speak: Max's chat is refused until the anchor takes him off
        manage(room, m, max, 2);
        m.await("infoAlert", RoomServer.NO_SPEAKING);
        m.frame("sendMessage", "to", "ALL", "msg", "muted?");
        m.await("infoAlert", RoomServer.NO_SPEAKING);
        manage(room, z, zoe, 4);
        View blacks = room.findViewById(R.id.blackUserRL);
        row = (View) AppHarness.waitFor(() -> AnchorFlow.find(blacks, max.nickname)).getParent();
        row.findViewById(R.id.tv_row_action).performClick();
        AppHarness.waitFor(() -> Servers.api().store.silenced(anchor[0].usernumber).isEmpty());
        m.frame("sendMessage", "to", "ALL", "msg", "back");
        AnchorFlow.waitForPiece(room, max.nickname + ": back");
        assertNull(AnchorFlow.find(room.getWindow().getDecorView(), max.nickname + ": muted?", true));

        manage(room, m, max, 0);
        assertEquals("kick", m.await("kickOut", null).getString("code"));
        AppHarness.waitForText(room, "2 online");
        assertFalse(Servers.api().store.members(anchor[0].usernumber).contains(max.userid));
        z.closeBlocking();
    }

    /** The user says something; the anchor opens their card's manage menu and picks the item. */
    private static void manage(FullScreenPushActivity room, RoomPeer peer, User user, int item) throws Exception {
        peer.frame("sendMessage", "to", "ALL", "msg", "hello");
        View root = room.getWindow().getDecorView();
        AnchorFlow.click(AppHarness.waitFor(() -> AnchorFlow.find(root, user.nickname + ": hello", true)));
        AppHarness.waitFor(() -> user.nickname.contentEquals(((android.widget.TextView) room.findViewById(R.id.tv_card_name)).getText()));
        AppHarness.click(room, R.id.tv_card_manage);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        AppHarness.idle();
    }
}
