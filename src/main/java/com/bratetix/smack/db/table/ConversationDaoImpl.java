/*
 * Stores and reads rows of table_conversation through Room. The three write methods each open a
 * database transaction, pass the entity to one of the adapters built in the constructor, mark the
 * transaction successful and end it in a finally block, so a thrown exception leaves the change
 * rolled back. The seven read methods all share one shape: acquire a pooled query, bind any
 * argument, run it, look up the 21 column indexes by name, copy each row into a new Conversation,
 * then close the cursor and release the query. The four list methods return rows ordered by time
 * descending, and the three single-row lookups return null when nothing matches.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the database handle and three adapters, all final and set once in the constructor, so
 * one instance can serve every call; the adapters stay bound to the database passed in here.
 */
public class ConversationDaoImpl implements ConversationDao {
    /**
     * The database that every query and transaction in this class runs against; writes use it for
     * beginTransaction, setTransactionSuccessful and endTransaction, and reads use it for query.
     */
    private final RoomDatabase database;
    /**
     * Used only by insertConversation, whose insertAndReturnId call hands back the row id SQLite
     * assigned to the new row.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;
    /**
     * Used only by deleteConversation; its handle call returns how many rows it removed, which
     * that method passes back to the caller.
     */
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Used only by updateConversation; its handle call also returns a changed-row count, but that
     * method drops it.
     */
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Builds all three adapters up front so each write call reuses them instead of creating new
     * ones; each adapter receives this DAO and the same database, so writes and the reads below
     * work on the same store.
     */
    public ConversationDaoImpl(RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new ConversationInsertAdapter(this, _db);
        this.deletionAdapter = new ConversationDeleteAdapter(this, _db);
        this.updateAdapter = new ConversationUpdateAdapter(this, _db);
    }

