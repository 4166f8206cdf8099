/*
 * Shows one article in a WebView, loading the URL passed in the intent extras "id", "url" and
 * "title", and switches between a loading view and a failure view as the page loads. Until a load
 * succeeds, the comment, share, collect and reply buttons do nothing. Replying and collecting read
 * the "login" preferences for a user name and id, then POST to endpoints under Api.API through
 * xUtils HttpUtils, sharing one progress dialog and reporting each result with a toast. A separate
 * path fetches the article as JSON, records a hit and renders the HTML into the same WebView. The
 * lifecycle methods pause and resume the WebView, and on destroy they clear cookies and the cache.
 */
package com.tormelin.mindiao.news.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.aty.CommentAty;
import com.tormelin.mindiao.aty.LoginAty;
import com.tormelin.mindiao.aty.MyCollectAty;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.HtmlUtils;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;

/**
 * Click handling is centralised in onClick, and every button is registered in setListener.
 */
public class YueBaoWebAty extends BaseActivity implements OnClickListener {
	private WebView content;
	private TextView time, source, title;
	/**
	 * Only comment, submit, article_share and article_collect get this activity as their click
	 * listener.
	 */
	private View submit, comment, article_collect, article_share;
	private EditText article_reply;
	private PopupWindow part_pwd;
	private ProgressDialog mDialog;
	private String article_id,articleurl,article_title;
	/**
	 * Gate for onClick: it becomes true when a page finishes without a recorded error and
	 * articleurl is non-empty, or when the JSON article parses fully.
	 */
	private boolean succeed = false;
	int i = 0;
	SharedPreferences preferences;
	//加载进度框
	private View load_fail,loadding;
	// 记住出错页面的链接
		private String myfailingUrl;

	/**
	 * Both popup builders reassign this field, so it always holds the most recently created popup.
	 */
	@SuppressLint("NewApi")  
	@Override
	protected void onPause() {
		super.onPause();
		try {  
			// WebView.onPause is looked up by name through reflection. If the lookup or the call
			// throws, the exception is printed and the activity still pauses.
			content.getClass().getMethod("onPause").invoke(content,(Object[])null);
	    }catch(Exception e) {
	        e.printStackTrace();
	    }  
		
	}
	@SuppressLint("NewApi")  
	@Override
	protected void onDestroy() {
		// CookieSyncManager must be created before getInstance is called on it. CookieManager is
		// process-wide, so this removes the cookies of every WebView in the app, not just this
		// page's.
		CookieSyncManager.createInstance(this); 
		CookieManager cookieManager = CookieManager.getInstance(); 
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		// The clients are detached and JavaScript turned off before super.onDestroy, so no
		// callback from the page can touch views that are being torn down.
		content.setWebChromeClient(null);
	    content.setWebViewClient(null);
	    content.getSettings().setJavaScriptEnabled(false);
	    content.clearCache(true); 
	    super.onDestroy();
	}
	@SuppressLint("NewApi")  
	@Override
	protected void onResume() {
		super.onResume();
		try {  
			// Mirror of onPause: it resumes the WebView's timers and JavaScript, and any
			// reflective failure is only printed.
			content.getClass().getMethod("onResume").invoke(content,(Object[])null);
	    }catch(Exception e) {
	        e.printStackTrace();
	    }  
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_article);
		// finID must run before setListener and before any use of content, load_fail or loadding,
		// because those fields stay null until it assigns them.
		finID();
		setListener();
		mDialog = new ProgressDialog(YueBaoWebAty.this);
		mDialog.setCancelable(false);
		article_id = getIntent().getStringExtra("id");
		articleurl = getIntent().getStringExtra("url");
		article_title = getIntent().getStringExtra("title");
		// The "login" file holds the "name" and "id" strings. An empty "name" is treated as logged
		// out by onClick and the collect popup.
		preferences = getSharedPreferences("login",
				android.content.Context.MODE_PRIVATE);
		//内容页设置
		WebSettings webSettings = content.getSettings();
		//显示 webview 缩放按钮  
		webSettings.setBuiltInZoomControls(true); 
		//支持缩放  
		webSettings.setSupportZoom(true);
		//适应内容大小  
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		//支持javascript
		webSettings.setJavaScriptEnabled(true);
		//缓存处理
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Starts the network load of the URL from the intent. The loading view is shown right
		// after, and the client below decides which view replaces it.
		content.loadUrl(articleurl);
		//初始化加载进度框
		load_fail.setVisibility(View.GONE);
		loadding.setVisibility(View.VISIBLE);
		
