package com.bratetix.commonapp.widget.activity.pay;

/**
 * What the pay screen (PAYTYPE 4) charges for an LQ advert: the pay types and the price of a
 * charge, the advert and its anchor.
 */
public class LQAdvPayInfo extends ChargePayInfo {
    public String lqadvid;
    public String zhuboid;
}
