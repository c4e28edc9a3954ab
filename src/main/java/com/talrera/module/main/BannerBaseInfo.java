/*
 * Holds the home banner list; getList returns the stored list itself, null if unset.
 */
package com.talrera.module.main;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home banners.
 */
public class BannerBaseInfo implements Serializable {

    private ArrayList<BannerInfo> list;

    public ArrayList<BannerInfo> getList() {
        return list;
    }
}
