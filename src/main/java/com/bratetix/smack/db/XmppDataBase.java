/*
 * Declares the Room database of conversations, chat messages and friends at schema version 7, with
 * one DAO getter per table. The concrete subclass implements the getters, and exportSchema = false
 * means no schema file is written.
 */
package com.bratetix.smack.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendTable;

@Database(entities = {Conversation.class, ChatTable.class, FriendTable.class}, version = 7, exportSchema = false)
public abstract class XmppDataBase extends RoomDatabase {
    public abstract ConversationDao conversationDao();

    public abstract ChatDao chatDao();

    public abstract FriendDao friendDao();
}
