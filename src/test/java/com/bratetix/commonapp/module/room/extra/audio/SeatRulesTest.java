/*
 * Exercises voice-room classes directly, with no server: AudioRoomMicControl fed with seat and
 * status lists, AudioAUserView, MicManageDialog and OrderUserView. signIn stores user 1 (number
 * 801) in UserCache before each test, so the owner and order-button checks compare against that
 * user. Seats are a ten-slot list in which index 8 is the host seat and index 9 the wait seat. The
 * statuses list runs parallel to it, with one string per seat. orderState wires a fresh control to
 * new views on every call, so no state carries between its cases.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.dialog.MicManageDialog;
import com.bratetix.commonapp.module.room.extra.audio.userview.OrderUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.control.AudioRoomMicControl;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.live.entity.MicStatusInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The seat rules the voice room's jobs rest on: seat statuses before the first status list, the
 * speaking wave after a seat view was cleared, the seat dialog's labels and the order room's
 * buttons for each member.
 */
@RunWith(AppRunner.class)
public class SeatRulesTest {
    private Activity activity;

    @Before
    public void signIn() {
        // The signed-in user is userid 1, and seats holding user("1") are the ones the control
        // treats as the current user.
        UserCache me = new UserCache();
        me.userid = "1";
        me.usernumber = "801";
        UserCache.getInstance().saveCache(me);
        // A bare Activity serves as the Context for the views and the dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static MicStatusInfo.User user(String id) {
        // Builds the user from JSON with Gson. For example, user("3") yields userid 3, usernumber
        // 803 and nickname U3.
        return new Gson().fromJson("{\"userid\":\"" + id + "\",\"usernumber\":\"80" + id + "\",\"nickname\":\"U" + id + "\"}",
                MicStatusInfo.User.class);
    }

    /** Ten seats (8 host, 9 wait seat) with the users given by seat. */
    private static ArrayList<MicStatusInfo.User> seats(Object... seatAndId) {
        // Arrays.asList over a new array of ten gives ten null slots, so unset seats stay empty
        // and set() can place users by index.
        ArrayList<MicStatusInfo.User> list = new ArrayList<>(Arrays.asList(new MicStatusInfo.User[10]));
        for (int i = 0; i < seatAndId.length; i += 2) {
            // Arguments come in seat/id pairs. For example, seats(8, "1", 9, "3") puts user 1 on
            // the host seat and user 3 on the wait seat. An odd argument count, or a seat outside
            // 0..9, throws an index exception.
            list.set((Integer) seatAndId[i], user((String) seatAndId[i + 1]));
        }
        return list;
    }

