package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.smack.db.table.ChatTable;

/**
 * Messages newer than the last one shown.
 */
public class UserNewChatData implements Serializable {
    public ArrayList<ChatTable> list;
}
