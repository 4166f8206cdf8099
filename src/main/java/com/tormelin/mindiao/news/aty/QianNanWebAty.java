/*
 * Opens the url from the intent in a WebView, with JavaScript enabled and the cache bypassed,
 * under the intent's title.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiaohuaxi.R;

/**
 * 黔南政务的网页
 */
public class QianNanWebAty extends BaseActivity {
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiannan_web);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		content = (WebView) findViewById(R.id.article_content);
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		content.setWebViewClient(new WebViewClient());
		content.loadUrl(getIntent().getStringExtra("url"));
	}

}
