/*
 * Shared codes for the chat layer: integer message types 0 to 7, string codes for notices and
 * inform messages, the single and group chat types, and the database name. The class holds only
 * constants, so Serializable adds no state.
 */
package com.bratetix.smack.config;

import java.io.Serializable;

public class XmppConstant implements Serializable {
    public static final int MESSAGE_TYPE_TXT = 0;
    public static final int MESSAGE_TYPE_PIC = 1;
    public static final int MESSAGE_TYPE_AUDIO = 2;
    public static final int MESSAGE_TYPE_GIFT = 3;
    public static final int MESSAGE_TYPE_LOCATION = 4;
    public static final int MESSAGE_TYPE_INFORM = 5;
    public static final int MESSAGE_TYPE_1V1 = 6;
    public static final int MESSAGE_TYPE_PAIDAN = 7;

    public static final String NOTIFY_TYPE_LIVE = "1";
    public static final String NOTIFY_TYPE_NOTICE = "2";

    public static final String INFORM_PICSHOT = "0";//图片截屏
    public static final String INFORM_REFRESH_ORDER = "1";//刷新订单

    public static final int MESSAGE_CHATTYPE_SINGLE = 0;
    public static final int MESSAGE_CHATTYPE_GROUP = 1;

    public static final String DBNAME = "xmppdb";
}