    /**
     * Writes the given conversation over its stored row. The count of changed rows returned by
     * handle is discarded, so a caller cannot tell an update that matched a row from one that
     * matched nothing.
     */
    @Override
    public void updateConversation(Conversation conversation) {
        // Opening the transaction before the adapter runs makes the statement and its commit one
        // unit; the write becomes visible only when endTransaction commits it.
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(conversation);
            // Reached only if handle did not throw; when it is skipped, endTransaction rolls the
            // transaction back instead of committing it.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on success and on exception alike, so every beginTransaction above is paired
            // with exactly one endTransaction.
            this.database.endTransaction();
        }
    }

    /**
     * Inserts the conversation and returns the new row id, for example 42 if SQLite assigns row id
     * 42. Because the return sits inside try, the finally block commits before the caller receives
     * the value.
     */
    @Override
    public long insertConversation(Conversation conversation) {
        this.database.beginTransaction();
        try {
            // The id is captured before the transaction is marked successful; if the insert
            // throws, no id is returned, the transaction rolls back and the exception reaches the
            // caller.
            long _result = this.insertionAdapter.insertAndReturnId(conversation);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the stored row matching the given conversation and returns the count of rows the
     * deletion adapter reports removed, which is 0 when nothing matched.
     */
    @Override
    public int deleteConversation(Conversation conversation) {
        this.database.beginTransaction();
        try {
            // The total starts at 0 and gains the single handle result, so with one entity it
            // equals that count; an exception from handle skips setTransactionSuccessful and the
            // delete is rolled back.
            int _total = 0;
            _total += this.deletionAdapter.handle(conversation);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Lists every conversation whose type is not 7, newest first. An empty table gives an empty
     * list, not null.
     */
    @Override
    public List<Conversation> getNonSystemConversations() {
        // SQL treats a comparison with NULL as unknown, so any row with a NULL type is dropped
        // here and also by the type = 7 query below. Example: three qualifying rows with times
        // 300, 100 and 200 come back in the order 300, 200, 100.
        final String _sql = "SELECT * FROM table_conversation  WHERE type != 7 ORDER BY time DESC";
        // acquire hands out a pooled query object with room for 0 bound arguments; it must be
        // returned with release in the finally block and not used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The returned cursor starts positioned before the first row, which is why the loop below
        // can begin with moveToNext.
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Indexes are looked up once by name, before any row is read, rather than once per
            // row; getColumnIndexOrThrow throws IllegalArgumentException if any of the 21 columns
            // is absent, so a renamed column fails here instead of filling a field with the wrong
            // data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            // Presizing with getCount, the number of rows in the result, lets the list take every
            // row without growing.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // moveToNext returns false once past the last row, and straight away for an empty
            // result, so each row is visited exactly once and an empty table skips the body.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                // Each column is copied into the matching public field of a fresh Conversation, so
                // no two list entries share one object; integer columns are read with getInt or
                // getLong and text columns with getString.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                _item.lat = _cursor.getString(_cursorIndexOfLat);
                _item.lng = _cursor.getString(_cursorIndexOfLng);
                _result.add(_item);
            }
            // Returning here is sound even though finally closes the cursor afterwards, because
            // every value has already been copied out of it into the list.
            return _result;
        } finally {
            // The cursor is closed first, then the query object goes back to Room's pool, where a
            // later acquire call can reuse it.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one conversation whose type is 7, or null when the table holds none.
     */
    @Override
    public Conversation getSystemConversation() {
        // LIMIT 1 with no ORDER BY leaves it to SQLite which row comes back when several have type
        // 7; the caller gets one of them, not a chosen one.
        final String _sql = "SELECT * FROM table_conversation WHERE type = 7 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final Conversation _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch; otherwise only the first row is mapped, matching the LIMIT 1.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.time = _cursor.getLong(_cursorIndexOfTime);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.file = _cursor.getString(_cursorIndexOfFile);
                _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.address = _cursor.getString(_cursorIndexOfAddress);
                _result.lat = _cursor.getString(_cursorIndexOfLat);
                _result.lng = _cursor.getString(_cursorIndexOfLng);
            } else {
                // Null rather than an empty Conversation marks the missing case, so callers must
                // check the result before reading its fields.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one conversation whose remoteid equals the argument, or returns null when none does.
     */
    @Override
    public Conversation getConversationByRemoteId(String remoteid) {
        // The ? placeholder keeps the argument out of the SQL text, so quotes or other special
        // characters in remoteid are matched as plain text rather than read as SQL.
        final String _sql = "SELECT * FROM table_conversation WHERE remoteid = ? LIMIT 1";
        // The second argument sizes the pooled query for exactly one bound value, matching the
        // single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind positions count from 1, as in SQLite, so the one placeholder is slot 1.
        int _argIndex = 1;
        // A null argument is bound as SQL NULL; since remoteid = NULL is never true in SQL, such a
        // call finds no row and returns null, even when rows with a NULL remoteid exist.
        if (remoteid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteid);
        }
        // The value has to be bound before query runs, because the query is executed with whatever
        // bindings the statement holds at that moment.
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final Conversation _result;
            // If several rows share this remoteid, only the first one SQLite returns is mapped and
            // the rest are ignored.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.time = _cursor.getLong(_cursorIndexOfTime);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.file = _cursor.getString(_cursorIndexOfFile);
                _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.address = _cursor.getString(_cursorIndexOfAddress);
                _result.lat = _cursor.getString(_cursorIndexOfLat);
                _result.lng = _cursor.getString(_cursorIndexOfLng);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one conversation whose groupid equals the argument, or returns null when none does.
     */
    @Override
    public Conversation getConversationByGroupId(String groupid) {
        // Same lookup as by remoteid but on the groupid column; when a row is found, its groupid
        // field equals the argument.
        final String _sql = "SELECT * FROM table_conversation WHERE groupid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As with remoteid, a null groupid binds SQL NULL, which equals nothing, so the method
        // then returns null.
        if (groupid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupid);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final Conversation _result;
            // Without a match, moveToFirst is false and the null branch runs; with several
            // matches, which row is mapped is left to SQLite, since the query has no ORDER BY.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _result.time = _cursor.getLong(_cursorIndexOfTime);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.file = _cursor.getString(_cursorIndexOfFile);
                _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.address = _cursor.getString(_cursorIndexOfAddress);
                _result.lat = _cursor.getString(_cursorIndexOfLat);
                _result.lng = _cursor.getString(_cursorIndexOfLng);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the conversations whose remoteid appears as a userid in table_friend, newest first.
     */
    @Override
    public List<Conversation> getFriendConversations() {
        // The comma join pairs each conversation with every friend row that has an equal id, so if
        // table_friend held two rows with the same userid, that conversation would appear twice in
        // the list. Selecting only table_conversation.* keeps the cursor columns to the ones
        // mapped below, and a conversation with a NULL remoteid never joins.
        final String _sql = "SELECT table_conversation.* FROM table_conversation,table_friend WHERE table_conversation.remoteid = table_friend.userid ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            // The list is sized by the number of joined rows, which equals the number of distinct
            // conversations only when each userid occurs once in table_friend.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                // Fields are read by the column indexes found above; because only
                // table_conversation columns are selected, these names cannot resolve to a
                // table_friend column.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                _item.lat = _cursor.getString(_cursorIndexOfLat);
                _item.lng = _cursor.getString(_cursorIndexOfLng);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every conversation with no filter, newest first; unlike getNonSystemConversations it
     * also keeps type 7 rows and rows whose type is NULL.
     */
    @Override
    public List<Conversation> getAllConversations() {
        // time is the only sort key, so rows with equal time come back in whatever order SQLite
        // produces them.
        final String _sql = "SELECT * FROM table_conversation ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            // An empty table gives getCount 0, so the list starts empty and the loop below never
            // runs.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                _item.lat = _cursor.getString(_cursorIndexOfLat);
                _item.lng = _cursor.getString(_cursorIndexOfLng);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the conversations whose remoteid is not among the userid values of table_friend,
     * newest first.
     */
    @Override
    public List<Conversation> getStrangerConversations() {
        // NOT IN follows SQL's three-valued logic: a conversation with a NULL remoteid is
        // excluded, and if the subquery returns any NULL userid the test is unknown for every row,
        // so the list comes back empty. Example: friend userids a and b with conversations for a
        // and c give just the c conversation.
        final String _sql = "SELECT * FROM table_conversation WHERE table_conversation.remoteid not in (SELECT userid FROM table_friend) ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfUnreadcount = _cursor.getColumnIndexOrThrow("unreadcount");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            // Unlike the join in getFriendConversations, the subquery cannot repeat a
            // conversation, so each stored row appears at most once here.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Conversation _item;
                _item = new Conversation();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.unreadcount = _cursor.getInt(_cursorIndexOfUnreadcount);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                _item.lat = _cursor.getString(_cursorIndexOfLat);
                _item.lng = _cursor.getString(_cursorIndexOfLng);
                _result.add(_item);
            }
            return _result;
        } finally {
            // As in every read method, the cursor is closed and the query released even if mapping
            // a row throws partway through.
            _cursor.close();
            _statement.release();
        }
    }
}
