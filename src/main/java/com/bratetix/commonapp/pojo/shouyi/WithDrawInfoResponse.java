package com.bratetix.commonapp.pojo.shouyi;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The withdraw rates and limits (withdraw-time): points for 1 RMB and a withdrawal's limits in
 * points, for the points (JF_TIXIAN, XNB_TI_MIN, XNB_TI_MAX) and the K-points (the XNB3 fields);
 * count the withdrawals made today and remain those left.
 */
public class WithDrawInfoResponse extends ResponseResult {
    public float JF_TIXIAN;
    public float XNB_TI_MAX;
    public float XNB_TI_MIN;
    public float XNB3_TIXIAN;
    public float XNB3_TI_MAX_TEMP;
    public float XNB3_TI_MIN_TEMP;
    public String count;
    public String remain;
}
