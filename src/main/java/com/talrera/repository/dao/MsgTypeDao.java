/*
 * Room data-access contract for per-user message-type rows: insert replaces on conflict, get finds
 * one row by user and type, and loadAllAsync returns an observable list of all of that user's
 * rows.
 */
package com.talrera.repository.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.talrera.repository.MsgType;

import java.util.List;

@Dao
public interface MsgTypeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MsgType user);

    @Query("select * from msgtype where userId = :userId and type = :type")
    MsgType get(String userId,String type);

    @Query("select * from msgtype where userId = :userId")
    LiveData<List<MsgType>> loadAllAsync(String userId);

}
