/*
 * Lists the users on the mic as a checklist in an AlertDialog, with a user's box ticked when that
 * user's entry in voiced is true. Each tick or untick is reported at once to the
 * LikeyyMicStateCallback as onMicStateChanged, keyed by the user's number. show builds a new
 * dialog on every call.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

/**
 * The co-hosts on the mic: the host turns each one's mic on or off; a tap on a name shows the
 * user.
 */
public class LikeyyMicPanel {
    private final Activity activity;
    private LikeyyMicStateCallback callback;

    public LikeyyMicPanel(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LikeyyMicStateCallback callback) {
        this.callback = callback;
    }

    /**
     * @param users  the users on the mic
     * @param voiced which of them speak now
     */
    public void show(final ArrayList<MicStatusInfo.User> users, final boolean[] voiced) {
        // Names keep the list's order, so the index which in the click handler maps straight back
        // to users.get(which).
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).nickname;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.room_likeyy_mics)
                .setMultiChoiceItems(names, voiced, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        if (callback != null) {
                            // Reports each change when it happens, with isChecked as the new mic
                            // state. Nothing waits for OK.
                            callback.onMicStateChanged(users.get(which).usernumber, isChecked);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Empty base methods; this panel calls only onMicStateChanged.
     */
    public static class LikeyyMicStateCallback {
        public void onMicStateChanged(String userNumber, boolean on) {
        }

        public void onUserClicked(String userNumber) {
        }

        public void onUserAction(String userNumber, String action) {
        }

        public void onUserStateChanged(String userNumber, String state, boolean on) {
        }

        public void onUserSelected(String userNumber) {
        }
    }
}
