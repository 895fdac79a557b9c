package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.AlertDialog;
import android.content.DialogInterface;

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
 * A viewer asks to co-host: accepted, they go on the co-host mic with the anchor (RTC) and off
 * again; refused, the viewer is told.
 */
@RunWith(AppRunner.class)
public class CoHostTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void acceptedViewerCoHostsAndLeavesThenARefusalIsTold() throws Exception {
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

        viewer.frame("micOpt", "action", "lianmai_end");
        AppHarness.waitFor(() -> !room.findViewById(R.id.tv_lianmai_user).isShown());
        assertFalse(room.isInRTCTime());

        viewer.frame("micOpt", "action", "lianmai_apply", "usernumber", lea.usernumber);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("The anchor declined.", viewer.await("infoAlert", null).getString("msg"));
        viewer.closeBlocking();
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
