/*
 * Tells the user the outcome of grabbing a red packet and offers a share button that calls
 * onShareClick on the set listener. The kept dialog lets isShowing report whether the latest one
 * is still open.
 */
package com.bratetix.commonapp.module.room.popup.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * What a red packet gave the user, with a button to share the room.
 */
public class HongBaoQiangTipDialog {
    private final Activity activity;
    private ShareListener listener;
    private AlertDialog dialog;

    public HongBaoQiangTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /** amount is what the packet gave; "0" tells the packet was empty. */
    public void show(String amount) {
        // Only the exact string "0" counts as empty: "0.00" or null take the other branch and are
        // put into the message as they are.
        String msg = "0".equals(amount) ? activity.getString(R.string.room_hongbao_empty)
                : activity.getString(R.string.room_hongbao_got, amount);
        dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.room_hongbao_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onShareClick();
                        }
                    }
                })
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    /**
     * False before the first show as well as after the dialog is closed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class ShareListener {
        public void onShareClick() {
        }
    }
}
