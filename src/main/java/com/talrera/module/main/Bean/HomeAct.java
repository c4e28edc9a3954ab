package com.talrera.module.main.Bean;

import java.io.Serializable;

/**
 * A home page activity entry: icon, text, link, and message > 0 for a red dot.
 */
public class HomeAct implements Serializable {

    private String icon;
    private String desci;
    private String url;
    private int message;

    public String getIcon() {
        return icon;
    }

    public String getDesci() {
        return desci;
    }

    public String getUrl() {
        return url;
    }

    public int getMessage() {
        return message;
    }
}
