/*
 * Turns a ChatTable object into a single-row UPDATE of table_chat, found by the object's id.
 * Room's EntityDeletionOrUpdateAdapter calls createQuery() to build the statement and bind() to
 * fill it for each entity. Because of that, the placeholder order in the SQL and the index order
 * in bind() must stay in step. Every column is written from the entity, so a partly filled
 * ChatTable overwrites the stored values with its own nulls and zeros.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class ChatTableUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChatTable> {
    final ChatDaoImpl dao;

    ChatTableUpdateAdapter(ChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // There are thirty-one SET placeholders plus one in the WHERE clause, 32 in all. A new
        // column needs a placeholder here and a bind at the matching index below. With OR REPLACE,
        // when the new values break a unique constraint, SQLite deletes the other conflicting row
        // instead of failing the update.
        return "UPDATE OR REPLACE `table_chat` SET `id` = ?,`conversation_id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`time` = ?,`type` = ?,`text` = ?,`file` = ?,`latlng` = ?,`issend` = ?,`interval` = ?,`success` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`conver_type` = ?,`groupname` = ?,`grouppic` = ?,`groupid` = ?,`address` = ?,`lat` = ?,`lng` = ?,`reviewcount` = ?,`picid` = ?,`picscreenshotid` = ?,`isScreenshoted` = ?,`ticket_id` = ?,`roomnumber` = ?,`valied` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ChatTable entity) {
        // id is bound twice, at index 1 to write it back into the row and at index 32 to pick the
        // row. Both come from the same field, so the update never changes a row's id.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.conversation_id);
        // Each nullable String goes through bindNull when it is null, so the column stores SQL
        // NULL. bindString is only called with a real value.
        if (entity.remoteid == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.remoteid);
        }
        if (entity.remotename == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.remotename);
        }
        if (entity.remoteavatar == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.remoteavatar);
        }
        statement.bindLong(6, entity.time);
        // bindLong takes a long, so type is cast before binding; conver_type and reviewcount are
        // bound the same way.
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
        // Booleans are stored as integers: 1 for true and 0 for false. issend, success and
        // isScreenshoted all use this mapping.
        statement.bindLong(11, entity.issend ? 1 : 0);
        statement.bindLong(12, entity.interval);
        statement.bindLong(13, entity.success ? 1 : 0);
        if (entity.giftid == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.giftid);
        }
        if (entity.giftname == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.giftname);
        }
        if (entity.giftpic == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.giftpic);
        }
        if (entity.giftcount == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.giftcount);
        }
        statement.bindLong(18, (long) entity.conver_type);
        if (entity.groupname == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.groupname);
        }
        if (entity.grouppic == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, entity.grouppic);
        }
        if (entity.groupid == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.groupid);
        }
        if (entity.address == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, entity.address);
        }
        if (entity.lat == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, entity.lat);
        }
        if (entity.lng == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.lng);
        }
        statement.bindLong(25, (long) entity.reviewcount);
        if (entity.picid == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, entity.picid);
        }
        if (entity.picscreenshotid == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.picscreenshotid);
        }
        statement.bindLong(28, entity.isScreenshoted ? 1 : 0);
        if (entity.ticket_id == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, entity.ticket_id);
        }
        if (entity.roomnumber == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, entity.roomnumber);
        }
        if (entity.valied == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, entity.valied);
        }
        // Index 32 fills the WHERE clause. If no row has this id, the statement changes nothing
        // and the adapter's handle() reports 0 rows.
        statement.bindLong(32, entity.id);
    }
}
