package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

/**
 * What the pay screen (PAYTYPE 4) charges for an LQ advert: the pay types, the advert, its anchor
 * and the price.
 */
public class LQAdvPayInfo implements Serializable {
    public String alipaytype;
    public String wxpaytype;
    public String lqadvid;
    public String zhuboid;
    public String price;
}
