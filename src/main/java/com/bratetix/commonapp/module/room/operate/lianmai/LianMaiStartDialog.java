/*
 * Shows a confirm dialog for starting co-hosting and calls onLianMaiStart on the set callback when
 * apply is tapped; cancel only closes it. The built dialog is kept so isShowing and cancel can act
 * on it. Both do nothing before the first show.
 */
package com.bratetix.commonapp.module.room.operate.lianmai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Asks the anchor to co-host (lianmai).
 */
public class LianMaiStartDialog {
    private final Activity activity;
    private LianMaiStartCallbackBase callback;
    private AlertDialog dialog;

    public LianMaiStartDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LianMaiStartCallbackBase callback) {
        this.callback = callback;
    }

    public void show() {
        // Each show replaces the kept dialog, so isShowing and cancel track only the latest one.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.room_lianmai_start_tip)
                .setPositiveButton(R.string.room_lianmai_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onLianMaiStart();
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
     * Its one method is empty; a room overrides it to send the request.
     */
    public static class LianMaiStartCallbackBase {
        public void onLianMaiStart() {
        }
    }
}
