package com.talrera.module.dolls.dollsdetails;

import java.io.Serializable;

/**
 * A doll's details; image2 is its detail picture.
 */
public class DollsDetailsEntity implements Serializable {

    public String image2;
}
