package com.ju.lib.datacommunication.network.http.core.signature;

import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.util.Map;

/**
 * Signs a request: gives the headers that carry its signature.
 */
public interface Signature {

    Map<String, String> sign(HiRequest request);
}
