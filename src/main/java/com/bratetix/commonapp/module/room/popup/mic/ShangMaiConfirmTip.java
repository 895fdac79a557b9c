/*
 * Shows a confirm dialog before the user takes a mic seat and calls onConfirm on the set callback
 * when confirm is tapped; cancel only closes it.
 */
package com.bratetix.commonapp.module.room.popup.mic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Confirms going on the mic.
 */
public class ShangMaiConfirmTip {
    private final Activity activity;
    private ConfirmListener callback;
    private AlertDialog dialog;

    public ShangMaiConfirmTip(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    public void show() {
        // Each show replaces the kept dialog, so isShowing and cancel act only on the latest one;
        // both do nothing before the first show.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.room_shangmai_tip)
                .setPositiveButton(R.string.room_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onConfirm();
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
     * Its method is empty; a room overrides onConfirm to actually go on the mic.
     */
    public static class ConfirmListener {
        public void onConfirm() {
        }
    }
}
