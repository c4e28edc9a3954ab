/*
 * Loads the SydaVik native library once, when the class initializes.
 */
package com.sydavik;

public class SydaVikLoader {
    static {
        System.loadLibrary("SydaVik");
    }
}
