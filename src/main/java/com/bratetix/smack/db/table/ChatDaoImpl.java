/*
 * Maps rows of table_chat to and from ChatTable objects on one Room database handle. The
 * constructor builds an insertion adapter, an update adapter and a shared delete statement once,
 * and each write method reuses its own helper on every call. Each reader follows the same steps.
 * It binds any arguments into a pooled RoomSQLiteQuery and runs it on the same handle. It resolves
 * the column indexes by name before reading any row and copies each row field by field into a new
 * ChatTable. Then it closes the cursor and returns the query to the pool. Four of the readers page
 * through history in pairs: one returns older rows in descending id order up to a cap, and its
 * partner returns every newer row in ascending id order.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes for table_chat. Every reader maps the same 31 columns by name into a fresh
 * ChatTable, so adding or renaming a column means changing all seven readers. The writes wrap their
 * work in beginTransaction(), then setTransactionSuccessful() on success, then endTransaction() in
 * finally. The reads query the database directly without that sequence.
 */
public class ChatDaoImpl implements ChatDao {
    /**
     * The one database handle every method works on. The writes open and end their transactions on
     * it and the reads run their queries on it, so all work goes through the connection this
     * instance was built with.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by each insertAndGetId call. What its
     * insertAndReturnId reports is the id that method hands back to callers.
     */
    private final EntityInsertionAdapter __insertionAdapterOfChatTable;
    /**
     * Used only by update(), which passes it the whole ChatTable through handle and does not use
     * anything handle returns.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatTable;
    /**
     * One reusable statement object rather than one per call. deleteByConversation acquires it and
     * must release it after each use so that a later acquire can hand the same object out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByConversation;

    /**
     * The two adapters and the statement each receive this DAO and the same RoomDatabase, so they
     * and the methods below all act on one database.
     */
    public ChatDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfChatTable = new ChatTableInsertionAdapter(this, roomDatabase);
        this.__updateAdapterOfChatTable = new ChatTableUpdateAdapter(this, roomDatabase);
        this.__preparedStmtOfDeleteByConversation = new DeleteByConversationStatement(this, roomDatabase);
    }

    @Override
    public void update(ChatTable chatTable) {
        // Opening the transaction before the adapter call ties the write and its success mark
        // together. If handle throws, endTransaction() runs without the mark and the change is
        // rolled back instead of committed.
        this.__db.beginTransaction();
        try {
            // chatTable goes straight to the adapter with no null check here, so how a null
            // argument behaves is decided by the adapter, not by update().
            this.__updateAdapterOfChatTable.handle(chatTable);
            // This line is reached only when handle returns normally. If handle throws,
            // setTransactionSuccessful() is skipped while the finally block still runs
            // endTransaction(), so every call that gets past beginTransaction() ends with
            // endTransaction().
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction() runs on both the normal and the exceptional path; it is the last
            // database call of this method either way.
            this.__db.endTransaction();
        }
    }

    @Override
    public long insertAndGetId(ChatTable chatTable) {
        // This method reads nothing from chatTable itself. The adapter does all the binding, and
        // this method only frames the insert in a transaction and passes the id through.
        this.__db.beginTransaction();
        try {
            // rowId is what insertAndReturnId reports for the new row. It is captured before the
            // transaction is marked successful, so the number returned is the id the row keeps
            // once endTransaction() commits.
            long rowId = this.__insertionAdapterOfChatTable.insertAndReturnId(chatTable);
            // The value from insertAndReturnId(chatTable) is returned only after
            // setTransactionSuccessful() has completed. An exception from either call skips the
            // return, and endTransaction() still runs.
            this.__db.setTransactionSuccessful();
            // The return sits inside try, but the finally block still runs endTransaction() before
            // the caller receives rowId, so the id only reaches the caller after the commit step.
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteByConversation(long conversationId) {
        // The shared statement is taken before beginTransaction() is called. Once the try block is
        // entered, the finally block releases it after endTransaction(), whether the delete returns
        // or throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteByConversation.acquire();
        this.__db.beginTransaction();
        try {
            // Placeholder indexes start at 1. Because acquire can hand back the same statement
            // object as an earlier call, this bind replaces whatever conversation id was bound
            // last time before the statement runs.
            statement.bindLong(1, conversationId);
            // executeUpdateDelete returns how many rows the statement changed, for example 3 when
            // it removes three rows and 0 when it removes none. That count is the method's return
            // value.
            int rows = statement.executeUpdateDelete();
            // setTransactionSuccessful() runs only after executeUpdateDelete() has returned its
            // count. A failure in executeUpdateDelete() skips both setTransactionSuccessful() and
            // the return, leaving only the finally steps.
            this.__db.setTransactionSuccessful();
            // As in insertAndGetId, the count leaves the method only after the finally block has
            // ended the transaction and released the statement.
            return rows;
        } finally {
            this.__db.endTransaction();
            // The statement is released last, after endTransaction(), and on the normal path this
            // happens once per call, so the next caller can take it again.
            this.__preparedStmtOfDeleteByConversation.release(statement);
        }
    }

    @Override
    public List<ChatTable> getGroupBefore(String groupId, long id, int limit) {
        // The 3 is the number of ? placeholders in the SQL. Room's pool uses it to supply a query
        // object with room for that many bindings, so it must change whenever a placeholder is
        // added or removed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE groupid = ? AND id < ? ORDER BY id DESC LIMIT ?", 3);
        // A null groupId is bound as SQL NULL. Since groupid = NULL is never true in SQL, that
        // call returns an empty list rather than the rows whose groupid is null.
        if (groupId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupId);
        }
        // The comparison is strict. With group ids 1 to 10 and id = 8, only ids 1 to 7 qualify, so
        // the row with id 8 itself is never part of the page.
        query.bindLong(2, id);
        // The limit applies after the descending sort, so id = 8 with limit = 3 yields ids 7, 6
        // and 5 in that order. A limit of 0 gives an empty list, and a negative limit lets SQLite
        // return every qualifying row.
        query.bindLong(3, limit);
        // This query is not wrapped in the
        // beginTransaction()/setTransactionSuccessful()/endTransaction() sequence the write methods
        // use; it runs directly on __db.
        Cursor cursor = this.__db.query(query);
        // The try begins only after query() has returned a cursor, so the close and release in the
        // finally block run once a cursor exists.
        try {
            // All 31 indexes are looked up once before the loop rather than once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a name is missing from the
            // result, and the finally block still closes the cursor and releases the query in that
            // case.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // getCount() only sets the list's starting capacity, and the list still grows through
            // add. An empty result returns an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // A new cursor sits before its first row, so the first moveToNext() lands on row one.
            // The loop stops when moveToNext() returns false and visits each row once in the ORDER
            // BY id DESC order.
            while (cursor.moveToNext()) {
                // A new ChatTable for each row, so no two list entries share an object and a
                // caller can change one without affecting the others.
                ChatTable chatTable = new ChatTable();
                // arrayList2 is a second name for the same list, not a copy. It is assigned back
                // to arrayList before the add, so one list collects every row.
                ArrayList arrayList2 = arrayList;
                // The getters follow the field types. id, conversation_id, time and interval are
                // read as long, while type, conver_type and reviewcount are read as int, so
                // changing a field's type also means changing its getter in all seven readers.
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                // String columns are read through getString, which yields null for a SQL NULL, so
                // the text-valued ChatTable fields can come back null.
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                // z starts true and is cleared below only when isScreenshoted holds 0. So any
                // nonzero stored value, whether 1 or 2, becomes true.
                boolean z = true;
                // issend and success are stored as integers and compared with 0. A stored 0 reads
                // as false, and 1 or -1 both read as true.
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) == 0) {
                    z = false;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
                // Reassigning arrayList to the same list changes nothing. The add appends at the
                // end, so the list keeps the cursor's descending id order.
                arrayList = arrayList2;
                arrayList.add(chatTable);
            }
            // A new list is built on every call and belongs to the caller. Returning from inside
            // try still runs the close and release below first.
            return arrayList;
        } finally {
            // The cursor is closed first. release then returns the query object to Room's shared
            // pool, after which this method must not touch query again.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChatTable> getAll() {
        // No placeholders, so the argument count is 0 and nothing is bound. The SQL has no ORDER
        // BY, so the order of the returned list is whatever SQLite produces, and callers should
        // not rely on it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat", 0);
        // With no WHERE or LIMIT, the whole table is loaded in one call and the list holds one
        // ChatTable per row.
        Cursor cursor = this.__db.query(query);
        try {
            // Because indexes are found by name, reordering the table's columns does not change
            // the mapping. Only a renamed or removed column makes this lookup throw.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // For an empty table getCount() is 0, the loop body never runs and the method returns
            // an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Each moveToNext() advances one row. After the last row it returns false and the loop
            // ends, having created exactly one ChatTable per row.
            while (cursor.moveToNext()) {
                ArrayList arrayList2 = arrayList;
                ChatTable chatTable = new ChatTable();
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                // The same isScreenshoted rule as in the other list readers: z is true unless the
                // stored value is 0.
                boolean z = true;
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) == 0) {
                    z = false;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
                // arrayList2 and arrayList3 both name the one list created before the loop. Adding
                // through arrayList3 and assigning it back to arrayList keeps every row in that
                // same list.
                ArrayList arrayList3 = arrayList2;
                arrayList3.add(chatTable);
                arrayList = arrayList3;
            }
            // The list is returned with one entry per table row, or empty, after the finally block
            // has closed the cursor and released the query.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChatTable> getGroupAfter(String groupId, long id) {
        // Two placeholders and no LIMIT, so every newer row in the group is returned. ORDER BY id
        // with no direction sorts ascending, oldest first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE groupid = ? AND id > ? ORDER BY id", 2);
        // As in getGroupBefore, a null groupId binds SQL NULL, matches no row and yields an empty
        // list.
        if (groupId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupId);
        }
        // The comparison is strict. With group ids 1 to 10 and id = 8 the result is 9 then 10, and
        // id = 10 gives an empty list.
        query.bindLong(2, id);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // The capacity comes from the full match count, since nothing caps the result here.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Rows arrive in ascending id order, and appending each one keeps that order in the
            // list.
            while (cursor.moveToNext()) {
                ArrayList arrayList2 = arrayList;
                ChatTable chatTable = new ChatTable();
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                // isScreenshoted again becomes false only for a stored 0, and any other value
                // gives true.
                boolean z = true;
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) == 0) {
                    z = false;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
                // All three list variables refer to the one list. The add through arrayList3 is
                // the one that stores the row.
                ArrayList arrayList3 = arrayList2;
                arrayList3.add(chatTable);
                arrayList = arrayList3;
            }
            // The list may be large, because every row newer than id in the group is included. An
            // empty list means no newer rows, or a null groupId.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ChatTable getByRemoteId(String remoteId) {
        ChatTable chatTable;
        // LIMIT 1 with no ORDER BY means that when several rows share a remoteid, the query does
        // not fix which of them is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE remoteid = ? LIMIT 1", 1);
        // A null remoteId binds SQL NULL, which matches no row, so the method then returns null.
        if (remoteId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, remoteId);
        }
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // moveToFirst() returns false for an empty result. That is the only path to a null
            // return. With LIMIT 1 there is never a second row to read.
            if (cursor.moveToFirst()) {
                chatTable = new ChatTable();
                // Here z starts false and is set true when isScreenshoted is nonzero, the reverse
                // of the list readers' setup but with the same result: 0 gives false and any other
                // value gives true.
                boolean z = false;
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) != 0) {
                    z = true;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
            } else {
                // A null return means no row matched, so callers must check for null before using
                // the result.
                chatTable = null;
            }
            // The single ChatTable or null is returned after the finally block has closed the
            // cursor and released the query.
            return chatTable;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ChatTable getByPicId(long id) {
        ChatTable chatTable;
        // The filter is on the id column, not on picid. picid is only copied into the result like
        // any other field.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE id = ? LIMIT 1", 1);
        // The argument is a primitive long, so there is no null branch here, unlike the
        // String-keyed readers.
        query.bindLong(1, id);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // When no row has the given id, moveToFirst() returns false and the method returns
            // null.
            if (cursor.moveToFirst()) {
                chatTable = new ChatTable();
                // isScreenshoted uses the same rule as the other single-row readers: z becomes
                // true only for a nonzero stored value.
                boolean z = false;
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                // picid is stored and read as a String, while this method's parameter is a long
                // that is compared with id.
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) != 0) {
                    z = true;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
            } else {
                // null signals that no row has this id.
                chatTable = null;
            }
            // The mapped row or null is returned after the cursor is closed and the query is
            // released in the finally block.
            return chatTable;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChatTable> getBefore(String remoteId, long id, int limit) {
        // Same shape as getGroupBefore, but keyed on remoteid. The 3 must match the three
        // placeholders, bound below in order: remoteid, id and limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE remoteid = ? AND id < ? ORDER BY id DESC LIMIT ?", 3);
        // A null remoteId binds SQL NULL, which never equals anything, so the result is an empty
        // list.
        if (remoteId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, remoteId);
        }
        // Strictly older than id: for rows with ids 20 to 25 under one remoteid, id = 23 leaves
        // 20, 21 and 22 as candidates.
        query.bindLong(2, id);
        // The cap applies after the descending sort, so in the example above limit = 2 returns 22
        // then 21. A negative limit removes the cap in SQLite.
        query.bindLong(3, limit);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // The list is sized from the capped row count, so it holds at most limit entries when
            // limit is not negative.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Rows come newest first because of ORDER BY id DESC, and they are appended in that
            // order.
            while (cursor.moveToNext()) {
                ArrayList arrayList2 = arrayList;
                ChatTable chatTable = new ChatTable();
                // arrayList3 is set here, before the fields are read, and handed back to arrayList
                // just before the add. All three names hold the same list.
                ArrayList arrayList3 = arrayList2;
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                // z stays true unless isScreenshoted is 0, the same rule as the other list
                // readers.
                boolean z = true;
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) == 0) {
                    z = false;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
                arrayList = arrayList3;
                // Each mapped row is appended at the end, so the list keeps the cursor's
                // descending order.
                arrayList.add(chatTable);
            }
            // The caller receives a newly built list, empty when nothing matched, after the cursor
            // is closed and the query is released.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ChatTable getByTicketId(String ticketId) {
        ChatTable chatTable;
        // LIMIT 1 on ticket_id with no ORDER BY, so if several rows share a ticket_id the query
        // does not fix which one is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE ticket_id = ? LIMIT 1", 1);
        // A null ticketId binds SQL NULL, matches no row and so leads to a null return.
        if (ticketId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, ticketId);
        }
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // An empty cursor makes moveToFirst() return false and sends the method to the null
            // branch.
            if (cursor.moveToFirst()) {
                chatTable = new ChatTable();
                // isScreenshoted follows the single-row rule: z turns true only when the stored
                // value is nonzero.
                boolean z = false;
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) != 0) {
                    z = true;
                }
                chatTable.isScreenshoted = z;
                // ticket_id is read back with getString, so the returned object carries the same
                // ticket_id value that matched the query.
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
            } else {
                // null means no row carries this ticket_id.
                chatTable = null;
            }
            // The result is returned only after the finally block has closed the cursor and
            // returned the query to the pool.
            return chatTable;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChatTable> getAfter(String remoteId, long id) {
        // Two placeholders and no LIMIT: every row for this remoteid with an id above the given
        // one is returned, in ascending id order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE remoteid = ? AND id > ? ORDER BY id", 2);
        // A null remoteId matches nothing under SQL equality, so an empty list comes back.
        if (remoteId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, remoteId);
        }
        // The comparison is strict. For ids 20 to 25 under one remoteid, id = 23 returns 24 then
        // 25, and id = 25 returns an empty list.
        query.bindLong(2, id);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("conversation_id");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("remoteid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("remotename");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("remoteavatar");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("time");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("text");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("file");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("latlng");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("issend");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("interval");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("success");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("giftid");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("giftname");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("giftpic");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("giftcount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("conver_type");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("groupname");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("grouppic");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("groupid");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("address");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("lat");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("lng");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("reviewcount");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("picid");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("picscreenshotid");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("isScreenshoted");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("ticket_id");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("roomnumber");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("valied");
            // The starting capacity equals the full match count, because this query has no cap.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Rows arrive oldest first under ORDER BY id, and each one becomes a new ChatTable
            // appended in that order.
            while (cursor.moveToNext()) {
                ArrayList arrayList2 = arrayList;
                ChatTable chatTable = new ChatTable();
                chatTable.id = cursor.getLong(columnIndexOrThrow);
                chatTable.conversation_id = cursor.getLong(columnIndexOrThrow2);
                chatTable.remoteid = cursor.getString(columnIndexOrThrow3);
                chatTable.remotename = cursor.getString(columnIndexOrThrow4);
                chatTable.remoteavatar = cursor.getString(columnIndexOrThrow5);
                chatTable.time = cursor.getLong(columnIndexOrThrow6);
                chatTable.type = cursor.getInt(columnIndexOrThrow7);
                chatTable.text = cursor.getString(columnIndexOrThrow8);
                chatTable.file = cursor.getString(columnIndexOrThrow9);
                chatTable.latlng = cursor.getString(columnIndexOrThrow10);
                // z is cleared only for a stored isScreenshoted of 0, so any other value maps to
                // true.
                boolean z = true;
                chatTable.issend = cursor.getInt(columnIndexOrThrow11) != 0;
                chatTable.interval = cursor.getLong(columnIndexOrThrow12);
                chatTable.success = cursor.getInt(columnIndexOrThrow13) != 0;
                chatTable.giftid = cursor.getString(columnIndexOrThrow14);
                chatTable.giftname = cursor.getString(columnIndexOrThrow15);
                chatTable.giftpic = cursor.getString(columnIndexOrThrow16);
                chatTable.giftcount = cursor.getString(columnIndexOrThrow17);
                chatTable.conver_type = cursor.getInt(columnIndexOrThrow18);
                chatTable.groupname = cursor.getString(columnIndexOrThrow19);
                chatTable.grouppic = cursor.getString(columnIndexOrThrow20);
                chatTable.groupid = cursor.getString(columnIndexOrThrow21);
                chatTable.address = cursor.getString(columnIndexOrThrow22);
                chatTable.lat = cursor.getString(columnIndexOrThrow23);
                chatTable.lng = cursor.getString(columnIndexOrThrow24);
                chatTable.reviewcount = cursor.getInt(columnIndexOrThrow25);
                chatTable.picid = cursor.getString(columnIndexOrThrow26);
                chatTable.picscreenshotid = cursor.getString(columnIndexOrThrow27);
                if (cursor.getInt(columnIndexOrThrow28) == 0) {
                    z = false;
                }
                chatTable.isScreenshoted = z;
                chatTable.ticket_id = cursor.getString(columnIndexOrThrow29);
                chatTable.roomnumber = cursor.getString(columnIndexOrThrow30);
                chatTable.valied = cursor.getString(columnIndexOrThrow31);
                // arrayList3 is the same list as arrayList2 and arrayList. The add stores the row
                // in the one list the method returns.
                ArrayList arrayList3 = arrayList2;
                arrayList3.add(chatTable);
                arrayList = arrayList3;
            }
            // The caller owns the returned list. It holds every newer row for the remoteid, or
            // none.
            return arrayList;
        } finally {
            // The cursor is closed before release returns the query object to Room's pool, on both
            // the normal and the exceptional path.
            cursor.close();
            query.release();
        }
    }
}
