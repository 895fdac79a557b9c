package com.bratetix.commonapp.pojo.shouyi;

/**
 * An exchange of points for coins.
 */
public class ExchangeItem {
    public String id;
    public String point;
    public String balance;
}
