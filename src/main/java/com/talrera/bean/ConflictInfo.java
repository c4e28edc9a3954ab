package com.talrera.bean;

/**
 * Posted (sticky) when the IM server reports that the account logged in elsewhere.
 */
public class ConflictInfo {

    private boolean conflict;

    public ConflictInfo(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isConflict() {
        return conflict;
    }
}
