// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/**
	 * Only the result is carried here; the xUtils class also holds the response's status code and
	 * headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
