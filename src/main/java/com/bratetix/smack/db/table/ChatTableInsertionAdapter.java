/*
 * Binds a ChatTable into Room's prepared INSERT OR REPLACE statement for table_chat, with one
 * placeholder per column. The superclass compiles createQuery and calls bind for each entity
 * inserted. Placeholder positions 1 to 31 in bind must follow the column order in the query string
 * exactly, so a new ChatTable column needs both a new name in the list and a binding at the same
 * index.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

class ChatTableInsertionAdapter extends EntityInsertionAdapter<ChatTable> {
    final ChatDaoImpl dao;

    /**
     * The database is handed to the superclass, which acquires and reuses the compiled statement.
     */
    ChatTableInsertionAdapter(ChatDaoImpl _dao, RoomDatabase database) {
        super(database);
        this.dao = _dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id, while a
        // nonzero id replaces the row with that id. For example, id 0 inserts a new row and id 42
        // overwrites row 42.
        return "INSERT OR REPLACE INTO `table_chat`(`id`,`conversation_id`,`remoteid`,`remotename`,`remoteavatar`,`time`,`type`,`text`,`file`,`latlng`,`issend`,`interval`,`success`,`giftid`,`giftname`,`giftpic`,`giftcount`,`conver_type`,`groupname`,`grouppic`,`groupid`,`address`,`lat`,`lng`,`reviewcount`,`picid`,`picscreenshotid`,`isScreenshoted`,`ticket_id`,`roomnumber`,`valied`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ChatTable value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.conversation_id);
        // Null strings go through bindNull because the SQLite string binding does not accept null;
        // the same pattern repeats for every String column.
        if (value.remoteid == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.remoteid);
        }
        if (value.remotename == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.remotename);
        }
        if (value.remoteavatar == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.remoteavatar);
        }
        stmt.bindLong(6, value.time);
        // Int columns are widened to long because the statement binds all integers as 64-bit
        // values.
        stmt.bindLong(7, (long) value.type);
        if (value.text == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.text);
        }
        if (value.file == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.file);
        }
        if (value.latlng == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.latlng);
        }
        // success is bound through i, which starts at 1 and drops to 0 when success is false. So
        // false stores 0 and true stores 1, matching the ternaries used for issend and
        // isScreenshoted.
        int i = 1;
        stmt.bindLong(11, (long) (value.issend ? 1 : 0));
        stmt.bindLong(12, value.interval);
        if (!value.success) {
            i = 0;
        }
        stmt.bindLong(13, (long) i);
        if (value.giftid == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.giftid);
        }
        if (value.giftname == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.giftname);
        }
        if (value.giftpic == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.giftpic);
        }
        if (value.giftcount == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.giftcount);
        }
        stmt.bindLong(18, (long) value.conver_type);
        if (value.groupname == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.groupname);
        }
        if (value.grouppic == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.grouppic);
        }
        if (value.groupid == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.groupid);
        }
        if (value.address == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindString(22, value.address);
        }
        if (value.lat == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindString(23, value.lat);
        }
        if (value.lng == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindString(24, value.lng);
        }
        stmt.bindLong(25, (long) value.reviewcount);
        if (value.picid == null) {
            stmt.bindNull(26);
        } else {
            stmt.bindString(26, value.picid);
        }
        if (value.picscreenshotid == null) {
            stmt.bindNull(27);
        } else {
            stmt.bindString(27, value.picscreenshotid);
        }
        stmt.bindLong(28, (long) (value.isScreenshoted ? 1 : 0));
        if (value.ticket_id == null) {
            stmt.bindNull(29);
        } else {
            stmt.bindString(29, value.ticket_id);
        }
        if (value.roomnumber == null) {
            stmt.bindNull(30);
        } else {
            stmt.bindString(30, value.roomnumber);
        }
        // valied is the last of the 31 placeholders; the number of binds must equal the question
        // marks in createQuery.
        if (value.valied == null) {
            stmt.bindNull(31);
        } else {
            stmt.bindString(31, value.valied);
        }
    }
}
