/*
 * Shows a share prompt with share and cancel buttons; only the share button reaches the listener,
 * and cancel just closes the alert.
 */
package com.bratetix.commonapp.module.room.popup.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Asks to share the room; the share button tells the listener.
 */
public class ShareDialog {
    private final Activity activity;
    private OnShareListener listener;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage(R.string.game_share_tip)
                .setPositiveButton(R.string.game_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no listener set, the share button only closes the alert.
                        if (listener != null) {
                            listener.onShareClick();
                        }
                    }
                })
                .setNegativeButton(R.string.room_cancel, null).show();
    }

    /**
     * A class rather than an interface, so a caller overrides only onShareClick; the default does
     * nothing.
     */
    public static class OnShareListener {
        public void onShareClick() {
        }
    }
}
