/*
 * Shows one article in a WebView, with the title taken from the launching intent. The body is
 * fetched by a POST whose path ends with the intent's id. The reply's Nodes object holds each
 * field as an object with a RealValue. An ID of -10 is treated as a failure. The Content HTML goes
 * through HtmlUtils.setJs and is loaded with Api.API as the base URL, so relative links and images
 * resolve against that host.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.HtmlUtils;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大讲堂的一篇文章（课件）
 */
public class DaJiangTangACTAty extends BaseActivity {
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuexikejian);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		content = (WebView) findViewById(R.id.article_content);
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		// The id is joined into the path as a string, so a missing extra becomes the text "null"
		// in the URL.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.API + "/api/Article/GetModel/" + getIntent().getStringExtra("id"),
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						toastString("数据加载失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject nodes = new JSONObject(arg0.result).getJSONObject("Nodes");
							// This is checked before Content is read, so a -10 reply shows the
							// failure toast instead of an empty page.
							if (nodes.getJSONObject("ID").optString("RealValue").equals("-10")) {
								toastString("数据加载失败！");
								return;
							}
							String html = HtmlUtils.setJs(nodes.getJSONObject("Content").getString("RealValue"));
							content.loadDataWithBaseURL(Api.API, html, "text/html", "utf-8", null);
						} catch (JSONException e) {
							// A reply missing the Nodes, ID or Content key ends up here.
							toastString("数据加载失败！");
						}
					}
				});
	}
}
