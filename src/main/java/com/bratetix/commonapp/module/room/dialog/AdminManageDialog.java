package com.bratetix.commonapp.module.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * The game-show room's user management: the anchor or an admin can stop the show, forbid a user
 * to speak, open the admin and black lists, make a user an admin, and kick them out.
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
     * @param userid the user managed
     */
    public void show(final String userid) {
        String[] items = {
                activity.getString(R.string.room_manage_stop_show),
                activity.getString(R.string.room_manage_forbid_speak),
                activity.getString(R.string.room_manage_admin_list),
                activity.getString(R.string.room_manage_black_list),
                activity.getString(R.string.room_manage_admin),
                activity.getString(R.string.room_manage_kick)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback == null) {
                    return;
                }
                switch (which) {
                    case 0:
                        callback.onStopShowClick();
                        break;
                    case 1:
                        callback.onForbidSpeakClick(userid);
                        break;
                    case 2:
                        callback.onAdminListClick();
                        break;
                    case 3:
                        callback.onBlackListClick();
                        break;
                    case 4:
                        callback.onSetAdminClick(userid);
                        break;
                    default:
                        callback.onKickClick(userid, false);
                        break;
                }
            }
        }).show();
    }

    /**
     * The dialog's actions; override the ones the room handles.
     */
    public static class RoomAdminActionCallback {
        public void onStopShowClick() {
        }

        public void onForbidSpeakClick(String userid) {
        }

        public void onAdminListClick() {
        }

        public void onBlackListClick() {
        }

        public void onSetAdminClick(String loginuid) {
        }

        /** connectGame: whether the user is in the room's game too. */
        public void onKickClick(String loginuid, boolean connectGame) {
        }
    }
}
