/*
 * Shows a new AlertDialog over the given activity each time, with the guard help title and text
 * and an OK button that only closes it.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.app.AlertDialog;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Tells what a room guard (shouhu) is.
 */
public class ShouHuHelpDialog {
    private final BaseActivity activity;

    public ShouHuHelpDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.room_shouhu_help_title)
                .setMessage(R.string.room_shouhu_help)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
