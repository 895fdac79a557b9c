/*
 * Removes one table_friend row by the entity's id. bind() supplies only that id, so the other
 * FriendTable fields play no part, and an id with no row deletes nothing.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class FriendDeleteAdapter extends EntityDeletionOrUpdateAdapter<FriendTable> {
    final FriendDaoImpl dao;

    FriendDeleteAdapter(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `table_friend` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FriendTable entity) {
        statement.bindLong(1, entity.id);
    }
}
