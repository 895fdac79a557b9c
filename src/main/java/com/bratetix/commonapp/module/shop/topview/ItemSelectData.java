package com.bratetix.commonapp.module.shop.topview;

/**
 * A tab of the props top view was tapped.
 */
public class ItemSelectData {
    public int position;

    public ItemSelectData(int position) {
        this.position = position;
    }
}
