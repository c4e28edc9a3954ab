/*
 * Holds the current room's game state: a status from idle through watching, reserving and playing
 * to catching, plus the room info, room id and flow strings. The id and flow fields start as empty
 * strings rather than null.
 */
package com.talrera.module.wawajiLive;

import com.talrera.module.wawaList.WaWaListInfo;

public class GameState {
    public GameStatus status = GameStatus.IDLE;
    public WaWaListInfo liveInfo;
    public String       flow = "";
    public String       roomId = "";
    public String       appealedFlow = "";//申诉过的flow

    enum GameStatus {
        IDLE,
        WATCH,
        RESERVE,
        PLAY,
        CATCHING
    }

    public boolean isIdle() {
        return status == GameStatus.IDLE;
    }

    public boolean isWatching() {
        return status == GameStatus.WATCH;
    }

    public boolean isReserving() {
        return status == GameStatus.RESERVE;
    }

    /**
     * CATCHING counts as playing, so code that checks isPlaying also covers a round waiting for
     * its catch result; isWaitingResult picks out only that last phase.
     */
    public boolean isPlaying() {
        return status == GameStatus.PLAY || status == GameStatus.CATCHING;
    }

    public boolean isWaitingResult() {
        return status == GameStatus.CATCHING;
    }

    public void setStatus(GameStatus status) {
        this.status = status;
    }

    public void clearLiveInfo() {
        liveInfo = null;
    }
}
