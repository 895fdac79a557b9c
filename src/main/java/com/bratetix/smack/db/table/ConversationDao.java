/*
 * Declares the Room queries and writes on table_conversation. The list queries sort by time with
 * the newest first. The friend and stranger lists split conversations by whether remoteid matches
 * a userid in table_friend. A conversation whose remoteid is NULL falls in neither list.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ConversationDao {

    /**
     * LIMIT 1 returns at most one row, and when several rows share the remoteid, which one comes
     * back is unspecified. With no match the result is null.
     */
    @Query("SELECT * FROM table_conversation WHERE remoteid = :remoteid LIMIT 1")
    Conversation getConversationByRemoteId(String remoteid);

    @Query("SELECT * FROM table_conversation WHERE groupid = :groupid LIMIT 1")
    Conversation getConversationByGroupId(String groupid);

    /**
     * onConflict = 1 is Room's REPLACE strategy, which matches the INSERT OR REPLACE in
     * ConversationInsertAdapter. The long returned is the row id of the written row.
     */
    @Insert(onConflict = 1)
    long insertConversation(Conversation conversation);

    @Update(onConflict = 1)
    void updateConversation(Conversation conversation);

    @Delete
    int deleteConversation(Conversation conversation);

    @Query("SELECT * FROM table_conversation ORDER BY time DESC")
    List<Conversation> getAllConversations();

    /**
     * Type 7 separates this lookup from getNonSystemConversations, which returns every row whose
     * type is not 7.
     */
    @Query("SELECT * FROM table_conversation WHERE type = 7 LIMIT 1")
    Conversation getSystemConversation();

    @Query("SELECT * FROM table_conversation  WHERE type != 7 ORDER BY time DESC")
    List<Conversation> getNonSystemConversations();

    /**
     * 按时间倒序获取所有的好友会话
     */
    @Query("SELECT table_conversation.* FROM table_conversation,table_friend WHERE table_conversation.remoteid = table_friend.userid ORDER BY time DESC")
    List<Conversation> getFriendConversations();

    /**
     * 按时间倒序获取所有的非好友会话
     */
    @Query("SELECT * FROM table_conversation WHERE table_conversation.remoteid not in (SELECT userid FROM table_friend) ORDER BY time DESC")
    List<Conversation> getStrangerConversations();
}
