package com.bratetix.commonapp.module.room.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

import java.util.ArrayList;

/**
 * What the anchor or an admin can do with a user of the room: kick them out, make or unmake them
 * an admin, black-list them or take them off the black list, open the admin and black lists, and
 * stop the room's call. The dialog offers only what the room's callback handles (overrides).
 */
public class AdminManageDialog {
    private final Activity activity;
    private RoomAdminActionCallback callback;

    public AdminManageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(RoomAdminActionCallback callback) {
        this.callback = callback;
    }

    /**
     * @param userNumber the user managed
     * @param isAdmin    whether they are an admin now
     */
    public void show(final String userNumber, final boolean isAdmin) {
        if (callback == null) {
            return;
        }
        // an admin is unmade by onBlackUserAction where the room handles it, else by onAdminRemove
        final boolean unadminByBlackAction = isAdmin && handles("onBlackUserAction", String.class, boolean.class);
        final ArrayList<Integer> actions = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        int[] labels = {R.string.room_manage_kick, isAdmin ? R.string.room_manage_unadmin : R.string.room_manage_admin,
                R.string.room_manage_black, R.string.room_manage_unblack, R.string.room_manage_admin_list,
                R.string.room_manage_black_list, R.string.room_manage_stop_call};
        boolean[] handled = {handles("onKickOut", String.class),
                unadminByBlackAction || handles("onAdminRemove", String.class),
                handles("onForbidSpeak", String.class), handles("onRoomKick", String.class), handles("onAdminOpen"),
                handles("onBlackListOpen"), handles("onRoomCallStop")};
        for (int i = 0; i < labels.length; i++) {
            if (handled[i]) {
                actions.add(i);
                items.add(activity.getString(labels[i]));
            }
        }
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                switch (actions.get(which)) {
                    case 0:
                        callback.onKickOut(userNumber);
                        break;
                    case 1:
                        if (unadminByBlackAction) {
                            callback.onBlackUserAction(userNumber, false);
                        } else {
                            callback.onAdminRemove(userNumber);
                        }
                        break;
                    case 2:
                        callback.onForbidSpeak(userNumber);
                        break;
                    case 3:
                        callback.onRoomKick(userNumber);
                        break;
                    case 4:
                        callback.onAdminOpen();
                        break;
                    case 5:
                        callback.onBlackListOpen();
                        break;
                    default:
                        callback.onRoomCallStop();
                        break;
                }
            }
        }).show();
    }

    /** Whether the room's callback overrides the action. */
    private boolean handles(String name, Class<?>... parameterTypes) {
        try {
            return callback.getClass().getMethod(name, parameterTypes).getDeclaringClass() != RoomAdminActionCallback.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * The dialog's actions; override the ones the room handles.
     */
    public static class RoomAdminActionCallback {
        /** Stops the room's call (co-hosting). */
        public void onRoomCallStop() {
        }

        /** Takes the user off the room's black list. */
        public void onRoomKick(String userNumber) {
        }

        public void onAdminOpen() {
        }

        public void onBlackListOpen() {
        }

        /** Makes the user an admin, or unmakes one. */
        public void onAdminRemove(String userNumber) {
        }

        /** Takes the admin's rights from the user. */
        public void onBlackUserAction(String userNumber, boolean black) {
        }

        public void onKickOut(String userNumber) {
        }

        /** Black-lists the user: they may not speak. */
        public void onForbidSpeak(String userNumber) {
        }
    }
}
