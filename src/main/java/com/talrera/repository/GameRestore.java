/*
 * A Room entity whose fields map to the gamerestore columns created in AppDatabase_Impl. Each row
 * holds a user id, room, flow, machine id, a catched flag and a time.
 */
package com.talrera.repository;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table gamerestore: the user's last round (room, machine, flow), kept to restore it.
 */
@Entity(tableName = "gamerestore")
public class GameRestore {

    /**
     * With autoGenerate, a row inserted with id 0 gets its id assigned by SQLite.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId;
    /**
     * The boolean is stored as INTEGER NOT NULL in column catched, holding 0 or 1.
     */
    @ColumnInfo(name = "catched")
    private boolean isCatched;
    private String room;
    private String flow;
    private String machineId;
    /**
     * The field currentTime is stored in column time as INTEGER NOT NULL.
     */
    @ColumnInfo(name = "time")
    private long currentTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCatched() {
        return isCatched;
    }

    public void setCatched(boolean catched) {
        isCatched = catched;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public long getTime() {
        return currentTime;
    }

    public void setTime(long time) {
        this.currentTime = time;
    }
}
