package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import com.bratetix.commonapp.module.personalfunc.balance.BalanceListHelper;

/**
 * The K-coin page of the charge screen: the packages of the pay config (usercharge).
 */
public class KBChargeFragment extends BalanceNFragment {

    @Override
    protected void request(BalanceListHelper helper) {
        helper.requestOther();
    }
}
