/*
 * Three socket peers, the anchor and the guests Amy and Bob, set up the room before the app
 * enters. seat() has a guest apply, has the anchor agree, and waits until the seat holds that
 * guest. One gift is then sent to both seated guests, and the anchor must receive one
 * sendGiftResult for each receiver. The viewer then gets a seat by the same apply-and-agree
 * exchange. Only after that is the emoji button used; the chosen emoji reaches Bob as a message
 * and plays as an SVGA animation in the app.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.opensource.svgaplayer.SVGADrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.User;

import static org.junit.Assert.assertFalse;

/**
 * Gifts to two seated guests at once from the voice room's gift panel; the animated emoji, offered
 * once the viewer is on a seat, plays in everyone's message list.
 */
@RunWith(AppRunner.class)
public class VoiceGiftEmojiTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer anchorPeer;
    private RoomPeer amy;
    private RoomPeer bob;

    @After
    public void tearDown() {
        // Closes whichever peers were created, since any may still be null.
        for (RoomPeer p : new RoomPeer[]{anchorPeer, amy, bob}) {
            if (p != null) {
                p.close();
            }
        }
        app.close();
    }

    /** The guest asks for a seat and the anchor seats them. */
    private void seat(RoomPeer guest, int seat) throws Exception {
        // The guest sends its own apply with its number and nickname, and the anchor sees it as
        // microom_on_apply carrying the guest's userid.
        guest.frame("microom_apply", "from_usernumber", guest.user.usernumber, "from_nickname", guest.user.nickname);
        anchorPeer.await("microom_on_apply", guest.user.userid);
        anchorPeer.frame("microom_agree", "from_userid", guest.user.userid, "status", "1");
        // Blocks until the given seat index holds this guest.
        anchorPeer.awaitSeat(seat, guest.user.userid);
    }

    @Test
    public void giftTwoSeatedGuestsAtOnceThenTheEmojiOnTheMic() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Gia");
        anchorPeer = RoomPeer.host(anchor);
        amy = RoomPeer.join(anchor.usernumber, VoiceViewerSupport.user("Amy", "2"));
        bob = RoomPeer.join(anchor.usernumber, VoiceViewerSupport.user("Bob", "1"));
        // Amy is seated first, on seat 0, and Bob on seat 1.
        seat(amy, 0);
        seat(bob, 1);
        User[] viewer = new User[1];
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, viewer);
        // Both nicknames must be on screen before the gift panel is opened.
        AppHarness.waitForText(room, amy.user.nickname);
        AppHarness.waitForText(room, bob.user.nickname);

        AppHarness.click(room, R.id.iv_bottom_gift);
        AppHarness.click(room, R.id.receiverLL);
        // Tapping both rows in rv_receivers makes the single send go to two receivers.
        AppHarness.tapRow(room.findViewById(R.id.rv_receivers), amy.user.nickname);
        AppHarness.tapRow(room.findViewById(R.id.rv_receivers), bob.user.nickname);
        AppHarness.tapRow(room, "Rose");
        AppHarness.click(room, R.id.tv_sendgift);
        // One result per receiver, each ending with that receiver's userid.
        anchorPeer.await("sendGiftResult", "SGG,|1.png,|1,|" + amy.user.userid);
        anchorPeer.await("sendGiftResult", "SGG,|1.png,|1,|" + bob.user.userid);
        room.onBackPressed();

        // Before the viewer has a seat, the emoji button is not shown.
        assertFalse(room.findViewById(R.id.tv_adv_emoji).isShown());
        // Tapping micuser3ParentRL opens the seat dialog, whose shangmaiLL item sends the viewer's
        // apply.
        VoiceViewerSupport.seat(room, R.id.audioUserView, R.id.micuser3ParentRL).performClick();
        AppHarness.clickInDialog(R.id.shangmaiLL);
        anchorPeer.await("microom_on_apply", viewer[0].userid);
        anchorPeer.frame("microom_agree", "from_userid", viewer[0].userid, "status", "1");
        // isRtcOn turning true marks the viewer as on the mic.
        AppHarness.waitFor(() -> room.isRtcOn);
        AppHarness.click(room, R.id.tv_adv_emoji);
        ViewGroup emojis = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.emojiLL);
        for (int i = 0; i < emojis.getChildCount(); i++) {
            // Emoji entries are matched by their label, and only Laugh is clicked.
            if ("Laugh".contentEquals(((TextView) emojis.getChildAt(i)).getText())) {
                emojis.getChildAt(i).performClick();
            }
        }
        // Bob receives the emoji as a getMessage frame containing svga_laugh.
        bob.await("getMessage", "svga_laugh");
        // svgaview is null-checked before its drawable is read.
        AppHarness.waitFor(() -> room.findViewById(R.id.svgaview) != null
                && ((ImageView) room.findViewById(R.id.svgaview)).getDrawable() instanceof SVGADrawable);
    }
}
