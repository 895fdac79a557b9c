/*
 * Rewrites all four columns of the table_friend row whose id matches the entity. It uses UPDATE OR
 * REPLACE, so a unique-constraint clash removes the other row instead of failing.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class FriendUpdateAdapter extends EntityDeletionOrUpdateAdapter<FriendTable> {
    final FriendDaoImpl dao;

    FriendUpdateAdapter(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `table_friend` SET `id` = ?,`userid` = ?,`usernumber` = ?,`nickname` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FriendTable entity) {
        // id is bound at index 1 and again at index 5. The first rewrites the key with itself and
        // the last selects the row, so the row's id stays the same.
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
        // With no row at this id, nothing changes and handle() reports 0.
        statement.bindLong(5, entity.id);
    }
}
