package com.bratetix.commonapp.pojo.balance;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The order the API made for a charge (charge/zfb/android, charge/wx/android): its id and what
 * the billing service is handed.
 */
public class ChargeOrderResponse extends ResponseResult {
    public Order data;

    public static class Order {
        public String orderid;
        public String orderinfo;
    }
}
