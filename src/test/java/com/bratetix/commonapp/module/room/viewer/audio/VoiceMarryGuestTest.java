/*
 * The anchor peer switches the room to friend type, which shows the marry view's join button. The
 * viewer joins and is seated on seat 0, and the peer Gina applies with from_gender 2 and is seated
 * on seat 1. start_marry starts the game. The viewer then taps user2CL, sends a gift from the
 * card, and Gina receives merry_choose_status. marry_ready from the anchor then shows the bye
 * button, and tapping it frees seat 0.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

/**
 * The dating (marry) game as a guest: the viewer joins the game, chooses the woman on the next
 * seat with a gift from her card, and says bye once the next round is prepared.
 */
@RunWith(AppRunner.class)
public class VoiceMarryGuestTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer anchorPeer;
    private RoomPeer she;

    @After
    public void tearDown() {
        if (anchorPeer != null) {
            anchorPeer.close();
        }
        if (she != null) {
            she.close();
        }
        app.close();
    }

    /**
     * Finds a view with this id inside voiceMarryView.
     */
    private static View marry(AudioPullActivity room, int id) {
        return VoiceViewerSupport.seat(room, R.id.voiceMarryView, id);
    }

    @Test
    public void joinChooseAndBye() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Mia");
        anchorPeer = RoomPeer.host(anchor);
        User girl = VoiceViewerSupport.user("Gina", "2");
        she = RoomPeer.join(anchor.usernumber, girl);
        User[] viewer = new User[1];
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, viewer);
        anchorPeer.frame("change_room_type", "type", "friend");
        // The join button becoming visible shows that the friend type has reached the viewer.
        AppHarness.waitFor(() -> marry(room, R.id.iv_joingame).isShown());

        marry(room, R.id.iv_joingame).performClick();
        anchorPeer.await("microom_on_apply", viewer[0].userid);
        anchorPeer.frame("microom_agree", "from_userid", viewer[0].userid, "status", "1");
        // The viewer is seated before Gina, so the viewer takes seat 0 and Gina seat 1.
        anchorPeer.awaitSeat(0, viewer[0].userid);
        she.frame("microom_apply", "from_usernumber", girl.usernumber, "from_nickname", girl.nickname, "from_gender", "2");
        anchorPeer.await("microom_on_apply", girl.userid);
        anchorPeer.frame("microom_agree", "from_userid", girl.userid, "status", "1");
        anchorPeer.awaitSeat(1, girl.userid);
        anchorPeer.frame("start_marry");
        // The game has started once the join button hides and the control knows a user on position
        // 1.
        AppHarness.waitFor(() -> !marry(room, R.id.iv_joingame).isShown() && room.voiceUserViewControl.getUserAtPosition(1) != null);

        // user2CL opens the card of the user on seat 1.
        marry(room, R.id.user2CL).performClick();
        AppHarness.click(room, R.id.tv_card_gift);
        AppHarness.tapRow(room, "Rose");
        AppHarness.click(room, R.id.tv_sendgift);
        she.await("merry_choose_status", null);
        // tv_micuser1_select shows once the choice has been made.
        AppHarness.waitFor(() -> marry(room, R.id.tv_micuser1_select).isShown());

        anchorPeer.frame("marry_ready");
        AppHarness.waitFor(() -> marry(room, R.id.iv_byegame).isShown());
        marry(room, R.id.iv_byegame).performClick();
        // After bye, seat 0 must be empty.
        anchorPeer.awaitSeat(0, null);
    }
}
