package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.pojo.balance.BalanceItem;

import java.util.ArrayList;

/**
 * A charge list and the pay types it allows, as BalanceListHelper posts it.
 */
public class BalanceListData {
    public ArrayList<BalanceItem> list;
    public String androidwxtype;
    public String androidalitype;
}
