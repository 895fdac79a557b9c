package com.bratetix.commonapp.pojo.shouyi;

/**
 * A money record: what it was, the amount and when.
 */
public class RecordItem {
    public String title;
    public String amount;
    public String time;
}
