package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A viewer asks to co-host: accepted, they go on the co-host mic with the anchor (RTC) until the
 * anchor stops the call from their card; the anchor invites them from the card, and their answer,
 * refused, is told.
 */
@RunWith(AppRunner.class)
public class CoHostTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void acceptedViewerCoHostsUntilTheAnchorStopsTheCallThenAnInviteRefused() throws Exception {
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Duets", null, null, false, anchor);
        User lea = AnchorFlow.user("Lea", "0");
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, lea);

        viewer.frame("micOpt", "action", "lianmai_apply", "usernumber", lea.usernumber);
        answer(DialogInterface.BUTTON_POSITIVE);
        viewer.await("userInfoUpdate", "lianmai_success");
        viewer.frame("micOpt", "action", "lianmai_ann");
        AppHarness.waitForText(room, "Co-host: " + lea.nickname);
        assertTrue(room.isInRTCTime());

        card(room, viewer, lea);
        AppHarness.click(room, R.id.tv_card_manage);
        AppHarness.clickItem(room.getString(R.string.room_manage_stop_call));
        viewer.await("userInfoUpdate", "lianmai_user");
        AppHarness.waitFor(() -> !room.findViewById(R.id.tv_lianmai_user).isShown());
        assertFalse(room.isInRTCTime());

        // the invite is the anchor's co-host request to the user, who answers with theirs
        card(room, viewer, lea);
        AppHarness.click(room, R.id.tv_card_invite);
        assertEquals(anchor[0].userid, viewer.await("user_lianmai_apply", null).getString("from_userid"));
        viewer.frame("user_lianmai_apply", "to_userid", anchor[0].userid);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("The anchor declined.", viewer.await("infoAlert", null).getString("msg"));
        viewer.closeBlocking();
    }

    /** The user says something and the anchor opens their card from the message. */
    static void card(FullScreenPushActivity room, RoomPeer peer, User user) throws Exception {
        peer.frame("sendMessage", "to", "ALL", "msg", "hello");
        View root = room.getWindow().getDecorView();
        AnchorFlow.click(AppHarness.waitFor(() -> AnchorFlow.find(root, user.nickname + ": hello", true)));
        AppHarness.waitFor(() -> user.nickname.contentEquals(((TextView) room.findViewById(R.id.tv_card_name)).getText()));
    }

    /** Waits for the co-host request's dialog and answers it with the button. */
    private static void answer(int button) {
        AlertDialog dialog = AppHarness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        dialog.getButton(button).performClick();
        AppHarness.idle();
    }
}
