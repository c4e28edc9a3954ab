/*
 * Implements the game-restore DAO over a Room database by binding GameRestore fields to SQL
 * parameters and mapping result columns back through setters. Writes run inside a transaction that
 * commits only if no exception escapes. The delete statement is compiled once and shared, so it is
 * acquired and released around each call. Reads build a pooled query on each call, and they close
 * the cursor and release the query in finally.
 */
package com.talrera.repository.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.talrera.repository.GameRestore;

@SuppressWarnings("unchecked")
public class GameRestoreDao_Impl implements GameRestoreDao {
    private final RoomDatabase __db;
    /**
     * The insertion adapter and the shared delete statement are built once in the constructor and
     * reused by every call on this instance.
     */
    private final EntityInsertionAdapter __insertionAdapterOfGameRestore;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public GameRestoreDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGameRestore = new EntityInsertionAdapter<GameRestore>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so the database assigns the id. With OR
                // REPLACE, a row that clashes on a key or unique column is replaced instead of
                // raising an error.
                return "INSERT OR REPLACE INTO `gamerestore`(`id`,`userId`,`catched`,`room`,`flow`,`machineId`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameRestore value) {
                stmt.bindLong(1, value.getId());
                // Nullable strings are bound with bindNull instead of bindString, and the same
                // check repeats for room, flow and machineId.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                final int _tmp;
                // The boolean is stored as an integer, 1 for true and 0 for false; get turns it
                // back with != 0.
                _tmp = value.isCatched() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                if (value.getRoom() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRoom());
                }
                if (value.getFlow() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFlow());
                }
                if (value.getMachineId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMachineId());
                }
                stmt.bindLong(7, value.getTime());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from gamerestore where userId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(GameRestore user) {
        // The insert is kept only if setTransactionSuccessful runs before endTransaction; if
        // binding or inserting throws, endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfGameRestore.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String userId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            // A null userId binds NULL, and since userId = NULL is never true in SQL, no rows are
            // deleted.
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The shared statement is released in finally, so later deletes can reuse it even
            // after a failure.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public GameRestore get(String userId) {
        final String _sql = "select * from gamerestore where userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are located by name, so getColumnIndexOrThrow fails if the table lacks any
            // of them.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfIsCatched = _cursor.getColumnIndexOrThrow("catched");
            final int _cursorIndexOfRoom = _cursor.getColumnIndexOrThrow("room");
            final int _cursorIndexOfFlow = _cursor.getColumnIndexOrThrow("flow");
            final int _cursorIndexOfMachineId = _cursor.getColumnIndexOrThrow("machineId");
            final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("time");
            final GameRestore _result;
            // Only the first matching row is mapped. Extra rows for the same userId are ignored,
            // and no match, including a null userId, yields null.
            if (_cursor.moveToFirst()) {
                _result = new GameRestore();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCatched);
                _result.setCatched(_tmp != 0);
                _result.setRoom(_cursor.getString(_cursorIndexOfRoom));
                _result.setFlow(_cursor.getString(_cursorIndexOfFlow));
                _result.setMachineId(_cursor.getString(_cursorIndexOfMachineId));
                _result.setTime(_cursor.getLong(_cursorIndexOfCurrentTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether mapping succeeds or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
