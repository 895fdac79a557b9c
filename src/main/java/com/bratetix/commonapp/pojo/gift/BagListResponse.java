/*
 * Bag list answer: the shared result fields, plus the user's bag entries in the order the server
 * gives them.
 */
package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * The v4/user/backpack/list answer.
 */
public class BagListResponse extends ResponseResult {
    public ArrayList<BagGiftData> data;
}
