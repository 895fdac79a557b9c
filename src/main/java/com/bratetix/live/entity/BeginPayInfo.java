package com.bratetix.live.entity;

/**
 * The price of the pay mode an anchor has started (beginPayMode).
 */
public class BeginPayInfo {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
