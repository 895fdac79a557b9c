package com.bratetix.commonapp.module.message.activity;

import java.io.Serializable;
import com.bratetix.smack.db.table.Conversation;

/**
 * A long press on a conversation row asks to delete it.
 */
public class DeleteConversationReq implements Serializable {
    public Conversation conversation;
}
