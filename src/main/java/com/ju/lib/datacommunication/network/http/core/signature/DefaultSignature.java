package com.ju.lib.datacommunication.network.http.core.signature;

import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the url and headers of a request with the default key, in a "signature" header.
 */
public class DefaultSignature implements Signature {

    @Override
    public Map<String, String> sign(HiRequest request) {
        Map<String, String> params = new TreeMap<>(request.headers());
        params.put("url", request.url());
        Map<String, String> headers = new HashMap<>();
        headers.put("signature", SignatureUtils.sign(params, SignatureUtils.defaultKey()));
        return headers;
    }
}
