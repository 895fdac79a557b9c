/*
 * Starts a voice show with one guest socket, then moves the room type through five settings rows.
 * After each change it waits for the guest to get a change_room_type frame with the matching code,
 * for that type's seat view to show and for every other layout view to hide. A second member joins
 * at the end and must be told the type the loop left behind.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

/**
 * The anchor changes the room type in the room's settings: the anchor's seats switch to the type's
 * layout and every member is told the new type, a member who joins later too.
 */
@RunWith(AppRunner.class)
public class VoiceRoomTypeTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer peer;
    private RoomPeer late;

    /**
     * The peers are null when the test fails before joining, so each is closed only if it was set.
     */
    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        if (late != null) {
            late.close();
        }
        app.close();
    }

    @Test
    public void everyMemberSwitchesToTheNewSeatLayout() throws Exception {
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Types");
        String roomNumber = UserCache.getInstance().getCache().usernumber;
        peer = RoomPeer.join(roomNumber, VoiceRoomSupport.user("Guest", "1"));

        // Each row pairs a type dialog row with the seat view that type shows, e.g. the FM row
        // with shouHuModeView.
        int[][] types = {{R.id.tv_type_order, R.id.orderUserView}, {R.id.tv_type_fm, R.id.shouHuModeView},
                {R.id.tv_type_friend, R.id.voiceMarryView}, {R.id.tv_type_secret, R.id.secretUserView},
                {R.id.tv_type_normal, R.id.audioUserView}};
        // Codes line up with the rows by index; ending on normal gives the late joiner its
        // expected type.
        String[] codes = {"order", "FM", "friend", "secret_1v1", "normal"};
        for (int i = 0; i < types.length; i++) {
            VoiceRoomSupport.changeRoomType(app, room, types[i][0]);
            peer.await("change_room_type", "\"type\":\"" + codes[i] + "\"");
            final View seats = room.findViewById(types[i][1]);
            AppHarness.waitFor(() -> seats.getVisibility() == View.VISIBLE);
            for (int[] other : types) {
                // Compares view ids, so only the chosen type's view may stay visible.
                if (other[1] != types[i][1]) {
                    AppHarness.waitFor(() -> room.findViewById(other[1]).getVisibility() != View.VISIBLE);
                }
            }
        }
        User later = VoiceRoomSupport.user("Late", "2");
        late = RoomPeer.join(roomNumber, later);
        // The late member joins after every change, so the normal type reaches them on joining.
        late.await("change_room_type", "\"type\":\"normal\"");
    }
}
