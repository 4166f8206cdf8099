/*
 * Displays a web page for one item in a WebView, with a progress bar, and offers buttons to open
 * its comment list, open another screen with the same id, like the item, or post a reply. The item
 * id and page address come from the launching intent, and a hits request for that id is sent once
 * during creation. Login state comes from the "login" preferences. "name" gates liking and
 * replying, "id" is sent with requests, and a "type" of "1" shows the share button. isZhan decides
 * whether a like request is still sent, and every click is ignored while succeed is false.
 */
package com.tormelin.mindiao.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;

public class GameArticle16Aty extends BaseActivity implements View.OnClickListener
{
	private View comment, submit, article_collect, article_share, ksh_article_head;
	private TextView source, title, time;
	private WebView content;
	private EditText article_reply;
	private String article_id, url;
	private PopupWindow part_pwd;
	private SharedPreferences preferences;
	private String user_type;
	private ProgressDialog mDialog;
	private ProgressDialog mDialog1;
	private ProgressBar bar;
	//标记是否成功地从网上获取内容
	private boolean succeed = true;
	/**
	 * A value of "0" lets subPraise send a like request. After the server accepts a like, or
	 * answers that one already exists, it is set to another value, so later taps only show a
	 * toast.
	 */
	private String isZhan = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_16_article);
		finID();
		setListener();
		// mDialog is shared by the reply submission and setData. The like request creates its own
		// dialog.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog1 = new ProgressDialog(this);
		mDialog1.setCancelable(false);
		mDialog1.setMessage("网页加载中...");
		article_id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		// Must run after article_id is read from the intent, because the request path and body
		// both use it.
		setHits();
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		user_type = preferences.getString("type", "");
		// The preference defaults to an empty string, so a missing "type" hides the share button
		// instead of throwing.
		if (user_type.equals("1"))
		{
			article_share.setVisibility(View.VISIBLE);
		} else
		{
			article_share.setVisibility(View.GONE);
		}
		// Settings and the WebViewClient are applied before loadUrl, so JavaScript, zoom and the
		// no-cache mode already hold for the first page.
		settype();
		content.loadUrl(url);
		content.setInitialScale(1);
		content.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window){
				super.onCloseWindow(window);
			}
			@Override  
            public void onProgressChanged(WebView view, int newProgress){  
				onCloseWindow(view);
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // updates its progress, so every later navigation brings the bar back.
                if (newProgress == 100)
				{
					bar.setVisibility(View.GONE);
				} else
				{
					if (View.GONE == bar.getVisibility())
					{
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
                super.onProgressChanged(view, newProgress);  
            }
			
			
			
		});
	}
	
   
    @SuppressLint("NewApi")  
	private void settype()   
    {   
        //  获取WebView设置接口  
        WebSettings webSettings = content.getSettings();   
        //  启用JavaScript   
        webSettings.setJavaScriptEnabled(true);  
        //  启用JavaScript弹窗   
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);  
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);   
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load, including back navigation, go to the network instead of
        // the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //WebViewClient帮助WebView去处理一些页面控制和请求通知  
        content.setWebViewClient(new WebViewClient()  
    
        {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Links are loaded inside this WebView rather than handed to another app.
				view.loadUrl(url);
				return false;
			}  
        });  
    }
    
    
	@Override
	protected void onDestroy(){
		// The WebView is destroyed before super.onDestroy so its resources are released while the
		// activity still exists.
		content.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    content.onPause();
	  	try {
	  	  content.getClass().getMethod("onPause").invoke(content,(Object[]) null);
	  	} 
	  	catch (Exception e) {	
	  		e.printStackTrace();
	  	}				
	}

	@Override
	protected void onResume() {
	    super.onResume();
		try {
			// The method is looked up by reflection, and any exception, including a missing
			// method, is only printed, so resuming always continues.
			content.getClass().getMethod("onResume").invoke(content,(Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}				
		
	}

	private void setHits(){
		// Sent without waiting for a result: both callbacks are empty, so failures go unnoticed.
		// The id is sent both in the path and as SystemParentID.
		String url = Api.API + "/api/ViewBS/UpdateHits/" + article_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{

			}
		});
		
	}
	private void finID(){
		comment = (View) findViewById(R.id.article_comment_submit);
		submit = (View) findViewById(R.id.article_submit);
		source = (TextView) findViewById(R.id.article_source);
		title = (TextView) findViewById(R.id.article_title);
		time = (TextView) findViewById(R.id.article_time);
		content = (WebView) findViewById(R.id.article_content);
		article_collect = (View) findViewById(R.id.article_collect);
		article_share = (View) findViewById(R.id.article_share);
		article_reply = (EditText) findViewById(R.id.article_reply);
		ksh_article_head = (View) findViewById(R.id.ksh_article_head);
		// The header area is hidden on this screen; the visible content is the WebView page.
		ksh_article_head.setVisibility(View.GONE);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
	}
	private void setListener(){
		comment.setOnClickListener(this);
		submit.setOnClickListener(this);
		article_share.setOnClickListener(this);
		article_collect.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		if(succeed){
			switch(v.getId()){
			case R.id.article_comment_submit:
				Intent intent = new Intent(GameArticle16Aty.this, CommentAty.class);
				intent.putExtra("id", article_id);
				// A type of "1" makes CommentAty use the ViewBS comment and list endpoints for
				// this id.
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.article_share:
				 intent = new Intent(GameArticle16Aty.this, GameZhuanJiaAty.class);
				intent.putExtra("id", article_id);
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
			case R.id.article_collect:
				// Liking and replying check "name" for login. submit also checks "id" before it
				// sends anything.
				if(preferences.getString("name", "").equals("")){
					Toast.makeText(GameArticle16Aty.this, "请先登录！", Toast.LENGTH_SHORT).show();
					intent = new Intent(GameArticle16Aty.this, LoginAty.class);
					intent.putExtra("id", 1);
					startActivity(intent);
				}else{
					subPraise(article_id);
				}
				break;
			case R.id.article_submit:
				if(preferences.getString("name", "").equals("")){
					Toast.makeText(GameArticle16Aty.this, "请先登录！", Toast.LENGTH_SHORT).show();
					intent = new Intent(GameArticle16Aty.this, LoginAty.class);
					intent.putExtra("id", 1);
					startActivity(intent);

				}else{
					if(article_reply.getEditableText().toString().equals("")){
						Toast.makeText(GameArticle16Aty.this, "请输入回复内容！", Toast.LENGTH_SHORT).show();
					} else {
						submit(article_reply.getEditableText().toString());
					}
				}
				break;
			}
		}
		
	}
	/**
	 * The parameter hides the WebView field of the same name, so inside this method content is the
	 * reply text.
	 */
	private void submit(String content){
		String url = Api.API + "/api/ViewBS/Comment";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("SystemParentID", article_id);
		// The body is filled before the id check. If id is empty, these parameters are dropped and
		// the user is sent to the login screen instead.
		params.addBodyParameter("isok", Head.isOk());
		String my_id=preferences.getString("id", "");
		if(my_id.equals("")){
			Toast.makeText(GameArticle16Aty.this, "请先登录！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(GameArticle16Aty.this, LoginAty.class);
			intent.putExtra("id", 1);
			startActivity(intent);
		} else { 
			params.addBodyParameter("HFUserID", my_id);
			params.addBodyParameter("HFObject", "-1");
			params.addBodyParameter("Content",content);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					mDialog.setMessage("正在提交评论...");
					mDialog.show();
				}
				@Override
				public void onFailure(HttpException arg0, String arg1){
					mDialog.dismiss();
					Toast.makeText(GameArticle16Aty.this, "评论失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0){
					mDialog.dismiss();
					// Uses the same plain-text rule as the comment screen: "-10" and "0" mean
					// failure, and any other body means success.
					if(arg0.result.equals("-10")){
						Toast.makeText(GameArticle16Aty.this, "评论失败！", Toast.LENGTH_SHORT).show();
					} else if(arg0.result.equals("0")){
						Toast.makeText(GameArticle16Aty.this, "评论失败！", Toast.LENGTH_SHORT).show();
					} else {
						// Only the input box is cleared. Nothing on this screen is reloaded after
						// posting.
						article_reply.setText("");
						Toast.makeText(GameArticle16Aty.this, "评论成功！", Toast.LENGTH_SHORT).show();
					}
				}
				
			});
		}
	}
	private void setData()
	{
		// The user id is appended even when it is empty, which gives a query of "?userid=".
		String url = Api.API + "/api/ViewBS/GetModel/" + article_id+"?userid="+preferences.getString("id", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				mDialog.dismiss();
				try
				{
					// The hits request is sent again on every successful load, before the response
					// is parsed.
					setHits();
					// Each node under "Nodes" is expected to be an object with a "RealValue"
					// field. A missing "Nodes" or "Content" throws before isZhan is read. A
					// missing "isZhan" node makes optJSONObject return null, and the call on it
					// throws. A missing "author" throws after isZhan is updated. Every case ends
					// in the catch, so succeed is set only when all these nodes are present.
					JSONObject object = new JSONObject(arg0.result);
					object = object.getJSONObject("Nodes");
					object.optJSONObject("ID").optString("RealValue", "9999999").equals("-10");
					JSONObject contentNode = object.getJSONObject("Content");
					isZhan = object.optJSONObject("isZhan").optString("RealValue", "0");//等于0说明没点赞过
					object.getJSONObject("author");
					contentNode.getString("RealValue");
					succeed = true;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	private void subPraise(String id) {
		// A request is sent only while isZhan is "0". Any other value shows the already-liked
		// toast without contacting the server.
		if(isZhan.equals("0")){
			String url = Api.API + "/api/ViewBS/UpdateZambia/" + id+"?userid="+preferences.getString("id", "");
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("isok", Head.isOk());
			// This local dialog hides the mDialog field, so each like request gets its own dialog;
			// it is made non-cancelable in onStart.
			final ProgressDialog mDialog = new ProgressDialog(this);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
				@Override
				public void onFailure(HttpException arg0, String arg1){
					mDialog.dismiss();
					Toast.makeText(GameArticle16Aty.this, "点赞失败！", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0){
					mDialog.dismiss();
					// "1" means accepted and "-2" means the user had already liked the item. Both
					// move isZhan off "0". Any other body, or a network failure, leaves isZhan
					// unchanged, so the user can try again.
					if(arg0.result.equals("1")){
						Toast.makeText(GameArticle16Aty.this, "点赞成功！", Toast.LENGTH_SHORT).show();
						isZhan = "5555";
					} else if(arg0.result.equals("-2")){
						Toast.makeText(GameArticle16Aty.this, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
						isZhan = "5555";
					}else{
						Toast.makeText(GameArticle16Aty.this, "点赞失败！", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onStart(){
					super.onStart();
					mDialog.setCancelable(false);
					mDialog.setMessage("正在提交点赞...");
					mDialog.show();
				}
			});
			
		}else{
			Toast.makeText(GameArticle16Aty.this, "您已经点赞过该文章了！", Toast.LENGTH_SHORT).show();
		}
		
	}

}
