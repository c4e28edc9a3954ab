package com.ju.lib.datacommunication.network.http.core.signature;

import com.talrera.lib.utils.Md5;

import java.util.Map;
import java.util.TreeMap;

/**
 * Parameter signatures: MD5 of the parameters sorted by name as "k=v&..." followed by the key.
 */
public class SignatureUtils {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return Md5.encode(text.append(key).toString());
    }

    /** The key the app signs with (issued by the address service). */
    public static String defaultKey() {
        return "YOUR_SIGN_KEY";
    }
}
