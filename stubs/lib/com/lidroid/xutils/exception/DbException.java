// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable throwable) {
		super(throwable.getMessage(), throwable);
	}
}
