/* Small working replacement for the maker's utility library: a failed request. */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
