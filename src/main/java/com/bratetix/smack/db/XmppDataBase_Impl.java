package com.bratetix.smack.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.os.Build;

import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatDaoImpl;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.ConversationDaoImpl;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendDaoImpl;

public class XmppDataBase_Impl extends XmppDataBase {
    /**
     * The volatile fields let the unlocked fast path see only fully built DAOs. Each field name
     * follows its abstract method, not the DAO type it holds.
     */
    private volatile ChatDao conversationDao;

    private volatile ConversationDao chatDao;

    private volatile FriendDao friendDao;

    @Override
    public ChatDao conversationDao() {
        if (conversationDao != null) {
            return conversationDao;
        } else {
            // A second check under the lock makes sure racing threads build only one instance.
            synchronized (this) {
                if (conversationDao == null) {
                    conversationDao = new ChatDaoImpl(this);
                }
                return conversationDao;
            }
        }
    }

    @Override
    public ConversationDao chatDao() {
        if (chatDao != null) {
            return chatDao;
        } else {
            synchronized (this) {
                if (chatDao == null) {
                    chatDao = new ConversationDaoImpl(this);
                }
                return chatDao;
            }
        }
    }

    @Override
    public FriendDao friendDao() {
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
    public void c() {
        super.a();
        final SupportSQLiteDatabase _db = super.i().c();
        // From API 21, foreign key checks are deferred to commit inside the transaction. Older
        // versions switch them off before it starts.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.g("PRAGMA foreign_keys = FALSE");
            }
            super.b();
            if (_supportsDeferForeignKeys) {
                _db.g("PRAGMA defer_foreign_keys = TRUE");
            }
            // The table names here must match the entities and the invalidation tracker list.
            _db.g("DELETE FROM `table_conversation`");
            _db.g("DELETE FROM `table_chat`");
            _db.g("DELETE FROM `table_friend`");
            super.l();
        } finally {
            super.f();
            // This runs in finally so a failed delete never leaves foreign keys switched off on
            // older versions.
            if (!_supportsDeferForeignKeys) {
                _db.g("PRAGMA foreign_keys = TRUE");
            }
            // The checkpoint runs only after the transaction has ended, and close() releases the
            // returned cursor.
            _db.i("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.W()) {
                _db.g("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker e() {
        // These must be the three entity table names so observers are notified when those tables
        // change.
        return new InvalidationTracker(this,"table_conversation", "table_chat", "table_friend");
    }

    @Override
    protected SupportSQLiteOpenHelper a(DatabaseConfiguration _config) {
        // The delegate receives the same version 7 as the @Database annotation; the two must
        // change together.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(_config, new XmppDataBaseOpenHelperDelegate(this, 7),
                "9dd9ed28c79d9043231a499a43e67592", "c23715228c01eb24c63afc51bc3b7a6a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(_config.b)
                .a(_config.c)
                .a(_openHelper)
                .a();
        final SupportSQLiteOpenHelper _helper = _config.a.a(_sqliteConfig);
        return _helper;
    }
}
