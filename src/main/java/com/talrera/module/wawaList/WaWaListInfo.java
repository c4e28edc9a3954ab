/*
 * Holds one room's listing data as a serializable object. Every field has a getter. Setters exist
 * for the machine, image, queue flag, audience, the three stream ids and the start flag, so those
 * can be updated in place while the list shows the room. roomId has a setter too. dollId,
 * dollName, cover and status can only be read.
 */
package com.talrera.module.wawaList;

import java.io.Serializable;

/**
 * A room (claw machine). status 0 free, 1 in play, 2 under repair; orderd "true" when the user
 * is queued; audience is the queue length. sid1/sid2 are the front and side streams, game_sid the
 * stream while a round runs (start).
 */
public class WaWaListInfo implements Serializable {

    private String roomId;
    /**
     * Public even though it also has a getter and setter, so code may read or write it either way.
     */
    public String machineId;
    private String dollId;
    private String dollName;
    private String dollImage;
    private String cover;
    /**
     * An unset value reads as 0, which the class comment counts as free.
     */
    private int status;
    /**
     * A string and not a boolean, so checks must compare the text with "true", and a null value
     * reads as not queued.
     */
    private String orderd;
    /**
     * Queue length held as text, so it must be parsed before any arithmetic.
     */
    private String audience;
    private String sid1;
    private String sid2;
    private String game_sid;
    /**
     * Defaults to false until set, so stream choice must fall back to sid1 or sid2 until a round
     * is marked started.
     */
    private boolean start;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getDollId() {
        return dollId;
    }

    public String getDollName() {
        return dollName;
    }

    public String getDollImage() {
        return dollImage;
    }

    public void setDollImage(String dollImage) {
        this.dollImage = dollImage;
    }

    public String getCover() {
        return cover;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderd() {
        return orderd;
    }

    public void setOrderd(String orderd) {
        this.orderd = orderd;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getSid1() {
        return sid1;
    }

    public void setSid1(String sid1) {
        this.sid1 = sid1;
    }

    public String getSid2() {
        return sid2;
    }

    public void setSid2(String sid2) {
        this.sid2 = sid2;
    }

    public String getGame_sid() {
        return game_sid;
    }

    public void setGame_sid(String game_sid) {
        this.game_sid = game_sid;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
