/*
 * Receives the game result string from PKZhuanPanWebRL and forwards it to the activity's
 * showChengFaResult once the superclass handler has run.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;

class ChengFaResultListener extends PKZhuanPanWebRL.GameResultListener {
    final FullScreenPullActivity activity;

    ChengFaResultListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        this.activity.showChengFaResult(result);
    }
}
