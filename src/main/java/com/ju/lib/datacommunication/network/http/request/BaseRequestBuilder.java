/*
 * Base of a fluent request builder. Setters return the concrete subclass through self(), and
 * execute() lets the subclass fill the shared request builder before building it and sending it
 * through the client.
 */
package com.ju.lib.datacommunication.network.http.request;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.HttpResponse;
import com.ju.lib.datacommunication.network.http.core.signature.Signature;

/**
 * 请求构造类的基类
 * 
 */
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<?>>  {
	String url;
	private final HiRequest.HiRequestBuilder request = new HiRequest.HiRequestBuilder();

	private HiHttpClient client;

	public BaseRequestBuilder(HiHttpClient client) {
		this.client = client;
	}

	/**
	 * Each concrete builder returns itself typed as T, so chained calls keep the subclass's
	 * methods.
	 */
	abstract T self();

	public T setUrl(String url) {
		this.url = url;
		return self();
	}

	public T addSignature(Signature signature) {
		request.signature(signature);
		return self();
	}

	void fillRequest(HiRequest.HiRequestBuilder req) {
		req.url(url);
	}

	public HttpResponse execute() throws HttpException {
		// The URL and subclass fields are copied in only at execute time, so setter order does not
		// matter.
		fillRequest(request);
		return client.execute(request.build());
	}

}
