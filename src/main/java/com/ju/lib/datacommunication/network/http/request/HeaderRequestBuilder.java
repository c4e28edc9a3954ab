/*
 * Collects request headers into a map and sends the request as GET.
 */
package com.ju.lib.datacommunication.network.http.request;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加了header的RequestBuilder
 * 
 */
public abstract class HeaderRequestBuilder<T extends HeaderRequestBuilder<?>>
		extends BaseRequestBuilder<T> {

	private Map<String, String> headers = new HashMap<String, String>();

	public HeaderRequestBuilder(HiHttpClient client) {
		super(client);
	}

	public T addHeaders(Map<String, String> headers) {
		// Keys already present are overwritten, so the later addHeader or addHeaders call wins for
		// the same name.
		this.headers.putAll(headers);
		return self();
	}

	public T addHeader(String key, String value) {
		this.headers.put(key, value);
		return self();
	}

	@Override
	void fillRequest(HiRequest.HiRequestBuilder req) {
		req.get();
		// Replaces the base fillRequest and passes the URL together with the collected headers.
		req.url(url, headers);
	}

}
