package com.bratetix.commonapp.module.attention;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * The followed anchors live now; list is null when the load failed (msg says why).
 */
public class AttentionLiveData {
    public ArrayList<LiveItem> list;
    public String msg;
}
