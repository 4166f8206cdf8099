/*
 * Shows one article fetched by the id passed in the intent. onCreate binds views and dialogs, then
 * setData posts to the ViewBS GetModel endpoint; on a good reply it renders the Content node in
 * the WebView, fills author and title, and stores isZhan and isDianP. Setting succeed is what lets
 * onClick act. A separate request bumps the hit count each time a reply arrives, and its result is
 * ignored. subPraise sends a like at most once per screen, using isZhan as the already-liked flag,
 * so it only runs after a successful load.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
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
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.fp.api.ConstantSMS;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.HtmlUtils;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;

public class LHArticleAty extends BaseActivity implements View.OnClickListener {

	private View comment, submit;
	private TextView source, title, time;
	private WebView content;
	private View article_collect, article_share, article_buttom;
	private String user_type;
	private EditText article_reply;
	private String article_id,isDianP="0";// 文章id
	private String isZhan="0";
	private int position;// 点击的文章是第几个
	private ProgressDialog mDialog, mDialog1;
	private PopupWindow part_pwd;

	/**
	 * Turns HTML entities back into characters and turns "<br/> " (with its trailing space) into
	 * CRLF. Order matters here: &gt; and &lt; are replaced before &amp;, so "&amp;lt;" ends as
	 * "&lt;" and not "<". "&nbsp;" becomes two spaces.
	 */
	public static String HtmlEncode(String str) {
		str = str.replace("&gt;", ">");
		str = str.replace("&lt;", "<");
		str = str.replace("&nbsp;", "  ");
		str = str.replace("&amp;", "&");
		str = str.replace("&quot;", "\"");
		str = str.replace("&92;", "\\");
		str = str.replace("&#39;", "'");
		str = str.replace("<br/> ", "\r\n");
		return str;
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
		article_buttom = findViewById(R.id.article_buttom);
		article_reply = (EditText) findViewById(R.id.article_reply);
		article_collect.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_article);
		// Views must be bound before setListener and settype, because both dereference them.
		finID();
		setListener();
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog1 = new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("网页加载中...");
		// This is null when the caller passes no "id" extra, and string concatenation then puts
		// "null" into the request URLs.
		article_id = getIntent().getStringExtra("id");
		position = getIntent().getIntExtra("position", -1);	
		// Publishes this instance through the static aty field.
		aty = this;
		article_share.setVisibility(View.GONE);
		article_buttom.setVisibility(View.GONE);
		settype();
		setData();
	}

	private void setData() {
		// Falls back to user id "30" when no user id is set, giving for example
		// .../GetModel/12?userid=30.
		String myid="30";
		if(ConstantSMS.newIntent().getUserID()!=null){
			myid=ConstantSMS.newIntent().getUserID();
		}
		String str = Api.APInew + "/api/ViewBS/GetModel/" + article_id+"?userid="+myid;
		System.out.println("str===" + str);
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, str, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						System.out.println("paramAnonymousString==="
								+ arg1);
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
						String t = arg0.result;
						System.out.println("t===" + t);
						try {
							// The hit count is sent before parsing, so every successful HTTP reply
							// counts a view even if the body later fails to parse.
							setHits();
							JSONObject object = new JSONObject(t)
									.getJSONObject("Nodes");
							// An ID RealValue of "-10" is treated as a failed load. A missing ID
							// node makes optJSONObject return null, which throws here and reaches
							// the catch with the same toast.
							if (object.optJSONObject("ID").optString(
									"RealValue", "9999999").equals("-10")) {
								Toast.makeText(LHArticleAty.this, "数据加载失败！",
										Toast.LENGTH_SHORT).show();
							} else {

								JSONObject contentObject = object
										.getJSONObject("Content");
								// A missing RealValue keeps "0", which subPraise reads as not yet
								// liked. A missing isZhan or isDianP node throws, just like a
								// missing ID.
								isZhan=object.optJSONObject("isZhan").optString("RealValue", "0");
								isDianP=object.optJSONObject("isDianP").optString("RealValue", "0");
								JSONObject authorObject = object
										.getJSONObject("author");
								String content1 = contentObject
										.getString("RealValue");
								content.getSettings().setDefaultTextEncodingName(
										"utf-8");
								// The body is decoded, passed through HtmlUtils.setJs, then loaded
								// with Api.APInew as the base URL, so relative paths resolve
								// against the API host.
								String content1str = HtmlEncode(content1);
								content1str = setImgJs(content1str);
								content.loadDataWithBaseURL(Api.APInew,
										content1str, "text/html", "utf-8", null);
								content.getSettings()
										.setLayoutAlgorithm(
												WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								content.getSettings().setJavaScriptEnabled(true);
								source.setText("作者："
										+ authorObject.getString("RealValue"));
								title.setText(object.getJSONObject("SystemName")
										.getString("RealValue"));
								// This is set only after the whole page has been filled in; until
								// then onClick ignores every tap.
								succeed=true;
							}
						} catch (Exception e) {
							Toast.makeText(LHArticleAty.this, "数据加载失败！",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
	}

	// 设置点击量
	private void setHits() {
		// The hit-count POST is fire-and-forget: both callbacks are empty, so a failure is silent.
		String str = Api.APInew + "/api/ViewBS/UpdateHits/"+article_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, str, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});
	}

	// 替换网页中的图片地址
	private String setImgJs(String str) {
		String str2 = HtmlUtils.setJs(str);
		return str2;
	}

	private void setListener() {
		comment.setOnClickListener(this);
		submit.setOnClickListener(this);
		article_share.setOnClickListener(this);
		article_collect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(!succeed) return;
		// Only the collect view has an action. Clicks on comment, submit and share fall to default
		// and do nothing.
		switch (v.getId()) {
		case R.id.article_collect:
			subPraise(article_id);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs before setData, so zoom is already enabled when content loads.
	 */
	private void settype() {
		WebSettings mWebSettings = content.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
	}

	public static LHArticleAty aty;
	private boolean succeed = false;

	// 点赞
	private void subPraise(final String id) {
		// Any value other than "0" counts as liked, whether it came from the server or from the
		// "5555" set below after a successful like.
		if(!isZhan.equals("0"))
		{
			Toast.makeText(this, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
		}else
		{
			String URL = Api.APInew + "/api/ViewBS/UpdateZambia/" + id+"?userid="+ConstantSMS.newIntent().getUserID();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			// A new dialog is made for each request; onStart shows it and either outcome dismisses
			// it.
			final ProgressDialog progressDialog = new ProgressDialog(LHArticleAty.this);
			httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progressDialog.dismiss();
							Toast.makeText(LHArticleAty.this, "点赞失败！", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onStart() {
							super.onStart();
							progressDialog.setCancelable(false);
							progressDialog.setMessage("正在提交点赞...");
							progressDialog.show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> res) {
							progressDialog.dismiss();
							// Only a body of exactly "1" counts as success.
							if (res.result.equals("1")) {
								Toast.makeText(LHArticleAty.this, "点赞成功！",
										Toast.LENGTH_SHORT).show();
								// Marks the article as liked locally, so a second tap stops at the
								// check above without sending a request.
								isZhan="5555";
							} else {
								Toast.makeText(LHArticleAty.this, "点赞失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

}
