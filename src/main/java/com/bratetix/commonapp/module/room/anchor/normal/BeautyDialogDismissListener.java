/*
 * Handles the dismissal of a beauty dialog by posting a ShowBeautyOpEvent with isDialogShow false
 * on the default EventBus, so subscribers to that event learn the dialog has closed.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.DialogInterface;

import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;

import org.greenrobot.eventbus.EventBus;

class BeautyDialogDismissListener implements DialogInterface.OnDismissListener {

    final FullScreenPushActivity activity;

    BeautyDialogDismissListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ShowBeautyOpEvent showBeautyOpEvent = new ShowBeautyOpEvent();
        showBeautyOpEvent.isDialogShow = false;
        EventBus.getDefault().post(showBeautyOpEvent);
    }
}
