/*
 * Shows one article's detail screen. onCreate reads the article id from the intent and the login
 * preferences, then setData posts for the article. On success it records a hit, takes the
 * article's HTML through HtmlEncode and setImgJs, and loads it into the WebView. The succeed flag
 * gates all clicks, so liking is possible only after a successful load. isZhan carries the like
 * state from the server, and subPraise changes it locally. mDialog is shared by the article load
 * and the comment submission.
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
import android.widget.PopupWindow;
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

public class LHArticleAty extends BaseActivity implements View.OnClickListener {

	private TextView source;
	private TextView title;
	private TextView time;
	private String article_id;// view文章id
	private WebView content;
	private ProgressDialog mDialog;
	private ProgressDialog mDialog1;
	/**
	 * Both flags are read from each field's RealValue in the article response and default to "0"
	 * when it is absent.
	 */
	private String isDianP = "0";
	private String isZhan = "0";// 0 没点赞，5555刚点过赞
	private EditText article_reply;
	private View article_collect;
	private View comment;// 评论view
	private View submit; // 提交view
	private View article_share;
	private PopupWindow part_pwd;
	private SharedPreferences preferences;
	private String user_type;
	/**
	 * Becomes true only after the content and header fields are filled; it never goes back to
	 * false.
	 */
	private boolean succeed;// 标识文章详情是否获取成功，true为成功
	private int posiotion;
	/**
	 * Static reference assigned in onCreate, so it holds the most recently created instance.
	 */
	public static LHArticleAty aty;
	private View article_buttom;

	public LHArticleAty() {
		super();
		succeed = false;
	}

	/**
	 * Applies a fixed chain of literal replacements, one pass each, in this order. Because "&amp;"
	 * is handled after "&lt;", "&amp;lt;" ends as "&lt;", not "<". "&nbsp;" becomes two spaces.
	 * Only "<br/>" followed by a space becomes CRLF; a bare "<br/>" stays.
	 */
	public static String HtmlEncode(String content) {

		content = content.replace("&gt;", ">");

		content = content.replace("&lt;", "<");

		content = content.replace("&nbsp;", "  ");

		content = content.replace("&amp;", "&");

		content = content.replace("&quot;", "\"");

		content = content.replace("&92;", "\\");

		content = content.replace("&#39;", "'");
		content = content.replace("<br/> ", "\r\n");

		return content;
	}

	/**
	 * 初始化控件
	 */
	private void finID() {
		comment = findViewById(R.id.article_comment_submit);

		submit = findViewById(R.id.article_submit);

		source = (TextView) findViewById(R.id.article_source);

		title = (TextView) findViewById(R.id.article_title);
		time = (TextView) findViewById(R.id.article_time);
		content = (WebView) findViewById(R.id.article_content);
		article_collect = findViewById(R.id.article_collect);
		article_share = findViewById(R.id.article_share);
		article_buttom = findViewById(R.id.article_buttom);

		article_reply = (EditText) findViewById(R.id.article_reply);
	}

	/**
	 * 获取文章内容
	 */
	private void setData() {

		// The user id comes from the "id" preference, with "26" used when none is stored.
		String url = Api.API + "/api/ViewBS/GetModel/" + article_id+"?userid="+preferences.getString("id", "26");
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("isok", Head.isOk());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(LHArticleAty.this, "数据加载失败！",
								Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("数据加载中...");
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						try {

							// Runs on every successful HTTP response, before parsing, so a hit is
							// recorded even when the body then reports failure or fails to parse.
							setHits();// 添加人气方法
							JSONObject temp = new JSONObject(arg0.result)
									.getJSONObject("Nodes");

							// A RealValue of "-10" is reported as a failure. A missing RealValue
							// defaults to "9999999", which does not match, so loading continues. A
							// missing "ID" node makes optJSONObject return null, and the resulting
							// exception lands in the catch below.
							if (temp.optJSONObject("ID")
									.optString("RealValue", "9999999")
									.equals("-10")) {
								Toast.makeText(LHArticleAty.this, "数据加载失败！",
										Toast.LENGTH_SHORT).show();
							} else {
								JSONObject content_temp = temp
										.getJSONObject("Content");
								isZhan = temp.optJSONObject("isZhan")
										.optString("RealValue", "0");
								isDianP = temp.optJSONObject("isDianP")
										.optString("RealValue", "0");
								JSONObject ly_temp = temp
										.getJSONObject("author");
								String my_content = content_temp
										.getString("RealValue");
								content.getSettings().setDefaultTextEncodingName("utf-8") ;  
								my_content = HtmlEncode(my_content);
								 my_content = setImgJs(my_content);
								 // Api.API is the base URL, so relative links and images in the
								 // article resolve against the server.
								 content.loadDataWithBaseURL(
										 Api.API,//第一个参数是资源链接的基本URL
										 my_content,//第二个HTML字符串
										 "text/html",//第三个为显示类型
										 "utf-8",//第四个为编码
										 null);
								content.getSettings().setLayoutAlgorithm(
										WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								// JavaScript is needed for the image click script that setImgJs
								// inserts to run.
								content.getSettings().setJavaScriptEnabled(true);
								source.setText("作者："+ly_temp.getString("RealValue"));
								title.setText(temp.getJSONObject("SystemName")
										.getString("RealValue"));
								// Set last, so any exception thrown while filling the fields
								// leaves clicks disabled.
								succeed = true;
							}
						} catch (Exception e) {
							Toast.makeText(LHArticleAty.this, "数据加载失败！",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
	}

	// 文章阅读量+1
	private void setHits() {

		// Fire-and-forget: both callbacks are empty, so a failed hit update is not noticed.
		String url = Api.API + "/api/ViewBS/UpdateHits/" + article_id;
		HttpUtils http = new HttpUtils();

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("SystemParentID", article_id);

		rp.addBodyParameter("isok", Head.isOk());
		http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
		});
	}

	/**
	 * 为文章中的图片添加点击事件
	 */
	private String setImgJs(String s) {
		s = HtmlUtils.setJs(s);
		return s;
	}

	private void setListener() {
		comment.setOnClickListener(this);
		submit.setOnClickListener(this);
		article_share.setOnClickListener(this);
		article_collect.setOnClickListener(this);
	}

	/**
	 * 设置WebView
	 */
	private void settype() {
		
		WebSettings webSettings = this.content.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}

	/**
	 * Sends a request only while isZhan is "0". After a reply of "1" it sets "5555", so later taps
	 * are refused locally without a request. A server-reported value other than "0" also blocks
	 * the request.
	 */
	private void subPraise(String id) {
		if (isZhan.equals("0")) {
			String url = Api.API + "/api/ViewBS/UpdateZambia/" + id + "?userid="
					+ preferences.getString("id", "26");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			// A separate non-cancelable dialog is created for each call; it shadows the mDialog1
			// field.
			final ProgressDialog mDialog1 = new ProgressDialog(this);

			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mDialog1.dismiss();
							Toast.makeText(LHArticleAty.this, "点赞失败！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onStart() {
							super.onStart();
							mDialog1.setCancelable(false);
							mDialog1.setMessage("正在提交点赞...");
							mDialog1.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog1.dismiss();
							// Success only when the body is exactly "1"; any other body counts as
							// a failure.
							if (arg0.result.equals("1")) {
								Toast.makeText(LHArticleAty.this, "点赞成功！",
										Toast.LENGTH_SHORT).show();
								isZhan = "5555";
							} else
								Toast.makeText(LHArticleAty.this, "点赞失败！",
										Toast.LENGTH_SHORT).show();
						}
					});

		} else
			Toast.makeText(LHArticleAty.this, "您已经点赞过该文章了！",
					Toast.LENGTH_SHORT).show();

	}

	/**
	 * 提交评论
	 * 
	 * @param s
	 */
	private void submit(String s) {

		// Posts the reply text for this article as the stored user.
		String url = Api.API + "/api/ViewBS/Comment";
		HttpUtils http = new HttpUtils();

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("SystemParentID", article_id);
		rp.addBodyParameter("isok", Head.isOk());
		String user_id = preferences.getString("id", "26");
		// An empty stored id sends the user to LoginAty with extra "id" = 1 instead of posting.
		if (user_id.equals("")) {
			Toast.makeText(LHArticleAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(LHArticleAty.this, LoginAty.class);
			intent.putExtra("id", 1);
			startActivity(intent);
		} else {
			rp.addBodyParameter("HFUserID", user_id);
			rp.addBodyParameter("HFObject", "-1");
			rp.addBodyParameter("Content", s);
			http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					mDialog.dismiss();
					Toast.makeText(LHArticleAty.this, "评论失败！",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onStart() {
					super.onStart();
					mDialog.setMessage("正在提交评论...");
					mDialog.show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					mDialog.dismiss();
					// Bodies "-10" and "0" mean failure. Any other body counts as success and
					// clears the reply box.
					if (arg0.result.equals("-10"))
						Toast.makeText(LHArticleAty.this, "评论失败！",
								Toast.LENGTH_SHORT).show();
					else if (arg0.result.equals("0"))
						Toast.makeText(LHArticleAty.this, "评论失败！",
								Toast.LENGTH_SHORT).show();
					else {
						article_reply.setText("");
						Toast.makeText(LHArticleAty.this, "评论成功！",
								Toast.LENGTH_SHORT).show();
					}
				}

			});
		}

	}

	@Override
	public void onClick(View arg0) {
		// Clicks are ignored until the article has loaded. Only the collect view is handled, and
		// it triggers a like.
		if (succeed) {
			switch (arg0.getId()) {
			case R.id.article_collect:
				subPraise(article_id);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_article);
		finID();// 初始化控件
		setListener();
		// Shared by setData and submit; each sets its own message in onStart.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog1 = new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("网页加载中...");
		article_id = getIntent().getStringExtra("id");
		// Defaults to -1 when the intent has no "position".
		posiotion = getIntent().getIntExtra("position", -1);
		preferences = LHArticleAty.this.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		user_type = preferences.getString("type", "");
		aty = LHArticleAty.this;
		// The share and bottom bar views are hidden, although their listeners are still set.
		article_share.setVisibility(View.GONE);
		article_buttom.setVisibility(View.GONE);
		// settype must run after finID, since it reads the WebView's settings.
		settype();// 设置WebView缩放
		setData();// 获取文章详情

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Calls the WebView's own onPause by reflection when the activity pauses. Any lookup
			// or invoke exception is printed and ignored; onResume below mirrors this.
			content.getClass()
					.getMethod("onPause", (Class[]) null)
					.invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			content.getClass()
					.getMethod("onResume", (Class[]) null)
					.invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
