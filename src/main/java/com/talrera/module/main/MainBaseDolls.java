/*
 * A Serializable holder for a list of MainDolls items, read and replaced through its getter and
 * setter.
 */
package com.talrera.module.main;

import java.io.Serializable;
import java.util.List;

public class MainBaseDolls implements Serializable {
    private List<MainDolls> dolls;

    public List<MainDolls> getDolls() {
        return dolls;
    }

    public void setDolls(List<MainDolls> dolls) {
        this.dolls = dolls;
    }
}
