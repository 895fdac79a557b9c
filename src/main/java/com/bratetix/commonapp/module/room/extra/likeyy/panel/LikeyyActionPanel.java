/*
 * Wraps a two-button AlertDialog that asks whether to start or stop the co-host connection and
 * forwards the answer to a LikeyyActionCallbackBase. Each show call builds a new dialog and keeps
 * only the latest one, which isShowing and cancel act on. The buttons read the callback field when
 * tapped, so setCallback may come before or after show.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * Starts or stops the co-host connection.
 */
public class LikeyyActionPanel {
    private final Activity activity;
    private LikeyyActionCallbackBase callback;
    private AlertDialog dialog;

    public LikeyyActionPanel(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LikeyyActionCallbackBase callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.room_likeyy_tip)
                .setPositiveButton(R.string.room_likeyy_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no callback set, the button only closes the dialog.
                        if (callback != null) {
                            callback.onLikeyyStart();
                        }
                    }
                })
                .setNegativeButton(R.string.room_likeyy_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onLikeyyStop();
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        // False until show has run at least once.
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        if (dialog != null) {
            // Before any show this does nothing.
            dialog.cancel();
        }
    }

    /**
     * The base methods are empty, so a caller overrides only the events it handles.
     */
    public static class LikeyyActionCallbackBase {
        public void onLikeyyStart() {
        }

        public void onLikeyyStop() {
        }
    }
}
