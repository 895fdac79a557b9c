/*
 * Passes the dialog's choice into MyBalanceActivity's pay-type row, which has two options: first
 * or second.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.dialog.pay.paytype.PayTypeChooseDialog;

/**
 * Puts the pay type chosen in the dialog into the page's pay-type row.
 */
class PayTypeChooseCallback implements PayTypeChooseDialog.OnPayTypeChooseListener {

    private final MyBalanceActivity activity;

    PayTypeChooseCallback(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayTypeChosen(boolean firstOption) {
        // A page without a pay-type row has nothing to update, so the choice is dropped.
        if (activity.payTypeView == null) {
            return;
        }
        if (firstOption) {
            activity.payTypeView.selectFirstOption();
        } else {
            activity.payTypeView.selectSecondOption();
        }
    }
}
