/*
 * Room data-access contract for saved game-restore rows keyed by user id: insert replaces a
 * conflicting row, delete removes that user's rows, and get returns one row or null.
 */
package com.talrera.repository.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.talrera.repository.GameRestore;

@Dao
public interface GameRestoreDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GameRestore user);

    @Query("delete from gamerestore where userId = :userId")
    void delete(String userId);

    @Query("select * from gamerestore where userId = :userId")
    GameRestore get(String userId);
}
