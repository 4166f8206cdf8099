/*
 * Loads a question page into a WebView. The address is built from an optional base-address extra
 * plus a question id. WebViewClient callbacks switch between a loading view and a failure view.
 * onPause and onResume forward to the WebView through reflection. onDestroy clears cookies,
 * detaches the clients, disables JavaScript and empties the cache before the activity goes away.
 */
package com.tormelin.mindiao.news.aty;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiaohuaxi.R;

public class QuestionDZAty extends BaseActivity {
	private WebView content;
	private ProgressDialog mDialog;
	private View load_fail, loadding;

	private String articleurl;

	/**
	 * Holds the address of the last load error. It is reset to "" at each page start and compared
	 * in onPageFinished to decide whether to show the failure view.
	 */
	private String myfailingUrl;

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The method is looked up reflectively, and any exception is caught and printed, so
			// pausing cannot crash the activity.
			content.getClass().getMethod("onPause")
					.invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// CookieSyncManager.createInstance must be called before getInstance, which otherwise
		// throws IllegalStateException when sync runs.
		CookieSyncManager.createInstance(QuestionDZAty.this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		content.setWebChromeClient(null);
		content.setWebViewClient(null);
		content.getSettings().setJavaScriptEnabled(false);
		content.clearCache(true);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			content.getClass().getMethod("onResume").invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_dizhi);
		finID();
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		articleurl = getIntent().getStringExtra("url");
		String id=getIntent().getStringExtra("id");
		// For id "7", an empty "url" extra gives Api.API +
		// "/Web/Default/QuestionCode?questionid=7". A base B gives B plus the same path instead. A
		// null id concatenates as the text "null".
		if (articleurl.equals("")) {
			articleurl = Api.API+"/Web/Default/QuestionCode?questionid="+id;
		} else {
			articleurl =articleurl+"/Web/Default/QuestionCode?questionid="+id;
		}
		WebSettings webSettings = content.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		content.loadUrl(articleurl);
		// The loading view stays visible and the failure view hidden until onPageFinished decides
		// the outcome.
		load_fail.setVisibility(View.GONE);
		loadding.setVisibility(View.VISIBLE);
		content.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				myfailingUrl = "";
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				myfailingUrl = failingUrl;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The failure view is shown only if this URL errored since the last onPageStarted.
				// For example, an error on X followed by finishing X shows it. Any other finish
				// hides both views.
				if (myfailingUrl.equals(url)) {
					loadding.setVisibility(View.GONE);
					load_fail.setVisibility(View.VISIBLE);
				} else {
					if (url.equals(articleurl)) {
					} else {
					}
					loadding.setVisibility(View.GONE);
					load_fail.setVisibility(View.GONE);
				}
			}
		});
	}

	private void finID() {
		content = (WebView) findViewById(R.id.article_content);
		load_fail = (View) findViewById(R.id.load_fail);
		loadding = (View) findViewById(R.id.loadding);
	}

}
