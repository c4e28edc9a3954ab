package com.talrera.util;

import com.talrera.lib.utils.Md5;

public class SignUtil {
    /**
     * The secret the pay server signs orders with. It is not part of this project, so sign() never
     * matches a real server signature and unverified orders stay unpaid.
     */
    private static final String SECRET = "";

    /** MD5 as lowercase hex. */
    public static String encode(String text) {
        return Md5.encode(text);
    }

    /** The signature the pay server puts on an order whose fields, joined, are content. */
    public static String sign(String content) {
        return encode(content + SECRET);
    }
}
