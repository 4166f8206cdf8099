/*
 * Shows a paged list of comments for the item whose id arrives in the launching intent, and lets a
 * logged-in user post a new comment. The intent's "type" extra picks the endpoint family. "1" uses
 * the ViewBS paths, and any other value, including a missing extra, uses the Article paths; submit
 * and setData both repeat that choice. setData is the single loader, and its type argument drives
 * the dialog, the reset of page and list, and whether the adapter is rebuilt or only notified.
 * Pull-down, pull-up and a successful post all end by calling setData with their own type.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.CommentAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.CommentBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private PullToRefreshListView listView;
	/**
	 * Replaced by a new list on every reset load. Only pull-up loads (type 3) append rows to the
	 * existing list.
	 */
	private ArrayList<CommentBean> commentbeanlist;
	private ProgressDialog mDialog;
	private TextView comment_num, comment_submit;
	private String article_id;
	private EditText comment_edt;
	/**
	 * Last page index requested. It starts at 1 and is set back to 1 by every successful reset
	 * load. Pull-up raises it before its request and lowers it again if that request fails.
	 */
	private int page = 1;
	private CommentAdp adp;	
	private String my_type ="";
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// An empty "id" in the "login" preferences means no user is logged in; the submit button
		// checks this before sending anything.
		preferences=getSharedPreferences("login",MODE_PRIVATE);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		article_id = getIntent().getStringExtra("id");
		my_type = getIntent().getStringExtra("type");
		finID();	
		setPullToRefreshListView();
		// Initial load uses type 1, so it shows the blocking dialog and always builds a fresh
		// adapter.
		setData(1, page);
		comment_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String my_id = preferences.getString("id", "");
				// The id is read on every click rather than once in onCreate, so the check sees
				// the login state at click time. Content is not trimmed, so text made only of
				// spaces passes the empty check.
				if (my_id.equals("")) {
					Toast.makeText(CommentAty.this, "请先登录！", Toast.LENGTH_SHORT).show();
				} else if (comment_edt.getText().toString().equals("")) {
					Toast.makeText(CommentAty.this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
				} else {
					submit(comment_edt.getText().toString(), my_id);
				}
			}
		});
	}

	private void setPullToRefreshListView()
	{
		// BOTH enables pull-down refresh and pull-up paging. Only the footer (end) loading labels
		// are customized below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
		listView.setOnRefreshListener(this);
		
	}
	private void finID()
	{
		listView = (PullToRefreshListView) findViewById(R.id.comment_list);
		comment_num = (TextView) findViewById(R.id.comment_num);
		comment_submit = (TextView) findViewById(R.id.comment_submit);
		comment_edt = (EditText) findViewById(R.id.comment_edt);
	}
	/**
	 * Posts content as user my_id against article_id. HFObject is always "-1" from this screen.
	 */
	private void submit(String content,String my_id){
		String url =null;
		// The null test must come before equals, because a missing "type" extra leaves my_type
		// null and my_type.equals would throw.
		if(my_type==null){
			url = Api.API+"/api/Article/Comment";
		} else if(my_type.equals("1")){
			url = Api.API+"/api/ViewBS/Comment";
		} else {
			url = Api.API+"/api/Article/Comment";
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("SystemParentID", article_id);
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
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				Toast.makeText(CommentAty.this, "评论失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				// The body is compared as plain text: "-10" and "0" count as failure, and any
				// other body counts as success.
				if(arg0.result.equals("-10")){
					Toast.makeText(CommentAty.this, "评论失败！", Toast.LENGTH_SHORT).show();
				} else if(arg0.result.equals("0")){
					Toast.makeText(CommentAty.this, "评论失败！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CommentAty.this, "评论成功！", Toast.LENGTH_SHORT).show();
					// Reloads page 1 with type 4, which resets page and the list and rebuilds the
					// adapter, so the new comment and the new total both appear.
					setData(4, 1);
					comment_edt.setText("");
				}
			}
			
		});
		
	}

	// type 为 1、4 时显示进度框，为 1、2、4 时重置页码并重建列表，其它情况追加到现有列表
	private void setData(final int type, int pageIndex) {
		String url =null;
		if(my_type==null){
			// Page size is fixed at 10. The ArticleID and pageIndex values go in the query string,
			// while isok goes in the POST body.
			url = Api.API+"/api/Article/GetCommentList?ArticleID="+article_id+"&pageSize=10&pageIndex="+pageIndex;
		} else if(my_type.equals("1")){
			url = Api.API+"/api/ViewBS/GetCommentList?ArticleID="+article_id+"&pageSize=10&pageIndex="+pageIndex;
		} else {
			url = Api.API+"/api/Article/GetCommentList?ArticleID="+article_id+"&pageSize=10&pageIndex="+pageIndex;
		}
		System.out.println("url=="+url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					if (type == 1){
						mDialog.setMessage("数据加载中...");
						mDialog.show();
					}else if (type == 4){
						mDialog.setMessage("正在刷新列表...");
						mDialog.show();
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1){
					if (type == 1 || type == 4){
						Toast.makeText(CommentAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}else {
						// Type 3 already advanced page before sending, so a failed pull-up steps
						// it back. For example, page 2 becomes 3 on pull, a failure returns it to
						// 2, and the next pull asks for 3 again.
						if (type == 3){
							page = page - 1;
						}
						// Types 2 and 3 come from a pull gesture, so the refresh indicator must be
						// closed on failure as well as on success.
						listView.onRefreshComplete();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0){
					if (type == 1 || type == 4){
						mDialog.dismiss();
						page = 1;
						commentbeanlist = new ArrayList<CommentBean>();
					}else {
						listView.onRefreshComplete();
						if (type == 2){
							page = 1;
							commentbeanlist = new ArrayList<CommentBean>();
						} else if (commentbeanlist == null){
							commentbeanlist = new ArrayList<CommentBean>();
						}
					}
					System.out.println("arg0=="+arg0.result);
					System.out.println("commentbeanlist=="+commentbeanlist.size());
					try {
						// Expects an object holding "total" and a "rows" array, where every row
						// has all six fields. A missing field throws JSONException. That skips the
						// remaining rows, the total and the adapter update, but rows already added
						// stay in the list.
						JSONObject object = new JSONObject(arg0.result);
						String total = object.getString("total");
						JSONArray jsonArray = object.getJSONArray("rows");
						for (int i = 0; i < jsonArray.length(); i++)
						{
							object = jsonArray.getJSONObject(i);
							CommentBean bean = new CommentBean();
							bean.setName(object.getString("UserName"));
							bean.setContent(object.getString("Content"));
							bean.setTime(object.getString("SystemCreateDate"));
							bean.setPraise(object.getString("Zambia"));
							bean.setId(object.getString("ID"));
							bean.setSex(object.getString("Sex"));
							commentbeanlist.add(bean);
						}
						// Shows the server's total, not the number of rows loaded so far.
						comment_num.setText(total);
						if (type == 1 || type == 4){
							adp = new CommentAdp(commentbeanlist, CommentAty.this,article_id,my_type);
							listView.setAdapter(adp);
						}else {
							// Rebuild when the list was just replaced (type 2) or no adapter
							// exists yet. Otherwise rows were appended to the same list object
							// that was given to the current adapter, so notifying is enough.
							if (type == 2 || adp == null){
								adp = new CommentAdp(commentbeanlist, CommentAty.this,article_id,my_type);
								listView.setAdapter(adp);
							}else {
								adp.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(CommentAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
					}
					
					
				}	
		});
	}
	
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		setData(2, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// The page is advanced before the request. A response with an empty "rows" array still
		// succeeds, so page keeps the raised value.
		page = page + 1;
		setData(3, page);
	}
	
	
}
