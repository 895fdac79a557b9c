package com.bratetix.commonapp.module.message;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.commonapp.pojo.message.SysNewItem;

/**
 * A page of system notices.
 */
public class SysMsgListData implements Serializable {
    public ArrayList<SysNewItem> list;
    /** True for the request of the latest notice only (page 0, num 1). */
    public boolean isOnlyLast;
}
