package com.bratetix.commonapp.module.identy;

import android.content.DialogInterface;

import lib.util.IntentUtil;

/**
 * Opens Alipay's page in the app market, to install it for the Zhima certification.
 */
class InstallPositiveListener implements DialogInterface.OnClickListener {

    static final String ALIPAY_MARKET_URL = "market://details?id=com.eg.android.AlipayGphone";

    private final IdentityActivity activity;

    InstallPositiveListener(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            activity.startActivity(IntentUtil.getExplorerIntent(ALIPAY_MARKET_URL));
        } catch (android.content.ActivityNotFoundException e) {
            // no app market on the device
        }
    }
}
