/* Small working replacement for the maker's utility library: request methods. */
package com.elvano.android.framework.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET
	}
}
