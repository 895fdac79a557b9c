/*
 * Asks whether to leave for the other PK anchor's room and calls onSkipToPkRoom on the set
 * callback if the go button is tapped. The dialog is kept so isShowing and cancel work on the
 * latest one shown. Both do nothing before the first show.
 */
package com.bratetix.commonapp.module.room.operate.pk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * During a PK: go to the other anchor's room.
 */
public class PkRoomTip {
    private final Activity activity;
    private PkRoomCallback callback;
    private AlertDialog dialog;

    public PkRoomTip(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PkRoomCallback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.room_pk_goto_tip)
                .setPositiveButton(R.string.room_pk_goto, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onSkipToPkRoom();
                        }
                    }
                })
                .setNegativeButton(R.string.room_cancel, null)
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Its method is empty, so with a plain PkRoomCallback set a tap only closes the dialog.
     */
    public static class PkRoomCallback {
        public void onSkipToPkRoom() {
        }
    }
}
