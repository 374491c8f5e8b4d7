/* Small working replacement for the maker's utility library: a request's headers. */
package com.elvano.android.framework.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void setContentType(String contentType) {
		headers.put("Content-Type", contentType);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
