/*
 * Dismisses the Alipay install prompt when its cancel button is pressed, and does nothing more.
 */
package com.bratetix.commonapp.module.identy;

import android.content.DialogInterface;

/**
 * Closes the offer to install Alipay.
 */
class InstallCancelListener implements DialogInterface.OnClickListener {

    private final IdentityActivity activity;

    InstallCancelListener(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
