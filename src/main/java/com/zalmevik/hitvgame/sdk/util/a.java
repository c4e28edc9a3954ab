package com.zalmevik.hitvgame.sdk.util;

/**
 * The pay SDK's obfuscated string helper, as WebPayAgent calls it; returns its argument as is
 * (nothing is decoded).
 */
public class a {

    public static String a(String s) {
        return s;
    }
}
