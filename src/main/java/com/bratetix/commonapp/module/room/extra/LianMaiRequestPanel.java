/*
 * Shows a viewer's co-host request with accept and reject buttons, and forwards the choice to an
 * optional callback. setName must come before show, because the name is formatted into the message
 * when the dialog is built. The latest dialog is kept so isShowing and cancel can act on it.
 */
package com.bratetix.commonapp.module.room.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * A viewer asks to co-host (lianmai): accept or reject.
 */
public class LianMaiRequestPanel {
    private final Activity activity;
    private LianMaiRequestCallbackBase callback;
    private AlertDialog dialog;
    /**
     * Defaults to an empty string, so the message is formatted with no name if setName is never
     * called.
     */
    private String name = "";

    /** Who asks. */
    public void setName(String name) {
        this.name = name;
    }

    public LianMaiRequestPanel(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LianMaiRequestCallbackBase callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.room_lianmai_request, name))
                .setPositiveButton(R.string.room_lianmai_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Without a callback the button only closes the dialog.
                        if (callback != null) {
                            callback.onLianMaiAccept();
                        }
                    }
                })
                .setNegativeButton(R.string.room_lianmai_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onLianMaiReject();
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Cancelling calls neither onLianMaiAccept nor onLianMaiReject. Calling it before show does
     * nothing.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public static class LianMaiRequestCallbackBase {
        public void onLianMaiAccept() {
        }

        public void onLianMaiReject() {
        }
    }
}
