package com.bratetix.commonapp.module.room.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * The voice room's user management for its anchor and admins: refresh the room, forbid a user to
 * speak, open the admin and black lists, make a user an admin (or unmake one) and put them on a
 * seat.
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
     * @param userid  the user managed
     * @param isAdmin whether they are an admin now
     * @param isBlack whether they are on the black list now
     */
    public void show(final String userid, boolean isAdmin, final boolean isBlack) {
        String[] items = {
                activity.getString(R.string.room_manage_refresh),
                activity.getString(R.string.room_manage_forbid_speak),
                activity.getString(R.string.room_manage_admin_list),
                activity.getString(R.string.room_manage_black_list),
                activity.getString(isAdmin ? R.string.room_manage_unadmin : R.string.room_manage_admin),
                activity.getString(R.string.room_manage_seat)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback == null) {
                    return;
                }
                switch (which) {
                    case 0:
                        callback.onRefresh();
                        break;
                    case 1:
                        callback.onMute(userid);
                        break;
                    case 2:
                        callback.onAdminList();
                        break;
                    case 3:
                        callback.onBlackList();
                        break;
                    case 4:
                        callback.onSetAdmin(userid);
                        break;
                    default:
                        callback.onSetMic(userid, isBlack);
                        break;
                }
            }
        }).show();
    }

    /**
     * The dialog's actions; override the ones the room handles.
     */
    public static class RoomAdminActionCallback {
        public void onRefresh() {
        }

        public void onMute(String uid) {
        }

        public void onAdminList() {
        }

        public void onBlackList() {
        }

        /** Makes the user an admin, or unmakes one. */
        public void onSetAdmin(String uid) {
        }

        /** Puts the user on a seat of the room. */
        public void onSetMic(String uid, boolean isBlack) {
        }
    }
}
