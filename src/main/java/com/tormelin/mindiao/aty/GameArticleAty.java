package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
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

//关于的文章页
public class GameArticleAty extends BaseActivity implements View.OnClickListener {
	private String article_id;
	private TextView source, title, time;
	private WebView content;
	private ProgressDialog mDialog, mDialog1;
	private SharedPreferences preferences;
	private String user_type;
	private View article_collect;
	private View article_share;
	private View comment;
	private View submit;
	private PopupWindow part_pwd;
	private EditText article_reply;
	private boolean succeed = false;
	private String isZhan = "0";

	@Override
	protected void onPause() {
		super.onPause();

		try {
			content.getClass().getMethod("onPause")
					.invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			content.getClass().getMethod("onResume")
					.invoke(content, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		content.destroy();
		super.onDestroy();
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
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		user_type = preferences.getString("type", "");
		article_share.setVisibility(View.GONE);
		settype();
		setData();
		content.setWebChromeClient(new WebChromeClient() {
			public void onCloseWindow(WebView w) {
				super.onCloseWindow(w);
				return;
			}

			// 当前进度
			public void onProgressChanged(WebView view, int newProgress) {
				onCloseWindow(view);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void settype() {
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 让JavaScript自动打开窗口，默认为false。在JavaScript中，window.open()可以打开新窗口。
		webSettings.setUseWideViewPort(true);// 适应分辨率
		webSettings
				.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setAllowFileAccess(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings
				.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置webview推荐使用的窗口
	}

	private void setData() {
		String url = Api.API + "/api/ViewBS/GetModel/" + article_id + "?userid="
				+ preferences.getString("id", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("数据加载中...");
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(GameArticleAty.this, "数据加载失败！", Toast.LENGTH_SHORT)
								.show();
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						try {
							setHits();
							JSONObject object2 = new JSONObject(arg0.result)
									.getJSONObject("Nodes");
							if (object2.optJSONObject("ID")
									.optString("RealValue", "9999999")
									.equals("-10")) {
								Toast.makeText(GameArticleAty.this, "数据加载失败！",
										Toast.LENGTH_SHORT).show();
							} else {
								JSONObject Content = object2
										.getJSONObject("Content");
								isZhan = object2.optJSONObject("isZhan")
										.optString("RealValue", "0");
								JSONObject Source = object2
										.getJSONObject("author");
								String content_str = Content
										.getString("RealValue");
								content.getSettings().setDefaultTextEncodingName(
										"utf-8");
								content_str = HtmlEncode(content_str);
								content_str = setImgJs(content_str);
								content.loadDataWithBaseURL(Api.API,
										content_str, "text/html", "utf-8", null);
								content.getSettings()
										.setLayoutAlgorithm(
												WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 如果不设置WebView则仍然是默认状态缩小适应页面的方式显示
								content.getSettings().setJavaScriptEnabled(true);// 支持js
								source.setText("作者："
										+ Source.getString("RealValue"));
								title.setText(object2.getJSONObject("SystemName")
										.getString("RealValue"));
								succeed = true;
							}
						} catch (Exception e) {
							Toast.makeText(GameArticleAty.this, "数据加载失败！", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}
					}
				});
	}

	private String setImgJs(String html) {
		String newHtmlContent = HtmlUtils.setJs(html);
		return newHtmlContent;
	}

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

	private void setHits() {
		String url = Api.API + "/api/ViewBS/UpdateHits/" + article_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params,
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
		if (succeed) {
			switch (v.getId()) {
			case R.id.article_comment_submit:
				Intent intent = new Intent(this, CommentAty.class);
				intent.putExtra("id", article_id);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.article_share:
				Intent zjIntent = new Intent(this, GameZhuanJiaAty.class);
				zjIntent.putExtra("id", article_id);
				zjIntent.putExtra("type", "1");
				startActivity(zjIntent);
				break;
			case R.id.article_collect:
				if (preferences.getString("name", "").equals("")) {
					Toast.makeText(GameArticleAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent intent2 = new Intent(this, LoginAty.class);
					intent2.putExtra("id", 1);
					startActivity(intent2);
				} else {
					subPraise(article_id);
				}
				break;
			case R.id.article_submit:
				if (preferences.getString("name", "").equals("")) {
					Toast.makeText(GameArticleAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
					Intent intent2 = new Intent(this, LoginAty.class);
					intent2.putExtra("id", 1);
					startActivity(intent2);
				} else {
					if (article_reply.getEditableText().toString().equals("")) {
						Toast.makeText(GameArticleAty.this, "请输入回复内容！", Toast.LENGTH_SHORT)
								.show();
					} else {
						submit(article_reply.getEditableText().toString());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void submit(String Content) {
		String url = Api.API + "/api/ViewBS/Comment";
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("isok", Head.isOk());
		String my_id = preferences.getString("id", "");
		if (my_id.equals("")) {
			Toast.makeText(GameArticleAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(this, LoginAty.class);
			intent2.putExtra("id", 1);
			startActivity(intent2);
		} else {
			params.addBodyParameter("HFUserID", my_id);
			params.addBodyParameter("HFObject", "-1");
			params.addBodyParameter("Content", Content);
			utils.send(HttpRequest.HttpMethod.POST, url, params,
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
							Toast.makeText(GameArticleAty.this, "评论失败！", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog.dismiss();
							if (arg0.result.equals("-10")) {
								Toast.makeText(GameArticleAty.this, "评论失败！", Toast.LENGTH_SHORT)
										.show();
							} else {
								if (arg0.result.equals("0")) {
									Toast.makeText(GameArticleAty.this, "评论失败！",
											Toast.LENGTH_SHORT).show();
								} else {
									article_reply.setText("");
									Toast.makeText(GameArticleAty.this, "评论成功！",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

		}
	}

	private void subPraise(String DataID) {
		if (isZhan.equals("0")) {
			String url = Api.API + "/api/ViewBS/UpdateZambia/" + DataID + "?userid="
					+ preferences.getString("id", "");
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			final ProgressDialog mDialog = new ProgressDialog(this);
			utils.send(HttpRequest.HttpMethod.POST, url, params,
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
							Toast.makeText(GameArticleAty.this, "点赞失败！", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog.dismiss();
							if (arg0.result.equals("1")) {
								Toast.makeText(GameArticleAty.this, "点赞成功！", Toast.LENGTH_SHORT)
										.show();
								isZhan = "5555";
							} else {
								Toast.makeText(GameArticleAty.this, "点赞失败！", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		} else {
			Toast.makeText(GameArticleAty.this, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
		}
	}

}
