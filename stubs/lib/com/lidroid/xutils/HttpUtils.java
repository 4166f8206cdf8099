// Stand-in for the unavailable xUtils 2 library (com.lidroid.xutils), written from the app's calls.
package com.lidroid.xutils;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		new HttpHandler<T>(method, url, params, null, callBack).start();
	}

	/** Saves the body of a GET of url into the file target; autoResume and autoRename are not supported. */
	public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
		new HttpHandler<File>(HttpMethod.GET, url, null, target, callback).start();
	}
}
