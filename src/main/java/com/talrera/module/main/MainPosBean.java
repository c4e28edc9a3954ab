/*
 * Holds a page index, a position within that page's list and a view id; MainAdapter stores one as
 * a tag on each cell.
 */
package com.talrera.module.main;

import java.io.Serializable;

public class MainPosBean implements Serializable{

    public int currentItem;
    public int position;
    public int id;

    public MainPosBean(int currentItem, int position, int id) {
        this.currentItem = currentItem;
        this.position = position;
        this.id = id;
    }
}
