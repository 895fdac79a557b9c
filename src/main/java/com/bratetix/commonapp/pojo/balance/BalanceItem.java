package com.bratetix.commonapp.pojo.balance;

/**
 * A charge package of the charge list. balance is its price in RMB; selected is the list's own
 * choice, not sent by the server.
 */
public class BalanceItem {
    public String id;
    public String balance;
    public boolean selected;
}
