package com.talrera.repository;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.talrera.repository.dao.GameRestoreDao;
import com.talrera.repository.dao.MsgTypeDao;

/**
 * The per-user local database: message-type badges and the game to restore after a crash.
 */
@Database(entities = {MsgType.class, GameRestore.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract MsgTypeDao msgTypeDao();

    public abstract GameRestoreDao gameRestoreDao();
}
