package com.bratetix.commonapp.module.room.viewer.audio;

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
import static org.junit.Assert.assertNull;

/**
 * A viewer applies for an empty seat, the anchor agrees: the viewer's voice is published, they
 * speak, mute themselves and leave the seat through the confirm tip.
 */
@RunWith(AppRunner.class)
public class VoiceSeatTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer anchorPeer;

    @After
    public void tearDown() {
        if (anchorPeer != null) {
            anchorPeer.close();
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
    }
}
