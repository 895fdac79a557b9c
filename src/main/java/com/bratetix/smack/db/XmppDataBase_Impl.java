/*
 * Concrete Room database for the chat store. Each DAO getter builds its DAO on first use and then
 * returns that same instance. createOpenHelper connects the platform SQLite helper to a
 * RoomOpenHelper whose delegate, the nested callback, creates, drops and checks the three tables
 * and turns on foreign keys for every connection it opens. The invalidation tracker watches the
 * same three tables so that observers learn of writes, and clearAllTables empties all three inside
 * one transaction.
 */
package com.bratetix.smack.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatDaoImpl;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.ConversationDaoImpl;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendDaoImpl;

public class XmppDataBase_Impl extends XmppDataBase {
    /**
     * The volatile fields let the unlocked fast path see only fully built DAOs.
     */
    private volatile ChatDao chatDao;

    private volatile ConversationDao conversationDao;

    private volatile FriendDao friendDao;

    @Override
    public ChatDao chatDao() {
        // Fast path without locking: the field is only ever set from null to a DAO and never
        // cleared, so a non-null read can be returned directly.
        if (chatDao != null) {
            return chatDao;
        } else {
            synchronized (this) {
                // Second check under the lock. If threads A and B both saw null, A builds the DAO;
                // B enters after A, finds the field set and returns A's instance instead of making
                // a second one.
                if (chatDao == null) {
                    chatDao = new ChatDaoImpl(this);
                }
                return chatDao;
            }
        }
    }

    @Override
    public ConversationDao conversationDao() {
        // Same double-checked pattern as chatDao, keeping one ConversationDao per database.
        if (conversationDao != null) {
            return conversationDao;
        } else {
            synchronized (this) {
                if (conversationDao == null) {
                    conversationDao = new ConversationDaoImpl(this);
                }
                return conversationDao;
            }
        }
    }

    @Override
    public FriendDao friendDao() {
        // Same double-checked pattern as chatDao, keeping one FriendDao per database.
        if (friendDao != null) {
            return friendDao;
        } else {
            synchronized (this) {
                if (friendDao == null) {
                    friendDao = new FriendDaoImpl(this);
                }
                return friendDao;
            }
        }
    }

