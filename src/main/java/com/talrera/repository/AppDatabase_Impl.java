/*
 * Implements AppDatabase on top of Room's runtime classes. createOpenHelper wires a RoomOpenHelper
 * delegate that creates both entity tables plus Room's master table on first open, drops them when
 * Room decides to rebuild, and checks the on-disk columns against the expected shape. The DAO
 * getters each build one DAO lazily and bind it to this database. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package com.talrera.repository;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.talrera.repository.dao.GameRestoreDao;
import com.talrera.repository.dao.GameRestoreDao_Impl;
import com.talrera.repository.dao.MsgTypeDao;
import com.talrera.repository.dao.MsgTypeDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room 1.1.1's generated implementation of AppDatabase, written out by hand.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into room_master_table and handed to RoomOpenHelper as both the identity and legacy
     * hash, so an existing file is checked against this value on open.
     */
    private static final String IDENTITY_HASH = "5d2e4f0c9b7a41f8a3e6c1d2b8f07a93";
    /**
     * The column list must stay in step with MsgType's fields and with the msgtype columns
     * expected in validateMigration, or opening an existing database fails the check.
     */
    private static final String CREATE_MSGTYPE = "CREATE TABLE IF NOT EXISTS `msgtype` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `unread` INTEGER NOT NULL, `type` TEXT, `icon` TEXT, `content` TEXT, `time` INTEGER NOT NULL)";
    private static final String CREATE_GAMERESTORE = "CREATE TABLE IF NOT EXISTS `gamerestore` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `catched` INTEGER NOT NULL, `room` TEXT, `flow` TEXT, `machineId` TEXT, `time` INTEGER NOT NULL)";

    /**
     * Volatile so that the unlocked fast-path read in the getters sees a fully built DAO published
     * by another thread.
     */
    private volatile MsgTypeDao _msgTypeDao;
    private volatile GameRestoreDao _gameRestoreDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries schema version 1, the same version AppDatabase declares.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(CREATE_MSGTYPE);
                _db.execSQL(CREATE_GAMERESTORE);
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room's master table keeps the identity hash in a single row with id 42, and
                // INSERT OR REPLACE keeps it to that one row on every create.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; room_master_table stays, and its row is
                // overwritten by the INSERT OR REPLACE in createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `msgtype`");
                _db.execSQL("DROP TABLE IF EXISTS `gamerestore`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open handle before the invalidation tracker and the registered
                // callbacks run, so both see a usable database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, not-null flag and primary-key position (1
                // for id, 0 otherwise). Strings map to nullable TEXT, while int, long and boolean
                // map to INTEGER NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsMsgtype = new HashMap<String, TableInfo.Column>(7);
                _columnsMsgtype.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMsgtype.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsMsgtype.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
                _columnsMsgtype.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsMsgtype.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
                _columnsMsgtype.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsMsgtype.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                check(_db, new TableInfo("msgtype", _columnsMsgtype, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
                final HashMap<String, TableInfo.Column> _columnsGamerestore = new HashMap<String, TableInfo.Column>(7);
                _columnsGamerestore.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsGamerestore.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsGamerestore.put("catched", new TableInfo.Column("catched", "INTEGER", true, 0));
                _columnsGamerestore.put("room", new TableInfo.Column("room", "TEXT", false, 0));
                _columnsGamerestore.put("flow", new TableInfo.Column("flow", "TEXT", false, 0));
                _columnsGamerestore.put("machineId", new TableInfo.Column("machineId", "TEXT", false, 0));
                _columnsGamerestore.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                check(_db, new TableInfo("gamerestore", _columnsGamerestore, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
            }

            private void check(SupportSQLiteDatabase _db, TableInfo _info) {
                final TableInfo _existing = TableInfo.read(_db, _info.name);
                // TableInfo equality compares the columns, foreign keys and indices, so any drift,
                // such as a column left out by a migration, aborts the open with both shapes in
                // the message.
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle " + _info.name + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
                }
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Uses the file name from the configuration and the callback above; the factory supplied
        // in the configuration builds the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches these two tables, so observers of either one are told after writes.
        return new InvalidationTracker(this, "msgtype", "gamerestore");
    }

    @Override
    public void clearAllTables() {
        // Blocking disk work, so it is refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `msgtype`");
            _db.execSQL("DELETE FROM `gamerestore`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends. The full WAL checkpoint moves the deletes into the
            // main file, and VACUUM, which SQLite will not run inside a transaction, then reclaims
            // the freed pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MsgTypeDao msgTypeDao() {
        // Double-checked lazy init: once the field is set, no lock is taken, and the second null
        // check under the lock stops two threads from each building a DAO.
        if (_msgTypeDao != null) {
            return _msgTypeDao;
        }
        synchronized (this) {
            if (_msgTypeDao == null) {
                _msgTypeDao = new MsgTypeDao_Impl(this);
            }
            return _msgTypeDao;
        }
    }

    @Override
    public GameRestoreDao gameRestoreDao() {
        // Same double-checked lazy init as msgTypeDao, for the restore DAO.
        if (_gameRestoreDao != null) {
            return _gameRestoreDao;
        }
        synchronized (this) {
            if (_gameRestoreDao == null) {
                _gameRestoreDao = new GameRestoreDao_Impl(this);
            }
            return _gameRestoreDao;
        }
    }
}
