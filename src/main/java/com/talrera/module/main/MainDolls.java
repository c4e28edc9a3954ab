package com.talrera.module.main;

import java.io.Serializable;

/**
 * A doll on the home list: amount is its number of machines, isFree a status number, and
 * total_trading_value the coins of its guaranteed catch (0 for none). markeIcon is filled by the
 * app from the marketing icon list. Public fields, as it is cached with fastjson.
 */
public class MainDolls implements Serializable {

    public String dollId;
    public String dollName;
    public String icon;
    public String price;
    public String amount;
    public String isFree;
    public int marketingIconId;
    public String markeIcon;
    public int total_trading_value;

    public String getDollId() {
        return dollId;
    }

    public String getDollName() {
        return dollName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getIsFree() {
        return isFree;
    }

    public int getMarketingIconId() {
        return marketingIconId;
    }

    public String getMarkeIcon() {
        return markeIcon;
    }

    public void setMarkeIcon(String markeIcon) {
        this.markeIcon = markeIcon;
    }

    public int getTotal_trading_value() {
        return total_trading_value;
    }
}