		content.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Clears the error URL from any earlier load, so a failure of a previous page
				// cannot mark this one as failed.
				myfailingUrl="";
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 记录出错页面的链接
				myfailingUrl=failingUrl;
				// Only the URL is kept; the error code and description are passed on to the base
				// class and otherwise ignored.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
					return super.shouldOverrideUrlLoading(view, url);
				}

				// 页面加载完成
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// A page that errored still reaches onPageFinished with the same URL. For
					// example, if loading "u" fails, myfailingUrl is "u", the URLs match, and the
					// failure view is shown instead of the content.
					if(myfailingUrl.equals(url)) {
						loadding.setVisibility(View.GONE);
						load_fail.setVisibility(View.VISIBLE);

					} else {
						// Buttons are only enabled when the page was opened from a real URL. A
						// null or empty articleurl leaves succeed false, even though the loading
						// view is hidden.
						if(articleurl!=null&&!articleurl.equals("")){
							succeed=true;
						}
						loadding.setVisibility(View.GONE);
						load_fail.setVisibility(View.GONE);
					}
				
				}
		});
	
	}
	// 获取数据
	private void setData(){
		// The article id is appended as a path segment. Only the "isok" value from Head goes in
		// the POST body.
		String str_url = Api.API+"/api/Article/GetModel/"+ article_id;
		RequestParams  params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, str_url, params, 
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog.setMessage("数据加载中...");
						System.out.println("onStart===");
						mDialog.show();
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("onFailure===" + arg1);
						Toast.makeText(YueBaoWebAty.this, "数据加载失败！",Toast.LENGTH_SHORT).show();
						mDialog.dismiss();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("onSuccess===" + arg0.result);
						mDialog.dismiss();
						try {
							// The hit counter is sent as soon as any response arrives, before the
							// body is checked, so a "-10" reply still counts a view.
							setHits();
							JSONObject object0 = new JSONObject(arg0.result);
							JSONObject object3 = object0.getJSONObject("Nodes");
							// If the ID node has no RealValue, it defaults to "9999999" and
							// parsing continues. Only the exact string "-10" stops it early.
							String ww = object3.optJSONObject("ID").optString("RealValue", "9999999");
							if(ww.equals("-10")){
								Toast.makeText(YueBaoWebAty.this, "数据加载失败！",Toast.LENGTH_SHORT).show();
								return;
							}
							JSONObject object1 = object3.getJSONObject("Content");
							JSONObject object2 = object3.getJSONObject("Source");
							
							String str = object1.getString("RealValue");
							content.getSettings().setDefaultTextEncodingName("utf-8");
							
							// Entities in the stored content are turned back into markup before
							// the script wrapper from HtmlUtils is added.
							str = HtmlEncode(str);
							String html = setImgJs(str);
							
							// Using Api.API as the base URL makes relative image and link paths in
							// the article resolve against the API host.
							content.loadDataWithBaseURL(Api.API, html, "text/html", "utf-8", null);
							
							content.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
							content.getSettings().setJavaScriptEnabled(true);
							
							source.setText("来源：" + object2.getString("RealValue"));
							title.setText(object3.getJSONObject("SystemName").getString("RealValue"));
							String str_time = object3.getJSONObject("SystemCreateDate").getString("RealValue");
							// Keeps the first ten characters of the creation date. A shorter
							// string throws, which falls into the catch below and shows the
							// failure toast after source and title have already been set.
							time.setText(str_time.substring(0, 10));
							// Reached only after every field parsed, so a failure anywhere above
							// leaves the buttons disabled.
							succeed=true;
						} catch (Exception e) {
							Toast.makeText(YueBaoWebAty.this, "数据加载失败！",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				});
	}
	// 图片添加，自适应css
		private String setImgJs(String str1) {
			String str2 = HtmlUtils.setJs(str1);
			return str2;
		}
		/**
		 * Replaces a fixed set of HTML entities with literal characters, in order. For example,
		 * "a&lt;b&gt;" becomes "a<b>". A plain "&amp;" is left as it is; it is only decoded inside
		 * "&amp;nbsp;", which becomes two spaces. A null argument throws.
		 */
		public static String HtmlEncode(String theString)  {  
		    theString= theString.replace("&gt;", ">");  
		    theString = theString.replace("&lt;", "<");  
		    theString = theString.replace("&nbsp;", "  ");  
		    theString = theString.replace("&amp;nbsp;", "  ");  
		    theString = theString.replace("&quot;", "\"");  
		    theString = theString.replace("&#39;", "'");  
		    // Only "<br/>" followed by a space becomes CRLF. "<br/>" with no trailing space stays
		    // in the text.
		    theString = theString.replace("<br/> ", "\r\n"); 
		    return theString;  
		}  
		// 设置阅读量
		private void setHits() {
			// Sends the count and does not wait for it: both callbacks are empty, so success and
			// failure look the same to the user.
			String url = Api.API+"/api/Article/UpdateHits/" + article_id;
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("SystemParentID", article_id);
			params.addBodyParameter("isok", Head.isOk());
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

						}
					});
		}

		// ID设置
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
			// The share button is forced visible whatever the layout declares.
			article_share.setVisibility(View.VISIBLE);
			load_fail = findViewById(R.id.load_fail);
			loadding = findViewById(R.id.loadding);
		}

		// 设置监听
		private void setListener() {
			comment.setOnClickListener(this);
			submit.setOnClickListener(this);
			article_share.setOnClickListener(this);
			article_collect.setOnClickListener(this);
		}

		// 设置点击事件
		@Override
		public void onClick(View v) {
			// Taps that arrive before a successful load are dropped with no feedback. The id
			// checks are independent ifs, but each view has one id, so at most one branch runs.
			if(succeed){
				int id = v.getId();
				if (id == R.id.article_comment_submit) {
					Intent intent = new Intent(YueBaoWebAty.this, CommentAty.class);
					intent.putExtra("id", article_id);
					startActivity(intent);
				}
				if (id == R.id.article_share) {
					Intent intent = new Intent(Intent.ACTION_SEND); 
					intent.setType("text/plain"); 
					// The shared text is the title, a newline, then the URL. For example, title
					// "T" and url "u" give "T\nu".
					intent.putExtra(Intent.EXTRA_TEXT, article_title + "\n" +articleurl);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "请选择分享方式："));
				}
				if (id == R.id.article_collect) {
					initcollect_view(v);
				}
				if (id == R.id.article_submit) {
					// Login is judged by the stored "name"; submit separately checks the stored
					// "id" before posting.
					if (preferences.getString("name", "").equals("")) {
						Toast.makeText(YueBaoWebAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(YueBaoWebAty.this, LoginAty.class);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
						// Only an exactly empty reply is rejected; whitespace-only text is still
						// submitted.
						if(article_reply.getEditableText().toString().equals(""))
							Toast.makeText(YueBaoWebAty.this, "请输入回复内容！", Toast.LENGTH_SHORT).show();
						else{
							submit(article_reply.getEditableText().toString());
						}
					}
				}
			}
		}
		// 分享设置
		private void initshare_view(View v) {
			// 加载popuwindow的布局
			View contentView = LayoutInflater.from(YueBaoWebAty.this).inflate(
					R.layout.popupwindow, null);
			WindowManager wm = getWindowManager();
			int width2 = wm.getDefaultDisplay().getWidth();
			part_pwd = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ColorDrawable cd = new ColorDrawable(0x00000000); 
			
	        part_pwd.setBackgroundDrawable(cd);
			// The popup is shown before it is made focusable and touchable outside. The update
			// call then applies those flags to the window that is already showing.
			part_pwd.showAsDropDown(v);

			part_pwd.setOutsideTouchable(true);
			part_pwd.setFocusable(true);
			part_pwd.update();
			LinearLayout qq = (LinearLayout)contentView.findViewById(R.id.web_share_QQ_zone);
			LinearLayout web = (LinearLayout)contentView.findViewById(R.id.web_share_xinlang_friend);
			LinearLayout friend = (LinearLayout)contentView.findViewById(R.id.web_share_weixin_friends);
			//分享
			article_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					part_pwd.showAsDropDown(v);
				}
			});
			qq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Toast.makeText(YueBaoWebAty.this, "该功能调试中...", Toast.LENGTH_SHORT).show();
				}
			});
			web.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Toast.makeText(YueBaoWebAty.this, "该功能调试中...", Toast.LENGTH_SHORT).show();
				}
			});
			friend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Toast.makeText(YueBaoWebAty.this, "该功能调试中...", Toast.LENGTH_SHORT).show();
				}
			});
		}
		private void initcollect_view(View v) {
			// 加载popuwindow的布局
			View contentView = LayoutInflater.from(YueBaoWebAty.this).inflate(
					R.layout.collect_wd, null);
			WindowManager wm = getWindowManager();
			int width2 = wm.getDefaultDisplay().getWidth();
			// A new popup is built and shown on every collect tap, anchored below the tapped view.
			part_pwd = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A PopupWindow needs a background drawable to close on an outside touch. A fully
			// transparent one satisfies this without changing the popup's look.
			ColorDrawable cd = new ColorDrawable(0x00000000); 
	        part_pwd.setBackgroundDrawable(cd);
			part_pwd.showAsDropDown(v);
			part_pwd.setOutsideTouchable(true);
			part_pwd.setFocusable(true);
			part_pwd.update();
			LinearLayout collect_article = (LinearLayout)contentView.findViewById(R.id.collect_article);
			LinearLayout collect_my = (LinearLayout)contentView.findViewById(R.id.collect_my);
			collect_article.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Both popup options check the login name again at tap time, since login may
					// change while the popup is open.
					if (preferences.getString("name", "").equals("")) {
						Toast.makeText(YueBaoWebAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(YueBaoWebAty.this, LoginAty.class);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
					setCollect();}
				}
			});
			collect_my.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (preferences.getString("name", "").equals("")) {
						Toast.makeText(YueBaoWebAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(YueBaoWebAty.this, LoginAty.class);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
					Intent intent = new Intent(YueBaoWebAty.this, MyCollectAty.class);
					startActivity(intent);
					}
				}
			});
		}
		//提交评论
		private void submit(String content) {

			String url =  Api.API+"/api/Article/Comment";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("SystemParentID", article_id);
			params.addBodyParameter("isok", Head.isOk());
			// Without a stored user id, this sends the user to login and returns before any
			// request is made.
			String my_id = preferences.getString("id", "");
			if(my_id.equals("")){
				Toast.makeText(YueBaoWebAty.this, "请先登录！", Toast.LENGTH_SHORT).show(); 
				Intent intent = new Intent(YueBaoWebAty.this, LoginAty.class);
				intent.putExtra("id", 1);
				startActivity(intent);
				return;
			}
			params.addBodyParameter("HFUserID", my_id);
			// "-1" is sent as HFObject with every comment from this screen.
			params.addBodyParameter("HFObject", "-1");
			params.addBodyParameter("Content", content);
			
			httpUtils.send(HttpMethod.POST, url, params,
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
							Toast.makeText(YueBaoWebAty.this, "评论失败！",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							mDialog.dismiss();
							// The raw body is compared as text: "-10" and "0" mean failure, and
							// any other body counts as success and clears the reply box.
							if(arg0.result.equals("-10")){
								Toast.makeText(YueBaoWebAty.this, "评论失败！",Toast.LENGTH_SHORT).show();
							}
							else {
								if(arg0.result.equals("0")){
									Toast.makeText(YueBaoWebAty.this, "评论失败！",Toast.LENGTH_SHORT).show();
								}
								else{	
									article_reply.setText("");
									Toast.makeText(YueBaoWebAty.this, "评论成功！",Toast.LENGTH_SHORT).show();
								}
							}

						}
					});
		}
		// 收藏
		private void setCollect() {
			String url =  Api.API+"/api/Article/Collection";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("ArticleID", article_id);
			// The user id is read without an emptiness check here; only the name was checked by
			// the caller.
			params.addBodyParameter("UserID", preferences.getString("id", ""));
			params.addBodyParameter("isok", Head.isOk());
			
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							mDialog.setMessage("正在收藏文章...");
							mDialog.show();
							super.onStart();
						}
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mDialog.dismiss();
							Toast.makeText(YueBaoWebAty.this, "收藏失败！",Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							System.out.println("arg0--=========" + arg0.result);
							mDialog.dismiss();
							// -99 stands for a body that is not an integer. Parsing errors are
							// swallowed, so "abc" stays -99 and reports failure.
							int s =-99;
							try {
								s = Integer.parseInt(arg0.result);
							} catch (Exception e) {
							}
							
							// -2 means already collected, any positive number means success, and
							// zero or any other negative means failure. For example, "5" gives
							// success and "-1" gives failure.
							if (s ==-2) {
								Toast.makeText(YueBaoWebAty.this, "您已经收藏过该文章了！", Toast.LENGTH_SHORT).show();
							} else if (s>0) {
								Toast.makeText(YueBaoWebAty.this, "收藏成功！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(YueBaoWebAty.this, "收藏失败！", Toast.LENGTH_SHORT).show();
							}

						}
					});
		}
}
