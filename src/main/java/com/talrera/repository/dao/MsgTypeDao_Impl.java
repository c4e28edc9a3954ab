/*
 * Implements the message-type DAO over a Room database, mapping MsgType fields to SQL parameters
 * and result columns back to objects. insert runs in a transaction with OR REPLACE semantics, and
 * get reads at most one row for a given user and type. loadAllAsync binds its query once and wraps
 * it in a LiveData. That LiveData re-runs the query whenever the msgtype table is reported
 * changed, so observers receive fresh lists without polling.
 */
package com.talrera.repository.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.talrera.repository.MsgType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class MsgTypeDao_Impl implements MsgTypeDao {
    private final RoomDatabase __db;
    /**
     * Built once per instance and reused by every insert call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfMsgType;

    public MsgTypeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMsgType = new EntityInsertionAdapter<MsgType>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so the database picks the id. A row clashing
                // on a key or unique column is replaced rather than failing.
                return "INSERT OR REPLACE INTO `msgtype`(`id`,`userId`,`unread`,`type`,`icon`,`content`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgType value) {
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                // unread and time are bound as integers with no null branch; the string columns
                // each get a bindNull check.
                stmt.bindLong(3, value.getUnread());
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIcon());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getContent());
                }
                stmt.bindLong(7, value.getTime());
            }
        };
    }

    @Override
    public void insert(MsgType user) {
        // The insert commits only if setTransactionSuccessful is reached; an exception from the
        // adapter rolls it back in endTransaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMsgType.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public MsgType get(String userId, String type) {
        final String _sql = "select * from msgtype where userId = ? and type = ?";
        // The pooled query is sized for two arguments, filled by position: 1 is userId and 2 is
        // type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument binds NULL, which never equals anything in SQL, so get returns null for
        // a null userId or type.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final MsgType _result;
            // Only the first row is mapped. With no match the result is null, and extra rows for
            // the same user and type are ignored.
            if (_cursor.moveToFirst()) {
                _result = new MsgType();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setUnread(_cursor.getInt(_cursorIndexOfUnread));
                _result.setType(_cursor.getString(_cursorIndexOfType));
                _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _result.setContent(_cursor.getString(_cursorIndexOfContent));
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<MsgType>> loadAllAsync(String userId) {
        final String _sql = "select * from msgtype where userId = ?";
        // The query is bound here once and reused by every recompute; it is released only when the
        // LiveData wrapper is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        return new ComputableLiveData<List<MsgType>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<MsgType> compute() {
                // The table observer is created lazily on the first compute and added as a weak
                // observer, so the tracker does not keep this wrapper alive.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("msgtype") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change reported for msgtype marks the data stale, and
                            // ComputableLiveData then re-runs compute to post a new list.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each compute opens a fresh cursor on the same bound statement and closes it in
                // finally, even if mapping throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    // The list is presized to the row count, and an empty result yields an empty
                    // list, not null.
                    final List<MsgType> _result = new ArrayList<MsgType>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // order; for example, three matching rows give a three-item list.
                    while (_cursor.moveToNext()) {
                        final MsgType _item;
                        _item = new MsgType();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setUnread(_cursor.getInt(_cursorIndexOfUnread));
                        _item.setType(_cursor.getString(_cursorIndexOfType));
                        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                        _item.setContent(_cursor.getString(_cursorIndexOfContent));
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query goes back to the pool only at finalize, because compute may run
                // again at any time while the wrapper exists.
                _statement.release();
            }
        }.getLiveData();
    }
}
