package com.bratetix.commonapp.module.room;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;
import stubs.api.User;
import stubs.room.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The room's chat: public messages both ways with an emoji, private messages that reach only
 * their addressee, and an admin letting a silenced viewer speak again from their card, then
 * unmaking and making an admin (a plain viewer's Admins panel offers no Remove).
 */
@RunWith(AppRunner.class)
public class RoomChatTest {
    private static final String GRIN = new String(Character.toChars(0x1F600));
    private static final String THUMB = new String(Character.toChars(0x1F44D));
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void publicChatBothWaysAndPrivateToTheAnchorOnly() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Cleo");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer cleo = RoomPeer.join(anchor.usernumber, anchor);
        User benUser = RoomTestSupport.user("Ben", "0");
        benUser.rank_id = "4";
        RoomPeer ben = RoomPeer.join(anchor.usernumber, benUser);

        say(room, "hi " + GRIN);
        // the emoji travels as <{uHEX}>
        assertEquals("hi <{u1f600}>", ben.await("getMessage", "hi").getString("msg"));
        RoomTestSupport.waitForPiece(room, viewer[0].nickname + ": hi " + GRIN);

        ben.frame("sendMessage", "to", "ALL", "msg", "yo <{u1f44d}>");
        RoomTestSupport.waitForPiece(room, "Ben: yo " + THUMB);
        // the row shows the sender's own level
        View row = (View) AppHarness.findText(room.getWindow().getDecorView(), "…Ben: yo " + THUMB).getParent();
        assertEquals("Lv 4", ((TextView) row.findViewById(R.id.levelView)).getText().toString());

        AppHarness.click(room, R.id.iv_bottom_chat);
        AppHarness.click(room, R.id.tv_edit_private);
        say(room, "just you");
        cleo.await("getPrivateMessage", "just you");

        cleo.frame("sendPrivateMessage", "to", viewer[0].userid, "msg", "thanks");
        RoomTestSupport.waitForPiece(room, anchor.nickname + " @" + viewer[0].nickname + ": thanks");
        assertFalse(ben.got("getPrivateMessage", "just you"));
        assertFalse(ben.got("getPrivateMessage", "thanks"));
    }

    @Test
    public void anAdminTakesASilencedViewerOffTheBlackListAndAppointsAnAdmin() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Ada");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer ada = RoomPeer.join(anchor.usernumber, anchor);
        RoomPeer dan = RoomPeer.join(anchor.usernumber, RoomTestSupport.user("Dan", "0"));
        // a plain viewer's Admins panel offers no Remove
        ada.frame("setadmin", "action", "setadmin", "currentOptUid", dan.user.userid);
        dan.await("userInfoUpdate", "setadminadd");
        assertFalse(adminRow(room, "Dan").findViewById(R.id.tv_row_action).isShown());
        ada.frame("setadmin", "action", "setadmin", "currentOptUid", viewer[0].userid);
        dan.await("userInfoUpdate", "setadminadd");
        dan.frame("sendMessage", "to", "ALL", "msg", "hello");
        // Dan's and Ada's sockets are not ordered: Dan speaks before Ada silences him
        RoomTestSupport.waitForPiece(room, "Dan: hello");
        ada.frame("forbidSpeak", "userid", dan.user.userid);
        dan.await("infoAlert", RoomServer.NO_SPEAKING);

        AppHarness.tapRow(room.findViewById(R.id.roomMsgRL), "…Dan: hello");
        // a viewer's card offers no co-host invite, which the viewer's room does not handle
        assertFalse(room.findViewById(R.id.tv_card_invite).isShown());
        AppHarness.click(room, R.id.tv_card_manage);
        AppHarness.clickItem(room.getString(R.string.room_manage_unblack));
        AppHarness.waitFor(() -> Servers.api().store.silenced(anchor.usernumber).isEmpty());
        dan.frame("sendMessage", "to", "ALL", "msg", "back");
        RoomTestSupport.waitForPiece(room, "Dan: back");

        // the admin removes Dan in the Admins panel; his card, opened from a later line, makes him one again
        View remove = adminRow(room, "Dan").findViewById(R.id.tv_row_action);
        assertTrue(remove.isShown());
        remove.performClick();
        dan.await("userInfoUpdate", "setadmindel");
        dan.frame("sendMessage", "to", "ALL", "msg", "thanks");
        AppHarness.tapRow(room.findViewById(R.id.roomMsgRL), "…Dan: thanks");
        AppHarness.click(room, R.id.tv_card_manage);
        AppHarness.clickItem(room.getString(R.string.room_manage_admin));
        dan.await("userInfoUpdate", "setadminadd");
        adminRow(room, "Dan");
        ada.closeBlocking();
        dan.closeBlocking();
    }

    /** Opens the Admins panel from the more menu and returns the row of the admin named. */
    private static View adminRow(FullScreenPullActivity room, String name) {
        AppHarness.click(room, R.id.iv_bottom_more);
        AppHarness.clickItem(room.getString(R.string.room_more_admins));
        AppHarness.settle();
        return (View) AppHarness.waitFor(() -> AppHarness.findText(room.findViewById(R.id.adminUserRL), name)).getParent();
    }

    /** Types the text in the room's input and sends it. */
    private static void say(FullScreenPullActivity room, String text) {
        if (!room.findViewById(R.id.et_content).isShown()) {
            AppHarness.click(room, R.id.iv_bottom_chat);
        }
        ((EditText) room.findViewById(R.id.et_content)).setText(text);
        AppHarness.click(room, R.id.tv_edit_send);
    }
}
