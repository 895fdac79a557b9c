/*
 * Each show() builds a new AlertDialog on the activity. The listener field is read only when the
 * positive button is pressed, so setListener may come after show(). A null listener makes
 * confirming just close the dialog, and the cancel button has no handler, so it only dismisses.
 */
package com.bratetix.commonapp.ui.dialog.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Asks whether to pay anyway when an LQ advert has no seats left; confirming tells the listener.
 */
public class PayChooseDialog {
    private final BaseActivity activity;
    private PayDialogListener listener;

    public PayChooseDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.lqadv_pay_full_tip)
                .setPositiveButton(R.string.lqadv_pay_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.lqadv_pay_cancel, null)
                .show();
    }

    /**
     * A class with an empty onConfirm rather than an interface, so a caller overrides only what it
     * needs and the default does nothing.
     */
    public static class PayDialogListener {
        public void onConfirm() {
        }
    }
}
