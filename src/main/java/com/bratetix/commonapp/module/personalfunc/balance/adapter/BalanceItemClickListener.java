package com.bratetix.commonapp.module.personalfunc.balance.adapter;

/**
 * Told which charge package was tapped.
 */
public abstract class BalanceItemClickListener {
    public abstract void onItemClick(int position);
}
