package com.bratetix.smack.db.table;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

/**
 * Holds the single statement behind ChatDao.deleteByConversation(). Its one parameter is the
 * conversation id.
 */
class DeleteByConversationStatement extends SharedSQLiteStatement {
    final ChatDaoImpl dao;

    DeleteByConversationStatement(ChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM table_chat WHERE conversation_id = ?";
    }
}
