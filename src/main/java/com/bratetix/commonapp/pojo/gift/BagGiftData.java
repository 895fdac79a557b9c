package com.bratetix.commonapp.pojo.gift;

/**
 * One bag entry: the gift and how many the user holds.
 */
public class BagGiftData {
    public Gift item;
    public String item_num;
}
