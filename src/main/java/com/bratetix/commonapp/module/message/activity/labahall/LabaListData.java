package com.bratetix.commonapp.module.message.activity.labahall;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;

/**
 * The laba messages received since the connection started.
 */
public class LabaListData implements Serializable {
    public ArrayList<LaBaItemData> list;
}
