/*
 * Holds the reusable "delete from table_friend" statement that FriendDaoImpl.clear() acquires,
 * runs and releases. It has no placeholders, so nothing is bound.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class FriendClearStatement extends SharedSQLiteStatement {
    final FriendDaoImpl dao;

    FriendClearStatement(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "delete from table_friend";
    }
}
