/*
 * Starts a show with a four-character password and checks it in three places: the stub API's
 * stored room, the share card's boxes, and the clipboard after the copy button.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.pwdroom.RoomPwdShareActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A private room: once the show started, the password card shows the room's password one
 * character a box and copies it.
 */
@RunWith(AppRunner.class)
public class PrivateRoomTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void passwordCardShowsEachCharacterAndCopiesIt() {
        User[] anchor = new User[1];
        // The fourth argument carries the password, which the store is expected to keep as pwd.
        AnchorFlow.startShow(app, "Just friends", null, "4821", false, anchor);
        assertEquals("4821", Servers.api().store.room(anchor[0].usernumber).pwd);

        RoomPwdShareActivity card = app.next(RoomPwdShareActivity.class);
        int[] boxes = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};
        // Box i holds character i, so tv_1 shows "4" and tv_4 shows "1". With four characters, the
        // fifth and sixth boxes stay hidden.
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(String.valueOf("4821".charAt(i)), ((TextView) card.findViewById(boxes[i])).getText().toString());
        }
        assertFalse(card.findViewById(R.id.tv_5).isShown());
        assertFalse(card.findViewById(R.id.tv_6).isShown());

        AppHarness.click(card, R.id.fzLL);
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4821", clipboard.getText().toString());
    }
}
