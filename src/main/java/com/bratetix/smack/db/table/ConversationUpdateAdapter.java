/*
 * Rewrites every column of one table_conversation row from a Conversation, picking the row by id.
 * Room builds the statement from createQuery() and fills it through bind() for each entity. The 21
 * SET placeholders follow the same column order as ConversationInsertAdapter, and a 22nd
 * placeholder fills the WHERE clause.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class ConversationUpdateAdapter extends EntityDeletionOrUpdateAdapter<Conversation> {
    final ConversationDaoImpl dao;

    ConversationUpdateAdapter(ConversationDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, when the new values clash with another row on a unique constraint, the
        // update still goes through and SQLite deletes the other row. This matches onConflict = 1
        // on updateConversation.
        return "UPDATE OR REPLACE `table_conversation` SET `id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`unreadcount` = ?,`time` = ?,`type` = ?,`text` = ?,`file` = ?,`latlng` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`conver_type` = ?,`groupname` = ?,`grouppic` = ?,`groupid` = ?,`address` = ?,`lat` = ?,`lng` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Conversation entity) {
        // Index 1 rewrites id with its own value, so the row keeps its key. No nullif is applied
        // here, so an id of 0 matches only a row stored with id 0.
        statement.bindLong(1, entity.id);
        if (entity.remoteid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.remoteid);
        }
        if (entity.remotename == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.remotename);
        }
        if (entity.remoteavatar == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.remoteavatar);
        }
        // Every column is overwritten, unreadcount included. An entity read before a later change
        // therefore writes its older count and time back.
        statement.bindLong(5, entity.unreadcount);
        statement.bindLong(6, entity.time);
        statement.bindLong(7, (long) entity.type);
        if (entity.text == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.text);
        }
        if (entity.file == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.file);
        }
        if (entity.latlng == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.latlng);
        }
        if (entity.giftid == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.giftid);
        }
        if (entity.giftname == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.giftname);
        }
        if (entity.giftpic == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.giftpic);
        }
        if (entity.giftcount == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.giftcount);
        }
        statement.bindLong(15, (long) entity.conver_type);
        if (entity.groupname == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.groupname);
        }
        if (entity.grouppic == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.grouppic);
        }
        if (entity.groupid == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.groupid);
        }
        if (entity.address == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.address);
        }
        if (entity.lat == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, entity.lat);
        }
        if (entity.lng == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.lng);
        }
        // Index 22 is the WHERE id. With no matching row nothing changes, and handle() reports 0.
        statement.bindLong(22, entity.id);
    }
}
