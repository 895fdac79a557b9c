package com.bratetix.commonapp.module.room.anchor.audio;

import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.User;
import stubs.room.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer applies for a seat and the anchor accepts it; the anchor locks, unlocks, mutes and
 * unmutes seats through the seat dialog, the viewer moves and the anchor takes the viewer off the
 * seat; then, from the viewer's card in the online list, the anchor invites them to a seat, mutes
 * them and takes them off the mic: both sides see each change. Last, the card's Manage makes the
 * viewer an admin and removes them, forbids them to speak and kicks them out.
 */
@RunWith(AppRunner.class)
public class VoiceSeatsTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer peer;

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        app.close();
    }

    @Test
    public void seatsFollowTheAnchorsAndTheViewersActions() throws Exception {
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Seats");
        String roomNumber = UserCache.getInstance().getCache().usernumber;
        User viewer = VoiceRoomSupport.user("Guest", "1");
        peer = RoomPeer.join(roomNumber, viewer);

        VoiceRoomSupport.seat(room, peer, viewer);
        peer.awaitSeat(0, viewer.userid);
        AppHarness.waitForText(room, viewer.nickname);

        AppHarness.click(room, R.id.micuser3ParentRL);
        AppHarness.clickInDialog(R.id.lockLL);
        peer.await("microom_lock", "\"2\"");
        AppHarness.waitFor(() -> room.voiceUserViewControl.isMicLocked("2"));
        AppHarness.click(room, R.id.micuser3ParentRL);
        AppHarness.clickInDialog(R.id.lockLL);
        peer.await("microom_unlock", "\"2\"");
        AppHarness.waitFor(() -> !room.voiceUserViewControl.isMicLocked("2"));

        AppHarness.click(room, R.id.micuser1ParentRL);
        AppHarness.clickInDialog(R.id.muteLL);
        peer.await("microom_mute", "\"mute\":\"1\"");
        AppHarness.waitFor(() -> room.findViewById(R.id.iv_micuser1_novoice).getVisibility() == View.VISIBLE);
        AppHarness.click(room, R.id.micuser1ParentRL);
        AppHarness.clickInDialog(R.id.muteLL);
        peer.await("microom_mute", "\"mute\":\"0\"");
        AppHarness.waitFor(() -> room.findViewById(R.id.iv_micuser1_novoice).getVisibility() != View.VISIBLE);

        peer.frame("microom_move", "pos", "5");
        peer.awaitSeat(5, viewer.userid);
        AppHarness.waitFor(() -> room.voiceUserViewControl.getUserAtPosition(5) != null);
        assertEquals(viewer.userid, room.voiceUserViewControl.getUserAtPosition(5).userid);

        AppHarness.click(room, R.id.micuser6ParentRL);
        AppHarness.clickInDialog(R.id.moveLL);
        peer.awaitSeat(5, null);
        AppHarness.waitFor(() -> room.voiceUserViewControl.getUserAtPosition(5) == null);

        openCard(room, viewer);
        assertFalse(room.findViewById(R.id.tv_card_invite).isShown());
        AppHarness.click(room, R.id.tv_card_seat_invite);
        peer.awaitSeat(0, viewer.userid);
        openCard(room, viewer);
        AppHarness.click(room, R.id.tv_card_mic_mute);
        peer.await("microom_mute", "\"mute\":\"1\"");
        openCard(room, viewer);
        AppHarness.click(room, R.id.tv_card_mic_down);
        peer.awaitSeat(0, null);

        manage(room, viewer, 1);
        peer.await("userInfoUpdate", "setadminadd");
        manage(room, viewer, 1);
        peer.await("userInfoUpdate", "setadmindel");
        manage(room, viewer, 2);
        peer.await("infoAlert", RoomServer.NO_SPEAKING);
        manage(room, viewer, 0);
        assertEquals("kick", peer.await("kickOut", null).getString("code"));
    }

    /** Picks the item of the Manage menu on the user's card. */
    private void manage(AudioPushActivity room, User user, int item) {
        openCard(room, user);
        AppHarness.click(room, R.id.tv_card_manage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppHarness.idle();
    }

    /** Opens the user's card from the room's online list (room settings, admin row). */
    private void openCard(AudioPushActivity room, User user) {
        AppHarness.click(room, R.id.iv_setting);
        AppHarness.click(app.next(RoomSettingActivity.class), R.id.adminLL);
        AppHarness.tapRow(room.findViewById(R.id.mixuserListView), user.nickname);
        AppHarness.waitFor(() -> user.usernumber.contentEquals(((TextView) room.findViewById(R.id.tv_card_number)).getText()));
    }
}
