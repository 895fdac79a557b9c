/*
 * Edits a voice room's settings as the anchor and checks what reaches a member peer, the room
 * screen and a later viewer. edit takes one text row through RoomTxtEditActivity and checks the
 * text it opens with, so each edit also proves the save before it. After submit, the peer's
 * change_room_title frame carries title, intro and a six-digit password the room made, and
 * change_room_type carries FM. The test then signs in again as a new viewer and finds the new
 * title in the room.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingActivity;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTxtEditActivity;
import com.bratetix.commonapp.module.room.viewer.audio.AudioPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The room's settings: the anchor edits the title and the introduction, picks a category, sets a
 * password and a room type; the members get them, and the password the room made; the settings
 * show the category when opened again, and a viewer who comes later the new title.
 */
@RunWith(AppRunner.class)
public class VoiceRoomSettingTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer peer;

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        app.close();
    }

    /** Opens a text row's editor, checks the text it starts with and saves the new one. */
    private void edit(RoomSettingActivity setting, int row, String old, String text) {
        // The editor is the next screen the click starts; its opening text must equal old.
        AppHarness.click(setting, row);
        RoomTxtEditActivity editor = app.next(RoomTxtEditActivity.class);
        EditText content = (EditText) editor.findViewById(R.id.et_content);
        assertEquals(old, content.getText().toString());
        content.setText(text);
        AppHarness.click(editor, R.id.tv_save);
    }

    @Test
    public void titleProfilePasswordAndTypeReachTheMembers() throws Exception {
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Before");
        peer = RoomPeer.join(UserCache.getInstance().getCache().usernumber, VoiceRoomSupport.user("Guest", "2"));

        AppHarness.click(room, R.id.iv_setting);
        RoomSettingActivity setting = app.next(RoomSettingActivity.class);
        edit(setting, R.id.roomtitleLL, "Before", "After");
        AppHarness.waitForText(setting, "After");
        // The second title edit opens with "After", the first save.
        edit(setting, R.id.roomtitleLL, "After", "Late talk");
        // The introduction starts empty.
        edit(setting, R.id.roomprofileLL, "", "Songs and stories");
        AppHarness.waitForText(setting, "Songs and stories");
        AppHarness.click(setting, R.id.biaoqianLL);
        RecyclerView tags = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_taglist);
        // Waits until row 2 of the tag list is bound, then picks it; reopening the settings shows
        // it as "Chat".
        AppHarness.waitFor(() -> tags.findViewHolderForAdapterPosition(2) != null);
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((SwitchButton) setting.findViewById(R.id.sb_pwd)).setChecked(true);
        AppHarness.click(setting, R.id.roomtypeLL);
        AppHarness.clickInDialog(R.id.tv_type_fm);
        AppHarness.click(setting, R.id.tv_submit);

        JSONObject change = peer.await("change_room_title", "Late talk");
        assertEquals("Songs and stories", change.getString("intro"));
        assertEquals("1", change.getString("pwdstatus"));
        assertTrue(change.getString("pwdnew").matches("\\d{6}"));
        peer.await("change_room_type", "FM");
        AppHarness.waitForText(room, "Late talk");
        // The room screen's own password matches the one sent to the members.
        AppHarness.waitFor(() -> change.getString("pwdnew").equals(room.mRoomInfo.pwd));
        AppHarness.waitFor(() -> room.findViewById(R.id.shouHuModeView).getVisibility() == View.VISIBLE);

        AppHarness.click(room, R.id.iv_setting);
        // Reopening the settings shows the chosen category.
        AppHarness.waitForText(app.next(RoomSettingActivity.class), "Chat");

        // a viewer who comes later gets the room with its new title
        String anchorName = UserCache.getInstance().getCache().nickname;
        // nanoTime keeps the openid unused by earlier sign-ins.
        AppHarness.signInAs("wx", "wx-later-" + System.nanoTime(), "Later", null);
        // An empty cache makes the launch start signed out.
        UserCache.getInstance().saveCache(new UserCache());
        app.launch();
        AppHarness.click(app.next(LoginActivity.class), R.id.tv_wx);
        AppHarness.tapRow(app.next(MainActivity.class), anchorName);
        app.next(WatchLiveActivity.class);
        // The later viewer's room screen shows the new title.
        AppHarness.waitForText(app.next(AudioPullActivity.class), "Late talk");
    }
}
