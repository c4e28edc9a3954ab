package com.talrera.bean;

/**
 * Asks the live room to show (false) or hide (true) the chat input.
 */
public class SoftBean {

    private boolean show;

    public SoftBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
