package com.bratetix.commonapp.pojo.balance;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * The charge list (chargelist, usercharge): the packages and the pay types allowed (androidalitype,
 * androidwxtype; "0" not offered).
 */
public class BalanceListResponse extends ResponseResult {
    public ArrayList<BalanceItem> data;
    public String androidwxtype;
    public String androidalitype;
}
