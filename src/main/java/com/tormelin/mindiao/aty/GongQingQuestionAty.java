/*
 * Lists the current user's questionnaires, fetched by POST from the ZLQuestionnaire List endpoint
 * with classID 2 and ten rows per page, inside a pull-to-refresh scroll view. setData is the one
 * loader: type 1 is the first load with a progress dialog, type 2 a pull-down reload, and type 3 a
 * pull-up append driven by the page counter. Full loads build a new list and a new QuestionAdp,
 * while appends add to arrayList and notify the existing adapter. The static aty reference
 * together with notif lets other code mark a row by changing its IsAsk value and then redraw the
 * list.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.QuestionAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongQingQuestionAty extends BaseActivity 
		implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

	/**
	 * Assigned in onCreate, so code outside this activity can reach notif on the instance created
	 * last.
	 */
	public static GongQingQuestionAty aty;
	
	private ListView question_list;
	private PullToRefreshScrollView question_scrollview;
	
	private ArrayList<QuestionBean> arrayList;
	private QuestionAdp adp;
	private TextView test;
	private ProgressDialog mDialog;
	private View title_bg;
	/**
	 * Next pageIndex for pull up; the first load fetches page 1, a full load resets it to 2, and
	 * each successful append adds one.
	 */
	private int page =2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		title_bg=findViewById(R.id.title_bg);
		title_bg.setBackgroundResource(R.drawable.gq_bg);
		mDialog=new ProgressDialog(this);
		mDialog.setCancelable(false);
		
		aty = this;
		
		finID();
		setPullToRefreshListView();
		
		setData(1,1);
		
		test.setVisibility(View.GONE);
	}
	
	private void finID(){
		
		test = (TextView)findViewById(R.id.question_test);
		
		question_list = (ListView)findViewById(R.id.question_list);
		question_scrollview = (PullToRefreshScrollView)findViewById(R.id.question_scrollview);
		
	}
	/**
	 * 下拉刷新
	 */
	private void setPullToRefreshListView(){
		question_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		question_scrollview.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		question_scrollview.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));
		question_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		question_scrollview.setOnRefreshListener(this);
	}
/**
 * 问卷调查请求数据
 */
private void setData(final int type,int inpage){
		
		// UserID is read from the id key of the login preferences; when nothing is stored, an
		// empty UserID is sent.
		SharedPreferences preferences = getSharedPreferences("login",Context.MODE_PRIVATE);
		
	    String path = Api.API+"/api/ZLQuestionnaire/List?" +
	    		"UserID="+preferences.getString("id", "")+"&" +
				"pageSize=10&"+
				"pageIndex="+inpage+"&" +
				"classID=2";
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		System.out.println("url==="+path);
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The message is set right before showing, because the dialog is created in
				// onCreate without one.
				if(type==1){
					mDialog.setMessage("数据加载中...");
					mDialog.show();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Unlike GongQingAty, a failure shows a toast for every type, then ends whichever
				// indicator that type started.
				Toast.makeText(GongQingQuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				if(type==1){
					mDialog.dismiss();
				}else{
					question_scrollview.onRefreshComplete();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("onFailure=arg0==" + arg0.result);
				// Indicators are ended before parsing, so a malformed body cannot leave the dialog
				// or the refresh header stuck.
				if(type==1){
					mDialog.dismiss();
				}else{
					question_scrollview.onRefreshComplete();
				}
				try {
					
					// Types 1 and 2 collect into a new list that replaces arrayList only once
					// the body has been read.
					ArrayList<QuestionBean> list = arrayList;
					if(type==1||type==2){
						list = new ArrayList<QuestionBean>();
					}
				
					String questionnaireList = arg0.result;
					JSONObject object = new JSONObject(questionnaireList);
						// A missing ID defaults to 5555, so a body without an ID counts as
						// success; any other ID shows the failure toast and keeps arrayList
						// unchanged.
						if(object.optString("ID", "5555").equals("5555")){
							
							JSONArray array = object.getJSONArray("rows");
							for(int i=0;i<array.length();i++){
								JSONObject object2 = array.getJSONObject(i);
								QuestionBean bean = new QuestionBean();
								bean.setTime(object2.getString("SystemCreateDate"));
								bean.setTitle(object2.getString("SystemName"));
								bean.setId(object2.getString("ID"));
								// Isanswer is always 1 here; only IsAsk and ResultIsOpen vary with
								// the row.
								bean.setIsanswer("1");
								bean.setIsAsk(object2.getString("IsAsk"));
								bean.setResultIsOpen(object2.getString("ResultIsOpen"));
								list.add(bean);
							}
							arrayList = list;
							// For type 3, list is arrayList itself, which the adapter already
							// holds, so a notify is enough; e.g. loading page 2 moves page to 3.
							// Other types reset page to 2 and bind a new adapter with mode string
							// 2.
							if(type==3){
								page++;
								adp.notifyDataSetChanged();
							}else{
								page=2;
								adp = new QuestionAdp(arrayList, GongQingQuestionAty.this,"2");
								question_list.setAdapter(adp);
							}
							
						}else{
							Toast.makeText(GongQingQuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
						}
					
				} catch (JSONException e) {
					Toast.makeText(GongQingQuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * A position of -1 is ignored; any other value must be a valid index into arrayList, and that
	 * row's IsAsk becomes 9999 before the list is redrawn.
	 */
	public void notif(int position){
		if(position!=-1){
			arrayList.get(position).setIsAsk("9999");
			adp.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		setData(2,1);
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Until a full load has succeeded there is no adapter to notify, so a pull up then behaves
		// like a pull down and loads page 1 afresh.
		if(adp==null){
			setData(2,1);
		}else{
			setData(3,page);
		}
	}
}
