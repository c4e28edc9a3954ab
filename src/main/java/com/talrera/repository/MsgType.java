/*
 * A Room entity whose fields map to same-named msgtype columns. Each row holds a user id, type,
 * unread count, icon, content and a time.
 */
package com.talrera.repository;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table msgtype: per user and message type, the unread count and the latest message.
 */
@Entity(tableName = "msgtype")
public class MsgType {

    /**
     * With autoGenerate, a row inserted with id 0 gets its id assigned by SQLite.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId;
    /**
     * A primitive int, so the column is INTEGER NOT NULL and a new object starts at 0.
     */
    private int unread;
    private String type;
    private String icon;
    private String content;
    /**
     * Stored as INTEGER NOT NULL, with a new object starting at 0.
     */
    private long time;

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

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
