package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.smack.db.table.ChatTable;

/**
 * An older page of a chat's history.
 */
public class UserChatData implements Serializable {
    public ArrayList<ChatTable> list;
}
