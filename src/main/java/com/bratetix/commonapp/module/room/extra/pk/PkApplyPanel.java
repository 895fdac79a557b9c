/*
 * Shows another anchor's PK request as a dialog and forwards the chosen answer, with the same
 * PKApplyInfo, to the callback. The callback is read when a button is tapped, not when the dialog
 * is shown, so one set after show still takes effect. With none set, a tap only closes the dialog.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.PKApplyInfo;

/**
 * Another anchor asks for a PK: accept (onPkApply) or refuse (onPkRefuse).
 */
public class PkApplyPanel {
    private final Activity activity;
    private PkApplyCallbackBase callback;

    public PkApplyPanel(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PkApplyCallbackBase callback) {
        this.callback = callback;
    }

    /**
     * info must not be null: its from_nickname fills the message before the dialog appears.
     */
    public void show(final PKApplyInfo info) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.room_pk_apply, info.from_nickname))
                .setPositiveButton(R.string.room_pk_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onPkApply(info);
                        }
                    }
                })
                .setNegativeButton(R.string.room_pk_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onPkRefuse(info);
                        }
                    }
                })
                .show();
    }

    /**
     * Every method is empty, so a room overrides only the answers it handles.
     */
    public static class PkApplyCallbackBase {
        public void onPkApply(PKApplyInfo info) {
        }

        /** Answers on the RTC route, whatever the RTC time. */
        public void onPkApplyAccepted(PKApplyInfo info) {
        }

        public void onPkRefuse(PKApplyInfo info) {
        }
    }
}
