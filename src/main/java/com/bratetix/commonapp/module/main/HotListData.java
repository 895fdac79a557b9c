package com.bratetix.commonapp.module.main;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * The hot list's answer: the live items, or null and the message to show.
 */
class HotListData {
    ArrayList<LiveItem> list;
    String msg;
}
