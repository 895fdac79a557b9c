/*
 * Writes a FriendTable as an INSERT OR REPLACE into table_friend. bind() fills the four
 * placeholders in the column order that createQuery() lists.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

class FriendInsertAdapter extends EntityInsertionAdapter<FriendTable> {
    final FriendDaoImpl dao;

    FriendInsertAdapter(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so SQLite can pick the key when id is an INTEGER
        // PRIMARY KEY. A nonzero id replaces any row already holding that key.
        return "INSERT OR REPLACE INTO `table_friend`(`id`,`userid`,`usernumber`,`nickname`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FriendTable entity) {
        statement.bindLong(1, entity.id);
        if (entity.userid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.userid);
        }
        if (entity.usernumber == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.usernumber);
        }
        if (entity.nickname == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.nickname);
        }
    }
}
