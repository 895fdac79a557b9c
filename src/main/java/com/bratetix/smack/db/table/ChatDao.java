/*
 * Room data-access interface for table_chat. Paging reads use the autoincrement id as a cursor:
 * one-to-one chats match remoteid and group chats match groupid. The "After" queries return every
 * later row in ascending order, and the "Before" queries return a limited page in descending
 * order.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ChatDao {
    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM table_chat WHERE conversation_id = :conversation")
    int deleteByConversation(long conversation);

    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid LIMIT 1")
    ChatTable getByRemoteId(String remoteid);

    @Query("SELECT * FROM table_chat")
    List<ChatTable> getAll();

    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid AND id > :startid ORDER BY id")
    List<ChatTable> getAfter(String remoteid, long startid);

    /**
     * Example: a remoteid with ids 1 to 10, startid 8 and size 3 returns 7, 6, 5, newest first, so
     * reverse the list for ascending order.
     */
    @Query("SELECT * FROM table_chat WHERE remoteid = :remoteid AND id < :startid ORDER BY id DESC LIMIT :size")
    List<ChatTable> getBefore(String remoteid, long startid, int size);

    /**
     * onConflict 1 is Room's REPLACE strategy.
     */
    @Update(onConflict = 1)
    void update(ChatTable chatTable);

    @Insert(onConflict = 1)
    long insertAndGetId(ChatTable chatTable);

    /**
     * Matches the primary key id column.
     */
    @Query("SELECT * FROM table_chat WHERE id = :picid LIMIT 1")
    ChatTable getByPicId(long picid);

    @Query("SELECT * FROM table_chat WHERE ticket_id = :ticketid LIMIT 1")
    ChatTable getByTicketId(String ticketid);

    @Query("SELECT * FROM table_chat WHERE groupid = :remoteid AND id > :startid ORDER BY id")
    List<ChatTable> getGroupAfter(String remoteid, long startid);

    @Query("SELECT * FROM table_chat WHERE groupid = :remoteid AND id < :startid ORDER BY id DESC LIMIT :size")
    List<ChatTable> getGroupBefore(String remoteid, long startid, int size);
}
