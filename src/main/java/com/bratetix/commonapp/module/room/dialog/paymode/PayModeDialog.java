/*
 * Asks a viewer whether to pay to stay or to leave, and forwards the answer to an optional
 * Listener. setPrice must come before show, because show formats the price into the message once
 * when building the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.paymode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * The anchor started pay mode: the viewer pays to stay (confirm) or leaves (cancel).
 */
public class PayModeDialog {
    private final Activity activity;
    private Listener callback;
    private AlertDialog dialog;
    /**
     * Defaults to an empty string, so the tip is formatted with no price if setPrice is never
     * called.
     */
    private String price = "";

    /** What staying costs, shown in the tip. */
    public void setPrice(String price) {
        this.price = price;
    }

    public PayModeDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.room_paymode_tip, price))
                .setPositiveButton(R.string.room_paymode_stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Without a callback the button only closes the dialog.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.room_paymode_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Cancelling closes the dialog without running either button's listener, so neither onConfirm
     * nor onCancel fires. Calling it before show does nothing.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public static class Listener {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
