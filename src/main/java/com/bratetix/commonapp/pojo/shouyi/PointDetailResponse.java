package com.bratetix.commonapp.pojo.shouyi;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The game points (game/shouyi): the total, and the house cut, odds and table fee shown with it.
 */
public class PointDetailResponse extends ResponseResult {
    public String total;
    public String choushui;
    public String gailv;
    public String taifei;
}
