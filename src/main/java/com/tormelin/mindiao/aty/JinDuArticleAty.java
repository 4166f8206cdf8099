/*
 * Shows one article loaded by the "id" extra and lets a logged-in user comment on it or like it.
 * setData posts to the model endpoint. On success it fires a separate hit-count request, reads the
 * like flags, decodes the HTML body, passes it through HtmlUtils.setJs, and loads it into the
 * WebView with Api.API as base. The succeed flag, set only after a full parse, gates every button
 * in onClick. Comments and likes each post their own request, and like state is kept in isZhan so
 * a repeat tap is refused locally. The current instance is also published through the static aty
 * field.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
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

public class JinDuArticleAty extends BaseActivity implements View.OnClickListener {
	private View comment;
	private View submit;
	private TextView source;
	private TextView title;
	private TextView time;
	private WebView content;
	private String article_id;
	private ProgressDialog mDialog1;
	private ProgressDialog mDialog;
	private PopupWindow part_pwd;
	private View article_collect;
	private View article_share;
	private EditText article_reply;
	private SharedPreferences preferences;
	/**
	 * Assigned in onCreate and never cleared in the code shown, so it keeps pointing at the most
	 * recently created screen.
	 */
	public static JinDuArticleAty aty;
	private String user_type;
	/**
	 * Stays false until the article body is parsed and loaded; while false, all taps in onClick do
	 * nothing.
	 */
	private boolean succeed = false;
	/**
	 * "0" means not yet liked; any other value makes subPraise refuse with a toast. It is
	 * overwritten from the server's isZhan node.
	 */
	private String isZhan = "0";
	private String isDianP = "0";
	/**
	 * Set from the "position" extra, with -1 when absent, and only forwarded to GameZhuanJia1Aty.
	 */
	private int position;
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The WebView's onPause is called by reflection; any lookup or invoke error is caught
			// and only logged, so the activity's own pause always proceeds.
			content.getClass().getMethod("onPause").invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		setContentView(R.layout.game_article);
		finID();
		setListener();
		
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		
		mDialog1 = new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("网页加载中...");

		article_id = getIntent().getStringExtra("id");
		position = getIntent().getIntExtra("position", -1);
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		user_type = preferences.getString("type", "");
		aty = this;

		// Hidden at start, so the share branch in onClick is reachable only if something else
		// makes the view visible.
		article_share.setVisibility(View.GONE);
		
		settype();
		setData();
		
	}
	
	/**
	 * Layout algorithm calls override each other, and the last one wins: here NARROW_COLUMNS
	 * replaces SINGLE_COLUMN, and setData sets SINGLE_COLUMN again after loading.
	 */
	private void settype(){
		WebSettings wb = content.getSettings();
		wb.setJavaScriptCanOpenWindowsAutomatically(true);
		wb.setUseWideViewPort(true);
		wb.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb.setAllowFileAccess(true);
		wb.setBuiltInZoomControls(true);
		wb.setSupportZoom(true);
		wb.setLoadWithOverviewMode(true);
		wb.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	private void setData() {
		// The userid comes from the "login" preferences and is an empty string when nobody is
		// logged in.
		String url = Api.API + "/api/ViewBS/GetModel/" + article_id + "?userid="
				+ preferences.getString("id", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("数据加载中...");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(JinDuArticleAty.this, "数据加载失败！", Toast.LENGTH_SHORT)
								.show();
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						try {
							// Sent on every successful reply before the body is checked, so the
							// hit count rises even when the article then fails to parse.
							setHits();
							JSONObject jsonObject = new JSONObject(arg0.result);
							// Each field is an object whose value sits under "RealValue"; if the
							// "ID", "isZhan" or "isDianP" object is missing, optJSONObject returns
							// null and the chained call throws into the catch below, giving the
							// failure toast.
							JSONObject nodes = jsonObject
									.getJSONObject("Nodes");
							// 判断返回json正常否
							if (nodes.optJSONObject("ID").optString("RealValue","9999999").equals("-10")) {
								Toast.makeText(JinDuArticleAty.this, "数据加载失败！",
										Toast.LENGTH_SHORT).show();
							} else {
								JSONObject jsonObject2 = nodes
										.getJSONObject("Content");
								isZhan = nodes.optJSONObject("isZhan").optString("RealValue", "0");
								isDianP = nodes.optJSONObject("isDianP").optString("RealValue", "0");
								JSONObject jsonObject3 = nodes
										.getJSONObject("author");

								String content_str = jsonObject2
										.getString("RealValue");

								// 将image进行字符串处理
								content.getSettings().setDefaultTextEncodingName("utf-8"); 								
								
								// Entities are decoded before HtmlUtils.setJs runs, so that step
								// sees real tags rather than escaped ones.
								content_str = HtmlEncode(content_str);
								content_str = setImgJs(content_str);
								
								System.out.println("content_str==" + content_str);
								// html设置
								content.loadDataWithBaseURL(Api.API, content_str, "text/html", "utf-8", null);
								
								content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								content.getSettings().setJavaScriptEnabled(true);
								
								source.setText("作者："
										+ jsonObject3.getString("RealValue"));
								title.setText(nodes.getJSONObject("SystemName")
										.getString("RealValue"));

								// Set only after every field above has been read without throwing.
								succeed = true;
							}
						} catch (Exception e) {
							Toast.makeText(JinDuArticleAty.this, "数据加载失败！",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

				});
	}
	
	/**
	 * Public so that other code can update the value after this screen has loaded it from the
	 * server.
	 */
	public void setisDianP(String isDianP){
		this.isDianP = isDianP;
	}
	
	private String setImgJs(String html){
		String newHtmlContent  = HtmlUtils.setJs(html);
		return newHtmlContent;
	}
	
	/**
	 * Turns entities back into characters despite its name. The replacements run in order, so
	 * "&lt;br/&gt; " first becomes "<br/> " and then a CRLF; "<br/>" with no trailing space is
	 * left unchanged.
	 */
	public static String HtmlEncode(String theString) { 
        theString = theString.replace("&gt;", ">"); 
        theString = theString.replace("&lt;", "<"); 
        theString = theString.replace("&nbsp;", "  "); 
        theString = theString.replace("&amp;nbsp;", "  "); 
        theString = theString.replace("&quot;", "\""); 
        theString = theString.replace("&#39;", "'"); 
        theString = theString.replace("<br/> ", "\r\n"); 
        return theString; 
	}

	/**
	 * Fire-and-forget: both callbacks are empty, so a failed hit update is never shown or retried.
	 */
	private void setHits() {
		String url = Api.API + "/api/ViewBS/UpdateHits/" + article_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams pams = new RequestParams();
		pams.addBodyParameter("SystemParentID", article_id);
		pams.addBodyParameter("isok", Head.isOk());

		httpUtils.send(HttpRequest.HttpMethod.POST, url, pams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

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
		// Taps before a successful load are ignored silently, with no toast.
		if (succeed) {
			switch (v.getId()) {
			case R.id.article_comment_submit:
				Intent intent = new Intent(this, CommentAty.class);
				intent.putExtra("id", article_id);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.article_submit:
				// Login is judged by the stored "name"; submit() then checks the stored "id"
				// separately, so either one being empty sends the user to LoginAty.
				if (preferences.getString("name", "").equals("")) {
					Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent intent2 = new Intent(this, LoginAty.class);
					intent2.putExtra("id", 1);
					startActivity(intent2);
				}else{
					// Only an exactly empty string is rejected; text made only of spaces is sent
					// unchanged.
					if (article_reply.getEditableText().toString().equals("")) {
						Toast.makeText(this, "请输入回复内容！", Toast.LENGTH_SHORT)
								.show();
					} else {
						submit(article_reply.getEditableText().toString());
					}	
				}
				break;
			case R.id.article_share:
				Intent shareIntent = new Intent(this,GameZhuanJia1Aty.class);
				shareIntent.putExtra("id", article_id);
				shareIntent.putExtra("position", position);
				startActivity(shareIntent);
				break;
			case R.id.article_collect:
				if (preferences.getString("name", "").equals("")) {
					Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent intent2 = new Intent(this, LoginAty.class);
					intent2.putExtra("id", 1);
					startActivity(intent2);
				} else {
					subPraise(article_id);
				}
				break;
			}
		}
	}

	/**
	 * Builds the base parameters first, but sends nothing if no user id is stored; in that case it
	 * redirects to login instead.
	 */
	private void submit(String content) {
		String url = Api.API + "/api/ViewBS/Comment";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams pams = new RequestParams();
		pams.addBodyParameter("SystemParentID", article_id);
		pams.addBodyParameter("isok", Head.isOk());

		String id = preferences.getString("id", "");

		if (id.equals("")) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(this, LoginAty.class);
			intent2.putExtra("id", 1);
			startActivity(intent2);
		} else {
			pams.addBodyParameter("HFUserID", id);
			pams.addBodyParameter("HFObject", "-1");
			pams.addBodyParameter("Content", content);

			httpUtils.send(HttpRequest.HttpMethod.POST, url, pams,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mDialog.setMessage("正在提交评论...");
							mDialog.show();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mDialog.dismiss();
							Toast.makeText(JinDuArticleAty.this, "评论失败！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog.dismiss();
							// The body is compared as plain text: "-10" or "0" means failure, and
							// anything else counts as success and clears the reply box.
							if (arg0.result.equals("-10")) {
								Toast.makeText(JinDuArticleAty.this, "评论失败！",
										Toast.LENGTH_SHORT).show();
							} else if (arg0.result.equals("0")) {
								Toast.makeText(JinDuArticleAty.this, "评论失败！",
										Toast.LENGTH_SHORT).show();
							} else {
								article_reply.setText("");
								Toast.makeText(JinDuArticleAty.this, "评论成功！",
										Toast.LENGTH_SHORT).show();								
							}
						}
					});
		}
	}

	private void subPraise(String id) {
		// Checked locally before any request, using the value from the server or the one set after
		// a like that succeeded earlier.
		if (!isZhan.equals("0")) {
			Toast.makeText(this, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
		} else {
			String url = Api.API + "/api/ViewBS/UpdateZambia/" + id + "?userid="
					+ preferences.getString("id", "");

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			// A new local dialog shadows the mDialog field, so the like request never shares a
			// dialog with loading or commenting.
			final ProgressDialog mDialog = new ProgressDialog(this);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mDialog.setCancelable(false);
							mDialog.setMessage("正在提交点赞...");
							mDialog.show();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mDialog.dismiss();
							Toast.makeText(JinDuArticleAty.this, "点赞失败！",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog.dismiss();

							if (arg0.result.equals("1")) {
								Toast.makeText(JinDuArticleAty.this, "点赞成功！",
										Toast.LENGTH_SHORT).show();
								// Any value other than "0" blocks further likes for the rest of
								// this screen's life.
								isZhan = "5555";
							} else {
								Toast.makeText(JinDuArticleAty.this, "点赞失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
}
