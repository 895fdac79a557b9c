package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceItemClickListener;

/**
 * Selects the tapped package. Without a pay-type row on the page the pay type is chosen on the
 * pay screen, so the tap goes on to pay at once.
 */
class BalanceItemClickHandler extends BalanceItemClickListener {

    private final MyBalanceActivity activity;

    BalanceItemClickHandler(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        for (int i = 0; i < activity.mBalances.size(); i++) {
            activity.mBalances.get(i).selected = i == position;
        }
        activity.mAdapter.notifyDataSetChanged();
        if (activity.payTypeView == null) {
            activity.checkPay();
        }
    }
}
