package com.bratetix.commonapp.module.room.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * What the anchor or an admin can do with a user of the room: kick them out, make or unmake them
 * an admin, black-list them, and open the admin and black lists; the anchor can also stop the
 * room's call.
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
        String[] items = {
                activity.getString(R.string.room_manage_kick),
                activity.getString(isAdmin ? R.string.room_manage_unadmin : R.string.room_manage_admin),
                activity.getString(R.string.room_manage_black),
                activity.getString(R.string.room_manage_admin_list),
                activity.getString(R.string.room_manage_black_list),
                activity.getString(R.string.room_manage_stop_call)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback == null) {
                    return;
                }
                switch (which) {
                    case 0:
                        callback.onRoomKick(userNumber);
                        break;
                    case 1:
                        callback.onAdminRemove(userNumber);
                        break;
                    case 2:
                        callback.onBlackUserAction(userNumber, true);
                        break;
                    case 3:
                        callback.onAdminOpen();
                        break;
                    case 4:
                        callback.onBlackListOpen();
                        break;
                    default:
                        callback.onRoomCallStop();
                        break;
                }
            }
        }).show();
    }

    /**
     * The dialog's actions; override the ones the room handles.
     */
    public static class RoomAdminActionCallback {
        public void onRoomCallStop() {
        }

        public void onRoomKick(String userNumber) {
        }

        public void onAdminOpen() {
        }

        public void onBlackListOpen() {
        }

        /** Makes the user an admin, or unmakes one. */
        public void onAdminRemove(String userNumber) {
        }

        public void onBlackUserAction(String userNumber, boolean black) {
        }
    }
}
