/*
 * Deletes one table_conversation row by the entity's id. Only that id is bound, so the other
 * Conversation fields play no part, and an id with no row deletes nothing.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class ConversationDeleteAdapter extends EntityDeletionOrUpdateAdapter<Conversation> {
    final ConversationDaoImpl dao;

    ConversationDeleteAdapter(ConversationDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `table_conversation` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Conversation entity) {
        statement.bindLong(1, entity.id);
    }
}
