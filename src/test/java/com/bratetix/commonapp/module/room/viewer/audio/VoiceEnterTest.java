/*
 * Runs the whole viewer path: VoiceViewerSupport creates a live voice room, RoomPeer.host connects
 * as its anchor, and VoiceViewerSupport.enter opens the room in the app as a new viewer. The
 * anchor switches the room to order type before the viewer enters. Every UI check polls with
 * waitFor because the room fills its views from socket frames and image loads after it opens.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

/**
 * Entering a voice room from the hot list: the seats of the room's type with the anchor on the
 * host seat, the room's background, and chat both ways.
 */
@RunWith(AppRunner.class)
public class VoiceEnterTest {
    private final AppHarness app = new AppHarness();
    /**
     * Stays null until the test connects. tearDown closes it only if it was set, and still closes
     * the harness.
     */
    private RoomPeer anchorPeer;

    @After
    public void tearDown() {
        if (anchorPeer != null) {
            anchorPeer.close();
        }
        app.close();
    }

    @Test
    public void enterSeesTheTypesSeatsTheAnchorTheBackgroundAndChats() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Vera");
        anchorPeer = RoomPeer.host(anchor);
        anchorPeer.frame("change_room_type", "type", "order");
        // Waiting for the echoed change ensures the room is already of order type when the viewer
        // enters.
        anchorPeer.await("change_room_type", "order");
        User[] viewer = new User[1];
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, viewer);

        AppHarness.waitFor(() -> room.findViewById(R.id.orderUserView).getVisibility() == View.VISIBLE);
        // In an order room the plain seat grid audioUserView must not be visible.
        AppHarness.waitFor(() -> room.findViewById(R.id.audioUserView).getVisibility() != View.VISIBLE);
        TextView host = (TextView) VoiceViewerSupport.seat(room, R.id.orderUserView, R.id.tv_zhuchi_name);
        // The host seat in the order view shows the anchor's nickname.
        AppHarness.waitFor(() -> anchor.nickname.contentEquals(host.getText()));
        ImageView bg = room.findViewById(R.id.iv_bg);
        // A BitmapDrawable means a decoded background image was set on iv_bg.
        AppHarness.waitFor(() -> bg.getDrawable() instanceof BitmapDrawable);

        AppHarness.click(room, R.id.iv_bottom_chat);
        ((EditText) room.findViewById(R.id.et_content)).setText("hello all");
        AppHarness.click(room, R.id.tv_edit_send);
        // The viewer's text reaches the anchor as a getMessage frame containing it.
        anchorPeer.await("getMessage", "hello all");
        anchorPeer.frame("sendMessage", "to", "ALL", "msg", "welcome in");
        // The anchor's broadcast must appear last in the chat list as nickname, colon, text.
        VoiceViewerSupport.waitForEnd(room, anchor.nickname + ": welcome in");
    }
}
