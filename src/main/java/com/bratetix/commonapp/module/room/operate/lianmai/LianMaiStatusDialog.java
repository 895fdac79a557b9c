/*
 * Shows one of two dialogs depending on the applied flag: a plain waiting note once the viewer has
 * applied, or an apply prompt that calls onLianMaiStatus. The flag changes only through
 * setApplied. Tapping apply does not set it here, so the caller must set it once the application
 * is made.
 */
package com.bratetix.commonapp.module.room.operate.lianmai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * The viewer's co-host (lianmai) status: apply, or see that the application is waiting.
 */
public class LianMaiStatusDialog {
    private final Activity activity;
    private LianMaiStatusCallbackBase callback;
    private boolean applied;

    public LianMaiStatusDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LianMaiStatusCallbackBase callback) {
        this.callback = callback;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public boolean isApplied() {
        return applied;
    }

    public void show() {
        // No dialog is kept, so each show opens a new one, and this class has no way to close it.
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (applied) {
            b.setMessage(R.string.room_lianmai_waiting).setPositiveButton(android.R.string.ok, null);
        } else {
            b.setMessage(R.string.room_lianmai_start_tip).setPositiveButton(R.string.room_lianmai_apply, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.onLianMaiStatus();
                    }
                }
            }).setNegativeButton(R.string.room_cancel, null);
        }
        b.show();
    }

    public static class LianMaiStatusCallbackBase {
        public void onLianMaiStatus() {
        }
    }
}
