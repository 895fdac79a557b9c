/*
 * Shows a confirm/cancel alert before the user leaves their seat, and keeps the alert so callers
 * can check or cancel it; confirming calls the callback's onSelfStepDown, and cancelling just
 * closes it.
 */
package com.bratetix.commonapp.module.room.popup.xiamai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Confirms leaving the mic.
 */
public class XiaMaiConfirmTip {
    private final Activity activity;
    private SelfOffMicListener callback;
    /**
     * Null until the first show; each show replaces it with a new alert, so isShowing and cancel
     * act only on the latest one.
     */
    private AlertDialog dialog;

    public XiaMaiConfirmTip(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(SelfOffMicListener callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.room_xiamai_tip)
                .setPositiveButton(R.string.room_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onSelfStepDown();
                        }
                    }
                })
                .setNegativeButton(R.string.room_cancel, null)
                .show();
    }

    public boolean isShowing() {
        // False before any show.
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Subclassed rather than implemented; onSelfStepDown does nothing unless overridden.
     */
    public static class SelfOffMicListener {
        public void onSelfStepDown() {
        }
    }
}
