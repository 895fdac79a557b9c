/*
 * Carries out FriendDao against a RoomDatabase. Each write runs one prepared statement inside its
 * own transaction, while getAllFriends() reads through a cursor without one. The constructor
 * builds the three entity adapters and the clear statement once, and the methods reuse them, so
 * each adapter's SQL and bind order decide what a write does. Reads map the columns id, userid,
 * usernumber and nickname back onto new FriendTable objects.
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

public class FriendDaoImpl implements FriendDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter friendInsertAdapter;
    private final EntityDeletionOrUpdateAdapter friendDeleteAdapter;
    private final EntityDeletionOrUpdateAdapter friendUpdateAdapter;
    /**
     * Every adapter and the clear statement get this DAO and the same database. Their statements
     * therefore run inside the transactions this class opens on that database.
     */
    private final SharedSQLiteStatement clearStatement;

    public FriendDaoImpl(RoomDatabase database) {
        this.database = database;
        this.friendInsertAdapter = new FriendInsertAdapter(this, database);
        this.friendDeleteAdapter = new FriendDeleteAdapter(this, database);
        this.friendUpdateAdapter = new FriendUpdateAdapter(this, database);
        this.clearStatement = new FriendClearStatement(this, database);
    }

    @Override
    public long insertFriend(FriendTable friendTable) {
        // setTransactionSuccessful() is reached only when the write returns without throwing.
        // endTransaction() runs in finally either way, so an exception skips
        // setTransactionSuccessful() and still reaches endTransaction().
        this.database.beginTransaction();
        try {
            // insertAndReturnId gives back the rowid of the written row. Under OR REPLACE, a row
            // with the same key is deleted first, so the returned id can equal the nonzero id
            // passed in.
            long insertedId = this.friendInsertAdapter.insertAndReturnId(friendTable);
            this.database.setTransactionSuccessful();
            return insertedId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateFriend(FriendTable friendTable) {
        this.database.beginTransaction();
        try {
            // handle() returns the number of changed rows, but this method drops it. Updating a
            // friend whose id has no row therefore passes without any sign.
            this.friendUpdateAdapter.handle(friendTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteFriend(FriendTable friendTable) {
        this.database.beginTransaction();
        try {
            // The count is the number of deleted rows: 1 when a row with this id existed and 0
            // when none did.
            int i = 0 + this.friendDeleteAdapter.handle(friendTable);
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int clear() {
        // The statement from acquire() is obtained before beginTransaction() and given back through
        // release() after endTransaction(), even when executeUpdateDelete() throws.
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            int a = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return a;
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(acquire);
        }
    }

    @Override
    public List<FriendTable> getAllFriends() {
        // The query takes no arguments, so acquire is given 0. The pooled query object is handed
        // back in the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_friend", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column,
            // and it does so before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfUsernumber = _cursor.getColumnIndexOrThrow("usernumber");
            int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            // The list is presized to the row count. An empty table yields an empty list, never
            // null.
            List<FriendTable> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FriendTable _item = new FriendTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // getString returns null for a NULL column, so userid, usernumber and nickname can
                // come back null, while id is read with getLong.
                _item.userid = _cursor.getString(_cursorIndexOfUserid);
                _item.usernumber = _cursor.getString(_cursorIndexOfUsernumber);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and _statement.release() is called whether or not mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