    // Clears all tables, deferring foreign key checks where the platform supports it
    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed on the
        // builder, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Conversations are deleted first. When foreign keys are on, ON DELETE CASCADE removes
            // their chat rows as well; the explicit chat delete on the next line covers the older
            // path, where foreign keys are off and no cascade runs.
            _db.execSQL("DELETE FROM `table_conversation`");
            _db.execSQL("DELETE FROM `table_chat`");
            _db.execSQL("DELETE FROM `table_friend`");
            // Without this mark, endTransaction in the finally block rolls every delete back, for
            // example when one of the deletes throws.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // The checkpoint copies the write-ahead log into the main file. The returned cursor is
            // closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when this call ran within an
            // outer transaction that is still open; otherwise it shrinks the file after the
            // deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created below; a write to any of them notifies the
        // observers registered for that table.
        return new InvalidationTracker(this,"table_conversation", "table_chat", "table_friend");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _config) {
        // Version 7 must equal the @Database version. The first string is the identity hash that
        // Room compares with the one stored in room_master_table on open. createAllTables stores
        // the same string, so a fresh database passes, and a stored hash that differs makes Room
        // refuse to open the database.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(_config, new XmppDataBaseOpenCallback(this, 7),
                "9dd9ed28c79d9043231a499a43e67592", "c23715228c01eb24c63afc51bc3b7a6a");
        // The file name comes from the builder configuration. The RoomOpenHelper receives the
        // platform's create, upgrade and open events and forwards them to the delegate below.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_config.context)
                .name(_config.name)
                .callback(_openHelper)
                .build();
        // The factory in the configuration decides which SQLite helper implementation backs the
        // database.
        final SupportSQLiteOpenHelper _helper = _config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Creates, drops and validates the schema of the chat database.
    static class XmppDataBaseOpenCallback extends RoomOpenHelper.Delegate {
        /**
         * Kept so the delegate can reach the database's callback list and hand it the opened
         * connection.
         */
        final XmppDataBase_Impl database;

        XmppDataBaseOpenCallback(XmppDataBase_Impl _db, int version) {
            // This is the schema version the open helper upgrades to; the only construction site
            // passes 7.
            super(version);
            this.database = _db;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase _db) {
            // IF NOT EXISTS lets this run against a file that already holds the table without
            // failing. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `table_conversation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteid` TEXT, `remotename` TEXT, `remoteavatar` TEXT, `unreadcount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `file` TEXT, `latlng` TEXT, `giftid` TEXT, `giftname` TEXT, `giftpic` TEXT, `giftcount` TEXT, `conver_type` INTEGER NOT NULL, `groupname` TEXT, `grouppic` TEXT, `groupid` TEXT, `address` TEXT, `lat` TEXT, `lng` TEXT)");
            // Each chat row points at its conversation through conversation_id. ON DELETE CASCADE
            // deletes a conversation's chats along with it, but only on connections where onOpen
            // has turned foreign keys on.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` INTEGER NOT NULL, `remoteid` TEXT, `remotename` TEXT, `remoteavatar` TEXT, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT, `file` TEXT, `latlng` TEXT, `issend` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `success` INTEGER NOT NULL, `giftid` TEXT, `giftname` TEXT, `giftpic` TEXT, `giftcount` TEXT, `conver_type` INTEGER NOT NULL, `groupname` TEXT, `grouppic` TEXT, `groupid` TEXT, `address` TEXT, `lat` TEXT, `lng` TEXT, `reviewcount` INTEGER NOT NULL, `picid` TEXT, `picscreenshotid` TEXT, `isScreenshoted` INTEGER NOT NULL, `ticket_id` TEXT, `roomnumber` TEXT, `valied` TEXT, FOREIGN KEY(`conversation_id`) REFERENCES `table_conversation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // The index on conversation_id serves lookups by conversation and the cascade's search
            // for child rows.
            _db.execSQL("CREATE  INDEX `index_table_chat_conversation_id` ON `table_chat` (`conversation_id`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `table_friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `usernumber` TEXT, `nickname` TEXT)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 is the single slot for the identity hash, and INSERT OR REPLACE keeps exactly
            // one row there. The string must stay equal to the first hash passed in
            // createOpenHelper.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9dd9ed28c79d9043231a499a43e67592\")");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase _db) {
            // Only the three entity tables are dropped. The chat index goes with table_chat, while
            // room_master_table stays and is overwritten when the tables are created again.
            _db.execSQL("DROP TABLE IF EXISTS `table_conversation`");
            _db.execSQL("DROP TABLE IF EXISTS `table_chat`");
            _db.execSQL("DROP TABLE IF EXISTS `table_friend`");
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase _db) {
            // mCallbacks is null when no callback was added on the builder. Otherwise each
            // callback gets onCreate, in the order it was added, after the tables exist.
            if (this.database.mCallbacks != null) {
                int _size = this.database.mCallbacks.size();
                for (int _i = 0; _i < _size; _i++) {
                    ((RoomDatabase.Callback) this.database.mCallbacks.get(_i)).onCreate(_db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase _db) {
            // The connection is stored before anything else so that the database object and its
            // callbacks can use it.
            this.database.mDatabase = _db;
            // SQLite opens each connection with foreign keys off, so this runs on every open.
            // Without it, the cascade from table_conversation to table_chat never fires.
            _db.execSQL("PRAGMA foreign_keys = ON");
            // Sets up change tracking on this connection, which the invalidation tracker needs
            // before it can tell observers about writes.
            this.database.internalInitInvalidationTracker(_db);
            if (this.database.mCallbacks != null) {
                int _size = this.database.mCallbacks.size();
                for (int _i = 0; _i < _size; _i++) {
                    ((RoomDatabase.Callback) this.database.mCallbacks.get(_i)).onOpen(_db);
                }
            }
        }

        @Override
        protected void validateMigration(SupportSQLiteDatabase _db) {
            // Room calls this after migration steps to check the upgraded schema against the
            // entities. Each Column gives the name, SQL type, whether it is NOT NULL, and its
            // position in the primary key: id is INTEGER, not null, key position 1, while remoteid
            // is TEXT, nullable, 0. The map size of 21 is the column count.
            HashMap<String, TableInfo.Column> _columnsTableConversation = new HashMap(21);
            _columnsTableConversation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            _columnsTableConversation.put("remoteid", new TableInfo.Column("remoteid", "TEXT", false, 0));
            _columnsTableConversation.put("remotename", new TableInfo.Column("remotename", "TEXT", false, 0));
            _columnsTableConversation.put("remoteavatar", new TableInfo.Column("remoteavatar", "TEXT", false, 0));
            _columnsTableConversation.put("unreadcount", new TableInfo.Column("unreadcount", "INTEGER", true, 0));
            _columnsTableConversation.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
            _columnsTableConversation.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
            _columnsTableConversation.put("text", new TableInfo.Column("text", "TEXT", false, 0));
            _columnsTableConversation.put("file", new TableInfo.Column("file", "TEXT", false, 0));
            _columnsTableConversation.put("latlng", new TableInfo.Column("latlng", "TEXT", false, 0));
            _columnsTableConversation.put("giftid", new TableInfo.Column("giftid", "TEXT", false, 0));
            _columnsTableConversation.put("giftname", new TableInfo.Column("giftname", "TEXT", false, 0));
            _columnsTableConversation.put("giftpic", new TableInfo.Column("giftpic", "TEXT", false, 0));
            _columnsTableConversation.put("giftcount", new TableInfo.Column("giftcount", "TEXT", false, 0));
            _columnsTableConversation.put("conver_type", new TableInfo.Column("conver_type", "INTEGER", true, 0));
            _columnsTableConversation.put("groupname", new TableInfo.Column("groupname", "TEXT", false, 0));
            _columnsTableConversation.put("grouppic", new TableInfo.Column("grouppic", "TEXT", false, 0));
            _columnsTableConversation.put("groupid", new TableInfo.Column("groupid", "TEXT", false, 0));
            _columnsTableConversation.put("address", new TableInfo.Column("address", "TEXT", false, 0));
            _columnsTableConversation.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
            _columnsTableConversation.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
            HashSet<TableInfo.ForeignKey> _foreignKeysTableConversation = new HashSet(0);
            HashSet<TableInfo.Index> _indicesTableConversation = new HashSet(0);
            TableInfo _infoTableConversation = new TableInfo("table_conversation", _columnsTableConversation, _foreignKeysTableConversation, _indicesTableConversation);
            TableInfo _existingTableConversation = TableInfo.read(_db, "table_conversation");
            // Any difference in columns, keys or indices fails startup with both schemas in the
            // message, so a migration must end with exactly the table that the CREATE statement
            // above would build.
            if (!_infoTableConversation.equals(_existingTableConversation)) {
                throw new IllegalStateException("Migration didn't properly handle table_conversation(com.bratetix.smack.db.table.Conversation).\n Expected:\n" + _infoTableConversation + "\n Found:\n" + _existingTableConversation);
            }
            HashMap<String, TableInfo.Column> _columnsTableChat = new HashMap(31);
            _columnsTableChat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            _columnsTableChat.put("conversation_id", new TableInfo.Column("conversation_id", "INTEGER", true, 0));
            _columnsTableChat.put("remoteid", new TableInfo.Column("remoteid", "TEXT", false, 0));
            _columnsTableChat.put("remotename", new TableInfo.Column("remotename", "TEXT", false, 0));
            _columnsTableChat.put("remoteavatar", new TableInfo.Column("remoteavatar", "TEXT", false, 0));
            _columnsTableChat.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
            _columnsTableChat.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
            _columnsTableChat.put("text", new TableInfo.Column("text", "TEXT", false, 0));
            _columnsTableChat.put("file", new TableInfo.Column("file", "TEXT", false, 0));
            _columnsTableChat.put("latlng", new TableInfo.Column("latlng", "TEXT", false, 0));
            _columnsTableChat.put("issend", new TableInfo.Column("issend", "INTEGER", true, 0));
            _columnsTableChat.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0));
            _columnsTableChat.put("success", new TableInfo.Column("success", "INTEGER", true, 0));
            _columnsTableChat.put("giftid", new TableInfo.Column("giftid", "TEXT", false, 0));
            _columnsTableChat.put("giftname", new TableInfo.Column("giftname", "TEXT", false, 0));
            _columnsTableChat.put("giftpic", new TableInfo.Column("giftpic", "TEXT", false, 0));
            _columnsTableChat.put("giftcount", new TableInfo.Column("giftcount", "TEXT", false, 0));
            _columnsTableChat.put("conver_type", new TableInfo.Column("conver_type", "INTEGER", true, 0));
            _columnsTableChat.put("groupname", new TableInfo.Column("groupname", "TEXT", false, 0));
            _columnsTableChat.put("grouppic", new TableInfo.Column("grouppic", "TEXT", false, 0));
            _columnsTableChat.put("groupid", new TableInfo.Column("groupid", "TEXT", false, 0));
            _columnsTableChat.put("address", new TableInfo.Column("address", "TEXT", false, 0));
            _columnsTableChat.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
            _columnsTableChat.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
            _columnsTableChat.put("reviewcount", new TableInfo.Column("reviewcount", "INTEGER", true, 0));
            _columnsTableChat.put("picid", new TableInfo.Column("picid", "TEXT", false, 0));
            _columnsTableChat.put("picscreenshotid", new TableInfo.Column("picscreenshotid", "TEXT", false, 0));
            _columnsTableChat.put("isScreenshoted", new TableInfo.Column("isScreenshoted", "INTEGER", true, 0));
            _columnsTableChat.put("ticket_id", new TableInfo.Column("ticket_id", "TEXT", false, 0));
            _columnsTableChat.put("roomnumber", new TableInfo.Column("roomnumber", "TEXT", false, 0));
            _columnsTableChat.put("valied", new TableInfo.Column("valied", "TEXT", false, 0));
            HashSet<TableInfo.ForeignKey> _foreignKeysTableChat = new HashSet(1);
            // The arguments are the parent table, the on-delete action, the on-update action, the
            // child columns and the parent columns, matching the CASCADE and NO ACTION clauses in
            // createAllTables.
            _foreignKeysTableChat.add(new TableInfo.ForeignKey("table_conversation", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"conversation_id"}), Arrays.asList(new String[]{"id"})));
            HashSet<TableInfo.Index> _indicesTableChat = new HashSet(1);
            // false marks the index as not unique, since many chats can share one conversation_id.
            _indicesTableChat.add(new TableInfo.Index("index_table_chat_conversation_id", false, Arrays.asList(new String[]{"conversation_id"})));
            TableInfo _infoTableChat = new TableInfo("table_chat", _columnsTableChat, _foreignKeysTableChat, _indicesTableChat);
            TableInfo _existingTableChat = TableInfo.read(_db, "table_chat");
            if (!_infoTableChat.equals(_existingTableChat)) {
                throw new IllegalStateException("Migration didn't properly handle table_chat(com.bratetix.smack.db.table.ChatTable).\n Expected:\n" + _infoTableChat + "\n Found:\n" + _existingTableChat);
            }
            // table_friend has four columns and no foreign keys or indices, so both sets stay
            // empty.
            HashMap<String, TableInfo.Column> _columnsTableFriend = new HashMap(4);
            _columnsTableFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            _columnsTableFriend.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
            _columnsTableFriend.put("usernumber", new TableInfo.Column("usernumber", "TEXT", false, 0));
            _columnsTableFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
            HashSet<TableInfo.ForeignKey> _foreignKeysTableFriend = new HashSet(0);
            HashSet<TableInfo.Index> _indicesTableFriend = new HashSet(0);
            TableInfo _infoTableFriend = new TableInfo("table_friend", _columnsTableFriend, _foreignKeysTableFriend, _indicesTableFriend);
            TableInfo _existingTableFriend = TableInfo.read(_db, "table_friend");
            if (!_infoTableFriend.equals(_existingTableFriend)) {
                throw new IllegalStateException("Migration didn't properly handle table_friend(com.bratetix.smack.db.table.FriendTable).\n Expected:\n" + _infoTableFriend + "\n Found:\n" + _existingTableFriend);
            }
        }
    }
}
