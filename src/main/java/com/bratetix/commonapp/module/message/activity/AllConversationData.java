package com.bratetix.commonapp.module.message.activity;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.smack.db.table.Conversation;

/**
 * The stored conversations, split into friends and strangers.
 */
public class AllConversationData implements Serializable {
    public ArrayList<Conversation> list;
    public ArrayList<Conversation> friendlist;
    public ArrayList<Conversation> nofriendlist;
    public int nofriendunread;
}
