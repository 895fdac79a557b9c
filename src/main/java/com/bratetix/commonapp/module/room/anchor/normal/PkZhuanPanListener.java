/*
 * Passes the result string from the PKZhuanPanWebRL game to the activity's showChengFaResult after
 * the base handler runs, so the outcome is shown in the room.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;

class PkZhuanPanListener extends PKZhuanPanWebRL.GameResultListener {
    private final FullScreenPushActivity activity;

    PkZhuanPanListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        activity.showChengFaResult(result);
    }
}
