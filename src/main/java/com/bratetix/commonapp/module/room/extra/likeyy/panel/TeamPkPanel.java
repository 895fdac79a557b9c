/*
 * Wraps a two-button AlertDialog that asks whether to start or stop the team PK and forwards the
 * answer to a TeamPkCallbackBase. Each show builds a fresh dialog and keeps only the latest one
 * for isShowing and cancel. The callback is read when a button is tapped, so it can be set before
 * or after show.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Starts or stops the team PK.
 */
public class TeamPkPanel {
    private final Activity activity;
    private TeamPkCallbackBase callback;
    private AlertDialog dialog;

    public TeamPkPanel(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(TeamPkCallbackBase callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.room_teampk_tip)
                .setPositiveButton(R.string.room_teampk_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no callback, the tapped button just closes the dialog.
                        if (callback != null) {
                            callback.onTeamPkStart();
                        }
                    }
                })
                .setNegativeButton(R.string.room_teampk_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onTeamPkStop();
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        // False before the first show.
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        // Does nothing if show has never been called.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public static class TeamPkCallbackBase {
        public void onTeamPkStart() {
        }

        public void onTeamPkStop() {
        }
    }
}
