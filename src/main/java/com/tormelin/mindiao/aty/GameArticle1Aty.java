/*
 * Shows one article fetched from the server by the id in the launching intent. onCreate finds the
 * views, sets up the WebView and calls setData, which fills the title, author and HTML body and
 * then sets succeed. Clicks on comment, like and reply are ignored until succeed is true; like and
 * reply first check the stored login and open LoginAty when it is missing. The load callback and
 * the click handlers share the like state in isZhan and the "login" preferences. Every request
 * carries the isok body parameter from Head.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.HtmlUtils;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class GameArticle1Aty extends BaseActivity implements View.OnClickListener {
	private View comment, submit, article_collect, article_share;
	private TextView source, title, time;
	private WebView content;
	private ProgressDialog mDialog, mDialog1;
	private String user_type, article_id;
	private int position;
	private SharedPreferences preferences;
	/**
	 * Set only in the successful load path of setData; onClick drops every click while it is
	 * false.
	 */
	private boolean succeed = false;// 判断数据是否获取成功
	/**
	 * Points at the most recently created instance; onCreate assigns it.
	 */
	public static GameArticle1Aty aty;
	/**
	 * isZhan of "0" means not yet liked, and any other value stops subPraise from posting; both
	 * fields are overwritten from the load response.
	 */
	private String isZhan = "0", isDianP = "0";

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause is called through reflection

		try {
			// Any reflection failure, such as a missing method, is printed and the pause continues
			// normally.
			Method method = content.getClass().getMethod("onPause");
			method.invoke(content);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override

	protected void onResume() {

		super.onResume();
		// WebView.onResume is called through reflection

		try {

			Method method = content.getClass().getMethod("onResume");

			method.invoke(content);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown runs.
		content.destroy();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_article);
		finID();
		setListener();
		// Neither dialog can be dismissed by the user; mDialog is reused by the load and comment
		// requests and is closed in their callbacks.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog1 = new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("\u7f51\u9875\u52a0\u8f7d\u4e2d...");
		article_id = getIntent().getStringExtra("id");
		// Becomes -1 when the extra is absent and is passed on unchanged to GameZhuanJia1Aty.
		position = getIntent().getIntExtra("position", -1);
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		user_type = preferences.getString("type", "");
		aty = this;
		// The share view starts hidden, although setListener still registers a click listener on
		// it.
		article_share.setVisibility(View.GONE);

		// The WebView settings are applied before setData starts the request, so they are in place
		// when the HTML is loaded.
		settype();

		setData();
	}

	/**
	 * The later NARROW_COLUMNS call replaces SINGLE_COLUMN, and the load callback sets
	 * SINGLE_COLUMN again after loading.
	 */
	private void settype() {
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true); // 可放大缩小
		webSettings.setSupportZoom(true);

		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	private void setData() {
		// The user id comes from preferences and is an empty string when nobody is logged in,
		// giving "?userid=".
		String url = Api.API + "/api/ViewBS/GetModel/" + article_id
				+ "?userid=" + preferences.getString("id", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(GameArticle1Aty.this, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01",
								Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseIinfo) {
						mDialog.dismiss();
						try {
							// The hit update is sent on every successful response before parsing,
							// so a visit is counted even when the body is then rejected.
							setHits();
							JSONObject object = new JSONObject(
									responseIinfo.result);
							object = object.getJSONObject("Nodes");
							// An ID RealValue of "-10" marks a refused load. A missing RealValue
							// falls back to "9999999" and the load proceeds, while a missing ID
							// node throws and ends in the catch below.
							if (object.optJSONObject("ID")
									.optString("RealValue", "9999999")
									.equals("-10")) {
								Toast.makeText(GameArticle1Aty.this,
										"\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
							} else {
								JSONObject Content = object
										.getJSONObject("Content");
								// Missing values default to "0", which leaves the article counted
								// as not liked.
								isZhan = object.optJSONObject("isZhan")
										.optString("RealValue", "0");
								isDianP = object.optJSONObject("isDianP")
										.optString("RealValue", "0");
								JSONObject Source = object
										.getJSONObject("author");
								String content_str = Content
										.getString("RealValue");

								content.getSettings().setDefaultTextEncodingName(
										"utf-8");

								// Entities are turned back into characters first, so
								// HtmlUtils.setJs receives real tags.
								content_str = HtmlEncode(content_str);

								content_str = setImgJs(content_str);

								// Using Api.API as the base URL lets relative links and images in
								// the body resolve against the server.
								content.loadDataWithBaseURL(Api.API,
										content_str, "text/html", "utf-8",
										null);

								content.getSettings().setLayoutAlgorithm(
										WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

								// JavaScript is switched on only after loadDataWithBaseURL has
								// been called.
								content.getSettings().setJavaScriptEnabled(true);

								source.setText("\u4f5c\u8005\uff1a"
										+ Source.getString("RealValue"));
								title.setText(object.getJSONObject("SystemName")
										.getString("RealValue"));
								// Only this line sets succeed, which unlocks the click handlers.
								succeed = true;

							}

						} catch (Exception e1) {
							// Any JSON error or missing node lands here; succeed stays false, so
							// the buttons keep doing nothing.
							Toast.makeText(GameArticle1Aty.this, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01",
									Toast.LENGTH_SHORT).show();
							e1.printStackTrace();
						}
					}

				});
	}

	private String setImgJs(String htmlBody) {
		String newHtmlContent = HtmlUtils.setJs(htmlBody);
		return newHtmlContent;
	}

	/**
	 * Replaces entity sequences with plain characters, one replace after another:
	 * "&lt;p&gt;a&nbsp;b" becomes "<p>a  b". A "<br/>" is turned into CRLF only when a space
	 * follows it.
	 */
	public static String HtmlEncode(String theString) {
		return theString.replace("&gt;", ">").replace("&lt;", "<")
				.replace("&nbsp;", "  ").replace("&amp;nbsp;", "  ")
				.replace("&quot;", "\"").replace("&#39;", "'")

				.replace("<br/> ", "\r\n");
	}

	private void setHits() {
		// The request is fire-and-forget: both callbacks are empty, so the result is never
		// checked.
		String url = Api.API + "/api/ViewBS/UpdateHits/" + article_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseIinfo) {
					}

					@Override
					public void onFailure(HttpException exception, String msg) {

					}
				});

	}

	private void finID() {
		comment = findViewById(R.id.article_comment_submit);
		submit = findViewById(R.id.article_submit);
		source = (TextView) findViewById(R.id.article_source);
		title = (TextView) findViewById(R.id.article_title);
		time = (TextView) findViewById(R.id.article_time);
		content = (WebView) findViewById(R.id.article_content);
		article_collect = findViewById(R.id.article_collect);
		article_share = findViewById(R.id.article_share);
		// article_reply is declared near the end of the class but is assigned here along with the
		// other views.
		article_reply = (EditText) findViewById(R.id.article_reply);

	}

	private void setListener() {
		comment.setOnClickListener(this);
		submit.setOnClickListener(this);
		article_share.setOnClickListener(this);
		article_collect.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Until setData succeeds, every tap is ignored without any message.
		if (succeed) {
			switch (v.getId()) {
			case R.id.article_comment_submit:
				Intent intent_comment = new Intent(this, CommentAty.class);
				intent_comment.putExtra("id", article_id);
				intent_comment.putExtra("type", "1");
				startActivity(intent_comment);
				break;
			case R.id.article_share:
				Intent intent = new Intent(this, GameZhuanJia1Aty.class);
				intent.putExtra("id", article_id);
				intent.putExtra("position", position);
				startActivity(intent);
				break;

			case R.id.article_collect:
				// The login check reads the "name" key, while submit checks the "id" key again
				// before posting.
				if (preferences.getString("name", "").equals("")) {
					Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55\uff01", Toast.LENGTH_SHORT).show();
					Intent intent_comment1 = new Intent(this, LoginAty.class);
					intent_comment1.putExtra("id", 1);
					startActivity(intent_comment1);
				} else {
					subPraise(article_id);

				}

				break;
			case R.id.article_submit:
				if (preferences.getString("name", "").equals("")) {
					Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55\uff01", Toast.LENGTH_SHORT).show();
					Intent intent_comment1 = new Intent(this, LoginAty.class);
					intent_comment1.putExtra("id", 1);
					startActivity(intent_comment1);
				} else {
					// Only a completely empty reply is rejected; text made only of spaces is sent.
					if (article_reply.getEditableText().toString().equals("")) {
						Toast.makeText(this, "\u8bf7\u8f93\u5165\u56de\u590d\u5185\u5bb9\uff01", Toast.LENGTH_SHORT)
								.show();

					} else {
						submit(article_reply.getEditableText().toString());

					}
				}
				break;
			}
		}

	}

	private void submit(String str) {
		String url = Api.API + "/api/ViewBS/Comment";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("isok", Head.isOk());
		String my_id = preferences.getString("id", "");
		// With no stored id the comment is not sent and the user is sent to LoginAty instead.
		if (my_id.equals("")) {
			Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55\uff01", Toast.LENGTH_SHORT).show();
			Intent intent_comment1 = new Intent(this, LoginAty.class);
			intent_comment1.putExtra("id", 1);
			startActivity(intent_comment1);
		} else {
			params.addBodyParameter("HFUserID", my_id);
			// Posts a top-level comment, with HFObject "-1", on behalf of the stored user.
			params.addBodyParameter("HFObject", "-1");
			params.addBodyParameter("Content", str);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u8bc4\u8bba...");
							mDialog.show();
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							mDialog.dismiss();
							Toast.makeText(GameArticle1Aty.this, "\u8bc4\u8bba\u5931\u8d25\uff01",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseIinfo) {
							mDialog.dismiss();
							// A body of "-10" or "0" counts as failure; any other body counts as
							// success and clears the reply box.
							if (responseIinfo.result.equals("-10")) {
								Toast.makeText(GameArticle1Aty.this, "\u8bc4\u8bba\u5931\u8d25\uff01",
										Toast.LENGTH_SHORT).show();
							} else if (responseIinfo.result.equals("0")) {
								Toast.makeText(GameArticle1Aty.this, "\u8bc4\u8bba\u5931\u8d25\uff01",
										Toast.LENGTH_SHORT).show();
							} else {
								article_reply.setText("");

								Toast.makeText(GameArticle1Aty.this, "\u8bc4\u8bba\u6210\u529f\uff01",
										Toast.LENGTH_SHORT).show();

							}

						}

					});
		}
	}

	private void subPraise(String id) {

		// Blocks a second like while isZhan is anything other than "0".
		if (!isZhan.equals("0")) {// 点赞
			Toast.makeText(this, "\u60a8\u5df2\u7ecf\u70b9\u8d5e\u8fc7\u8be5\u6587\u7ae0\u4e86\uff01", Toast.LENGTH_SHORT).show();

		} else {
			String url = Api.API + "/api/ViewBS/UpdateZambia/" + id
					+ "?userid=" + preferences.getString("id", "");
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			// This local dialog shadows the mDialog field, so the like request shows its own
			// dialog.
			final ProgressDialog mDialog = new ProgressDialog(this);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mDialog.setCancelable(false);
							mDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u70b9\u8d5e...");
							mDialog.show();
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							mDialog.dismiss();
							Toast.makeText(GameArticle1Aty.this, "\u70b9\u8d5e\u5931\u8d25\uff01",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseIinfo) {
							mDialog.dismiss();
							if (responseIinfo.result.equals("1")) {
								Toast.makeText(GameArticle1Aty.this, "\u70b9\u8d5e\u6210\u529f\uff01",
										Toast.LENGTH_SHORT).show();
								// Any value other than "0" blocks a repeat; "5555" keeps subPraise
								// from posting again for this screen.
								isZhan = "5555";
							} else {
								Toast.makeText(GameArticle1Aty.this, "\u70b9\u8d5e\u5931\u8d25\uff01",
										Toast.LENGTH_SHORT).show();
							}

						}

					});
		}

	}

	private EditText article_reply;

	/**
	 * Public setter that lets other classes overwrite isDianP, for example through the static aty
	 * reference.
	 */
	public void setisDianP(String str) {// 修改点评状态
		this.isDianP = str;
	}
}
