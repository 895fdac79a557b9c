/*
 * Pay dialog listener that, on confirmation, runs the base listener's confirm step first and then
 * starts payment through the owning RoomLQAdvListView.
 */
package com.bratetix.commonapp.widget.view.roomlqadv;

import com.bratetix.commonapp.ui.dialog.pay.PayChooseDialog;

class PayDialogCallback extends PayChooseDialog.PayDialogListener {
    final RoomLQAdvListView owner;

    PayDialogCallback(RoomLQAdvListView roomLQAdvListView) {
        this.owner = roomLQAdvListView;

    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        owner.startPay();
    }
}
