/*
 * Holder of the daily sign-in answer with getters and no setters or constructor, so its private
 * fields can only be filled by reflection. Missing numbers stay 0 and missing strings null.
 * Amounts are kept as unparsed strings.
 */
package com.talrera.bean;

import java.io.Serializable;

/**
 * Daily sign-in state and reward; hasSign is 1 when today's reward can be taken.
 */
public class LoginSignInfo implements Serializable {

    private String lebei;
    private String vipLebei;
    private String totalLebei;
    private int days;
    private String signDesc;
    private int hasSign;
    private SignStyle signStyle;

    public String getLebei() {
        return lebei;
    }

    public String getVipLebei() {
        return vipLebei;
    }

    public String getTotalLebei() {
        return totalLebei;
    }

    public int getDays() {
        return days;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public int getHasSign() {
        return hasSign;
    }

    public SignStyle getSignStyle() {
        return signStyle;
    }

    /** Pictures and colour of the sign-in dialog. */
    public static class SignStyle implements Serializable {
        private String pop_bg_pic;
        private String font_color;
        private String button_pic;

        public String getPop_bg_pic() {
            return pop_bg_pic;
        }

        public String getFont_color() {
            return font_color;
        }

        public String getButton_pic() {
            return button_pic;
        }
    }
}
