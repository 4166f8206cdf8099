// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable.getMessage(), throwable);
	}
}
