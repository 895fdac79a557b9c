package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;

/**
 * The open order between the user and remoteuserid.
 */
public class ChatOrderInfoData implements Serializable {
    public String remoteuserid;
    /** null when the two users have no open order. */
    public OrderInfo orderInfo;
}
