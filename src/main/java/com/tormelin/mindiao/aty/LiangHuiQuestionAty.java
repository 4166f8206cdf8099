/*
 * Shows the questionnaire list for the user whose id is stored in the "login" preferences, ten
 * items per page, with pull-down reload and pull-up append. setData handles all three load kinds,
 * and the type argument decides whether results replace or extend arrayList. A static reference to
 * the running instance lets other code call notif to update one row in place.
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

public class LiangHuiQuestionAty extends BaseActivity implements  PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private PullToRefreshScrollView question_scrollview;
	private TextView test;
	private ListView question_list;
	private QuestionAdp adp;
	private ArrayList<QuestionBean> arrayList;
	private ProgressDialog mDialog;
	/**
	 * Next page index to request: reset to 2 after any page-1 load and incremented after each
	 * appended page.
	 */
	private int page = 2;
	private View title_bg;
	/**
	 * Assigned in onCreate so other screens can reach this instance, e.g. to call notif; nothing
	 * in this class clears it.
	 */
	public  static LiangHuiQuestionAty aty;
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		title_bg=findViewById(R.id.title_bg);
		title_bg.setBackgroundResource(R.drawable.title_bg);
		mDialog = new ProgressDialog(LiangHuiQuestionAty.this);
		mDialog.setCancelable(false);
		aty = this;
		// The views must be looked up before the listeners and the request that use them.
		finID();
		setPullToRefreshListView();
		setData(1,1);
		// Hiding the view after setData is fine, since the request completes asynchronously.
		test.setVisibility(View.GONE);
	}
	private void finID() {
		test = (TextView) findViewById(R.id.question_test);
		question_list = (ListView) findViewById(R.id.question_list);
		question_scrollview = (PullToRefreshScrollView) findViewById(R.id.question_scrollview);
	}
	private void setPullToRefreshListView() {
		question_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		question_scrollview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		question_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
		question_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
		question_scrollview.setOnRefreshListener(this);
	}

	// type: 1 = first load, 2 = pull-down refresh, 3 = load next page
	private void setData(final int type,int ps) {
		// An absent stored id is sent as an empty UserID.
		SharedPreferences preferences=getSharedPreferences("login",Context.MODE_PRIVATE);
		// Example for a first load: List?UserID=<id>&pageSize=10&pageIndex=1&classID=1.
		String url = Api.API+"/api/ZLQuestionnaire/List?UserID="+preferences.getString("id", "")+"&"+
		"pageSize=10&pageIndex="+ps+"&classID=1";
		HttpUtils uitls = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("isok", Head.isOk());
		System.out.println("url==="+url);
		System.out.println("Head.isOk()==="+Head.isOk());
		uitls.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if (type == 1) {
					mDialog.setMessage("数据加载中...");
					mDialog.show();
				}
			};
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(LiangHuiQuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				if (type == 1) {
					mDialog.dismiss();
				}else{
					question_scrollview.onRefreshComplete();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("onFailure=arg0=="+arg0.result);
				// Indicators are stopped before parsing, so they end even when the body is
				// rejected.
				if (type == 1) {
					mDialog.dismiss();
				}else{
					question_scrollview.onRefreshComplete();
				}
				try {
					// Types 1 and 2 collect into a new list that replaces arrayList only once the
					// body has been read. Type 3 keeps appending to the list from the last load.
					ArrayList<QuestionBean> list = arrayList;
					if(type == 1 || type == 2) {
						list = new ArrayList<QuestionBean>();
					}
					String string = arg0.result;
					JSONObject obj = new JSONObject(string);
					// Success means the body has no ID field or its ID equals "5555"; anything
					// else shows the failure toast.
					if(obj.optString("ID","5555").equals("5555")){
					JSONArray array = obj.getJSONArray("rows");
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = array.getJSONObject(i);
						QuestionBean bean = new QuestionBean();
						bean.setTime(ob.getString("SystemCreateDate"));
						bean.setTitle(ob.getString("SystemName"));
						bean.setId(ob.getString("ID"));
					   	// Every row is marked answerable with "1", regardless of the response.
					   	bean.setIsanswer("1");
						bean.setIsAsk(ob.getString("IsAsk"));
						bean.setResultIsOpen(ob.getString("ResultIsOpen"));
						list.add(bean);
					}
					arrayList = list;
					// Type 3 only notifies, because adp already wraps the list that was just
					// extended. Types 1 and 2 rebind a new adapter over the fresh list.
					if (type == 3) {
						page++;
						adp.notifyDataSetChanged();
					} else {
						page = 2;
						adp = new QuestionAdp(arrayList, LiangHuiQuestionAty.this,"1");
						question_list.setAdapter(adp);
					}
				}else{
					Toast.makeText(LiangHuiQuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(LiangHuiQuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			}	
		});
	}
	/**
	 * Sets IsAsk to "9999" on one row and redraws. -1 means no row and is ignored, and any other
	 * position must be inside arrayList.
	 */
	public void notif(int position) {
		if(position!=-1){
			arrayList.get(position).setIsAsk("9999");
			adp.notifyDataSetChanged();
		}
			
			
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		setData(2,1);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Before any successful load there is no adapter or list to append to, so pull-up falls
		// back to a full page-1 reload.
		if (adp == null) {
			setData(2,1);
		} else {
			setData(3,page);
		}

	}
}
