/*
 * Wraps an AlertDialog with a message and two buttons. show builds and shows a new dialog each
 * time unless the last one is still showing, and each button forwards to the Listener if one is
 * set.
 */
package com.bratetix.commonapp.module.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Tells the user they watch over mobile data: go on, or leave (the listener decides what leaving
 * does).
 */
public class WifiStatusTipDialog {
    private final Context context;
    private Listener listener;
    private AlertDialog dialog;

    public WifiStatusTipDialog(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Keeps a second dialog from stacking on the first when show is called twice.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.room_4g_tip)
                .setPositiveButton(R.string.room_4g_go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is read at tap time, so it may be set after show.
                        if (listener != null) {
                            listener.onGoOn();
                        }
                    }
                })
                .setNegativeButton(R.string.room_4g_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onLeave();
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Both methods are empty by default, and a subclass overrides the ones it needs.
     */
    public static class Listener {
        public void onGoOn() {
        }

        public void onLeave() {
        }
    }
}
