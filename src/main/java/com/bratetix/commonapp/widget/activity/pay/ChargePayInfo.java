package com.bratetix.commonapp.widget.activity.pay;

import java.io.Serializable;

/**
 * A charge to pay: the pay types the package allows (alipaytype, wxpaytype; "0" or empty not
 * offered) and its price in RMB.
 */
public class ChargePayInfo implements Serializable {
    public String alipaytype;
    public String wxpaytype;
    public String price;

    public boolean isAlipayOffered() {
        return alipaytype != null && alipaytype.length() > 0 && !"0".equals(alipaytype);
    }

    public boolean isWxOffered() {
        return wxpaytype != null && wxpaytype.length() > 0 && !"0".equals(wxpaytype);
    }
}
