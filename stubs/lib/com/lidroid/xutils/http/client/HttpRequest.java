// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public static enum HttpMethod {
		/**
		 * Only GET and POST here; the xUtils enum also has PUT, DELETE and other verbs.
		 */
		GET, POST
	}
}
