/*
 * Writes a Conversation into table_conversation as an INSERT OR REPLACE with 21 placeholders, one
 * for each listed column in order. Room calls createQuery() to build the statement and bind() to
 * fill it for each entity, so the column list and the bind indexes must change together. Unlike
 * the update adapter, it has no trailing WHERE placeholder.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

class ConversationInsertAdapter extends EntityInsertionAdapter<Conversation> {
    final ConversationDaoImpl dao;

    ConversationInsertAdapter(ConversationDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. So an entity whose id is left at 0 gets its key
        // chosen by SQLite when id is an INTEGER PRIMARY KEY. A nonzero id writes to that key, and
        // OR REPLACE first deletes any row already holding it.
        return "INSERT OR REPLACE INTO `table_conversation`(`id`,`remoteid`,`remotename`,`remoteavatar`,`unreadcount`,`time`,`type`,`text`,`file`,`latlng`,`giftid`,`giftname`,`giftpic`,`giftcount`,`conver_type`,`groupname`,`grouppic`,`groupid`,`address`,`lat`,`lng`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Conversation entity) {
        // Index 1 feeds the nullif in the VALUES list, so id is bound even when it is 0.
        statement.bindLong(1, entity.id);
        // Strings that are null are bound as SQL NULL; bindString is only called with a value.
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
        // unreadcount, time and type are stored as integers, and type is cast to long so it can go
        // through bindLong.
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
        // conver_type is bound to its own column, separate from type, and is cast to long in the
        // same way.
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
            // lng at index 21 is the last placeholder. A new column needs the next index here and
            // a matching entry in the column list.
            statement.bindString(21, entity.lng);
        }
    }
}