    private static ArrayList<String> statuses(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void seatStatusesBeforeAndAfterTheFirstList() {
        AudioRoomMicControl control = new AudioRoomMicControl();
        // Before any setMicData call the control already answers queries, and an empty key reports
        // not muted.
        assertFalse(control.isMicMuted(""));
        // Status index i belongs to seat key "i". "1" at index 2 and "6" at index 3 are what the
        // next asserts read as locked seat 2 and muted seat 3.
        control.setMicData(seats(8, "1"), statuses("0", "0", "1", "6", "0", "0", "0", "0", "0", "0"));
        assertTrue(control.isMicLocked("2"));
        assertTrue(control.isMicMuted("3"));
        // Seat 2 is locked but not reported muted, so lock and mute are separate states.
        assertFalse(control.isMicMuted("2"));
        // User 1 on seat 8 matches the signed-in user, so the current user owns the room, and the
        // owner key is the string "8".
        assertTrue(control.isCurrentUserOwner());
        assertEquals("8", control.getOwnerPositionKey());
    }

    @Test
    public void speakingWaveComesBackAfterTheSeatsWereCleared() {
        AudioAUserView view = new AudioAUserView(activity);
        HashMap<Integer, MicStatusInfo.User> users = new HashMap<>();
        // The map keys are seat positions. The same map is passed as both the speaking values and
        // the mic statuses.
        users.put(0, user("2"));
        HashMap<Integer, String> speaking = new HashMap<>();
        speaking.put(0, "4");
        AnimationImageView wave = (AnimationImageView) view.findViewById(R.id.iv_micuser1_shengbo);
        // The second round runs after clear(), so it checks that clearing does not leave the wave
        // hidden or its animation stopped.
        for (int round = 0; round < 2; round++) {
            view.show();
            view.setUsers(users, speaking);
            view.setMicStatuses(speaking);
            assertEquals(View.VISIBLE, wave.getVisibility());
            assertTrue(wave.getAnimationDrawable().isRunning());
            // another room type takes over and later gives the seats back
            view.clear();
        }
    }

    @Test
    public void seatDialogShowsTheStateSetBeforeItOpens() {
        MicManageDialog dialog = new MicManageDialog(activity);
        // Lock and mute are set before show(), and the labels must already reflect them once the
        // dialog is on screen.
        dialog.setLocked(true);
        dialog.setMuted(true);
        dialog.show();
        assertEquals(activity.getString(R.string.GuanLi_lmpk_onmic_unlock), ((TextView) dialog.findViewById(R.id.tv_lock)).getText());
        assertEquals(activity.getString(R.string.GuanLi_lmpk_onmic_unmute), ((TextView) dialog.findViewById(R.id.tv_mute)).getText());
        dialog.dismiss();
    }

    /** The order room's buttons for the signed-in user "1" with these seats and boss list. */
    private static String orderState(ArrayList<MicStatusInfo.User> seats, ArrayList<MicStatusInfo.User> bosses, Activity activity) {
        // Fresh views and a fresh control on every call, so each case starts with nothing shown.
        OrderUserView view = new OrderUserView(activity);
        ImageView edit = new ImageView(activity);
        TextView list = new TextView(activity);
        AudioRoomMicControl control = new AudioRoomMicControl();
        control.setOrderUserView(view);
        control.setOrderEditView(edit);
        control.setOrderListBtn(list);
        control.setRoomType("order");
        // All ten seats are open, so no lock or mute affects the buttons.
        control.setMicData(seats, statuses("0", "0", "0", "0", "0", "0", "0", "0", "0", "0"));
        HashMap<String, ArrayList<MicStatusInfo.User>> waitpos = new HashMap<>();
        // The boss list is stored under the wait seat's key "9".
        waitpos.put("9", bosses);
        control.setUsersByRoomType(waitpos);
        // Visibilities are read only after refreshRoomView has applied the seats and the boss
        // list.
        control.refreshRoomView();
        StringBuilder shown = new StringBuilder();
        // ids and names are parallel arrays. Visible ones are listed in this fixed order, then
        // edit and list, separated by single spaces, as in "pai edit".
        int[] ids = {R.id.tv_dian, R.id.tv_boss_wait, R.id.tv_pai, R.id.tv_boss_xia};
        String[] names = {"dian", "wait", "pai", "xia"};
        for (int i = 0; i < ids.length; i++) {
            if (view.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown.append(names[i]).append(' ');
            }
        }
        shown.append(edit.getVisibility() == View.VISIBLE ? "edit " : "").append(list.getVisibility() == View.VISIBLE ? "list" : "");
        // trim drops the trailing space left when only buttons from the first group were appended.
        return shown.toString().trim();
    }

    @Test
    public void orderButtonsFollowWhoSitsWhere() {
        ArrayList<MicStatusInfo.User> none = new ArrayList<>();
        ArrayList<MicStatusInfo.User> meWaiting = new ArrayList<>(Arrays.asList(user("1")));
        // As host (user 1 on seat 8), edit shows. pai turns into wait only when the boss list has
        // someone, and a user sitting on seat 9 alone does not count.
        assertEquals("pai edit", orderState(seats(8, "1"), none, activity));
        assertEquals("wait edit", orderState(seats(8, "1"), new ArrayList<>(Arrays.asList(user("3"))), activity));
        assertEquals("pai edit", orderState(seats(8, "1", 9, "3"), none, activity));
        // When not host, list shows. Sitting on the wait seat adds xia, being in the boss list
        // adds wait, and holding no seat adds dian.
        assertEquals("xia list", orderState(seats(8, "2", 9, "1"), none, activity));
        assertEquals("wait list", orderState(seats(8, "2"), meWaiting, activity));
        // Sitting on an ordinary seat adds nothing beyond list, with or without a host on seat 8.
        assertEquals("list", orderState(seats(8, "2", 0, "1"), none, activity));
        assertEquals("dian list", orderState(seats(8, "2"), none, activity));
        assertEquals("list", orderState(seats(0, "1"), none, activity));
    }
}
