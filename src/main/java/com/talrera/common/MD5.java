package com.talrera.common;

import com.talrera.lib.utils.Md5;

/**
 * MD5 hex digest, as the share code names it.
 */
public class MD5 {

    public static String hexdigest(String text) {
        return Md5.encode(text);
    }
}
