package com.bratetix.commonapp.module.room.viewer.audio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.User;
import stubs.room.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer applies for an empty seat, the anchor agrees: the viewer's voice is published closed,
 * they open the mic and speak, mute themselves, leave the seat through the confirm tip and sit
 * down again closed. An admin closes and opens the
 * empty host seat, and from a member's card refreshes the room, puts the member on a seat and takes
 * them off, makes them an admin and removes them in the Admins panel, forbids them to speak and
 * finds them on the black list.
 */
@RunWith(AppRunner.class)
public class VoiceSeatTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer anchorPeer;
    private RoomPeer member;

    @After
    public void tearDown() {
        for (RoomPeer p : new RoomPeer[]{anchorPeer, member}) {
            if (p != null) {
                p.close();
            }
        }
        app.close();
    }

    @Test
    public void applyBeAgreedSpeakMuteAndLeaveTheSeat() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Sara");
        anchorPeer = RoomPeer.host(anchor);
        User[] viewer = new User[1];
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, viewer);
        AppHarness.waitFor(() -> room.voiceUserViewControl.getOwnerUser() != null);

        VoiceViewerSupport.seat(room, R.id.audioUserView, R.id.micuser2ParentRL).performClick();
        AppHarness.clickInDialog(R.id.shangmaiLL);
        anchorPeer.await("microom_on_apply", viewer[0].userid);
        anchorPeer.frame("microom_agree", "from_userid", viewer[0].userid, "status", "1");
        anchorPeer.awaitSeat(1, viewer[0].userid);
        AppHarness.waitFor(() -> room.mPublisher != null);
        // the viewer sits down with the mic closed: nothing of them is heard until Mic opens it
        assertEquals(0f, room.mPublisher.getVolume(), 0f);

        AppHarness.click(room, R.id.iv_bottom_mic);
        assertEquals(1f, room.mPublisher.getVolume(), 0f);
        room.onSelfVolumnChange(0.5);
        anchorPeer.await("microom_uservoice", "\"voice\":\"1\"");

        AppHarness.click(room, R.id.iv_bottom_mic);
        assertEquals(0f, room.mPublisher.getVolume(), 0f);
        anchorPeer.await("microom_uservoice", "\"voice\":\"0\"");

        VoiceViewerSupport.seat(room, R.id.audioUserView, R.id.micuser2ParentRL).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        anchorPeer.awaitSeat(1, null);
        AppHarness.waitFor(() -> !room.isRtcOn);
        assertNull(room.mPublisher);

        // seated again, the new stream starts closed
        VoiceViewerSupport.seat(room, R.id.audioUserView, R.id.micuser2ParentRL).performClick();
        AppHarness.clickInDialog(R.id.shangmaiLL);
        anchorPeer.await("microom_on_apply", viewer[0].userid);
        anchorPeer.frame("microom_agree", "from_userid", viewer[0].userid, "status", "1");
        AppHarness.waitFor(() -> room.mPublisher != null);
        assertEquals(0f, room.mPublisher.getVolume(), 0f);
    }

    @Test
    public void anAdminClosesTheHostSeatAndManagesAMember() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Ada");
        anchorPeer = RoomPeer.join(anchor.usernumber, anchor);
        User max = VoiceViewerSupport.user("Max", "1");
        member = RoomPeer.join(anchor.usernumber, max);
        User[] viewer = new User[1];
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, viewer);
        anchorPeer.frame("setadmin", "currentOptUid", viewer[0].userid);
        AppHarness.waitFor(() -> ReflectionHelpers.callInstanceMethod(room, "isAdmin"));

        VoiceViewerSupport.seat(room, R.id.audioUserView, R.id.zhuchiRL).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        anchorPeer.await("microom_lock", "\"8\"");
        AppHarness.waitFor(() -> room.voiceUserViewControl.isMicLocked("8"));
        VoiceViewerSupport.seat(room, R.id.audioUserView, R.id.zhuchiRL).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        anchorPeer.await("microom_unlock", "\"8\"");

        manage(room, max, 0);
        manage(room, max, 5);
        member.awaitSeat(0, max.userid);
        assertFalse(member.got("sendGiftResult", "END"));
        AppHarness.waitFor(() -> room.voiceUserViewControl.getUserAtPosition(0) != null);
        card(room, max);
        AppHarness.click(room, R.id.tv_card_mic_down);
        member.awaitSeat(0, null);
        // the admin makes Max an admin: the Admins panel lists him, and its Remove unmakes him
        manage(room, max, 4);
        member.await("userInfoUpdate", "setadminadd");
        manage(room, max, 2);
        AppHarness.settle();
        View row = (View) AppHarness.waitFor(() -> AppHarness.findText(room.findViewById(R.id.adminUserRL), max.nickname)).getParent();
        assertTrue(row.findViewById(R.id.tv_row_action).isShown());
        row.findViewById(R.id.tv_row_action).performClick();
        member.await("userInfoUpdate", "setadmindel");
        manage(room, max, 1);
        member.await("infoAlert", RoomServer.NO_SPEAKING);
        manage(room, max, 3);
        AppHarness.waitFor(() -> AppHarness.findText(room.findViewById(R.id.blackUserRL), max.nickname));
    }

    /** The member says something; the admin opens their card from it. */
    private void card(AudioPullActivity room, User user) throws Exception {
        member.frame("sendMessage", "to", "ALL", "msg", "hello");
        AppHarness.tapRow(room, "…" + user.nickname + ": hello");
    }

    /** Picks the item of the Manage menu on the member's card. */
    private void manage(AudioPullActivity room, User user, int item) throws Exception {
        card(room, user);
        AppHarness.click(room, R.id.tv_card_manage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppHarness.idle();
    }
}
