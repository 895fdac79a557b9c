package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;
import com.bratetix.smack.db.table.ChatTable;

/**
 * A stored message changed and its row is to be drawn again.
 */
public class UpdateItemEvent implements Serializable {
    public ChatTable chatMessage;
}
