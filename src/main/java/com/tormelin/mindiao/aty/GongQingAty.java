/*
 * Shows a paged list of items fetched by POST from the ViewBS GetList endpoint with Classid 10 and
 * ten rows per page, in a ListView inside a pull-to-refresh scroll view that can be pulled both
 * ways. setDate is the single loader: onCreate calls it with type 1, a pull down calls it with
 * type 2 and page 1, and a pull up calls it with type 3 and the page number held in page. Types 1
 * and 2 rebuild list and bind a new adapter, while type 3 appends to list and notifies the
 * existing adapter.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.tormelin.mindiao.adp.LHfenleiAdp;
import com.tormelin.mindiao.adp.LiangHuiZiLiaoAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongQingAty extends BaseActivity 
	implements PullToRefreshBase.OnRefreshListener2<ScrollView> ,View.OnClickListener {
	
	private PullToRefreshScrollView scrollView;
	private ListView listView;
	private LiangHuiZiLiaoAdp adp;
	private ArrayList<MainBean> list;
	private ArrayList<ColumnBean> list1;
	
	private View lianghuilsearch,lianghuilanmu;
	private GridView gridView;
	private ProgressDialog dialog;
	private SharedPreferences preferences;
	private View title_bg;
	private TextView title;
	private String sort_id="3";
	/**
	 * Next pageIndex to request on pull up; it starts at 2 because the first load fetches page 1,
	 * goes back to 2 after every successful full load and grows by one after each successful
	 * append.
	 */
	private int page = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gongqingziliao);
		gridView = (GridView)findViewById(R.id.lh_gridview);
		
		title = (TextView)findViewById(R.id.title);
		
		scrollView = (PullToRefreshScrollView)findViewById(R.id.jindu_scrollView);
		
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		
		listView = (ListView)findViewById(R.id.jindu_grid);
		
		
		title_bg = (View)findViewById(R.id.title_bg);
		title_bg.setBackgroundResource(R.drawable.gq_bg);
		
		lianghuilsearch = (View)findViewById(R.id.lianghuilsearch);
		lianghuilsearch.setVisibility(View.GONE);
		
		
		lianghuilanmu = (View)findViewById(R.id.lianghuilanmu);
		lianghuilanmu.setVisibility(View.GONE);
		
		title.setText("青工委发布");
		
		// Not cancelable, so the user cannot close it while the first load runs; only the request
		// callbacks dismiss it.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");
		
		setScrollView();
		
		// First load: type 1 shows the progress dialog, and pageIndex 1 is the first page.
		setDate(1, 1);
		
		lianghuilsearch.setOnClickListener(this);
	}

	/**
	 * 下拉刷新
	 */
	private void setScrollView(){
		// BOTH enables pull down to onPullDownToRefresh and pull up to onPullUpToRefresh;
		// getLoadingLayoutProxy(false, true) selects only the footer, so just the pull-up labels
		// are replaced.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		scrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));

		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		scrollView.setOnRefreshListener(this);
	}

	/**
	 * type picks the mode: 1 is the first load with the progress dialog, 2 a pull-down reload, any
	 * other value (3 from pull up) an append; mypage is the 1-based pageIndex. Only isok from Head
	 * goes in the body, the rest is in the query string.
	 */
	private void setDate(int type,int mypage){
		
		String url = Api.API+"/api/ViewBS/GetList?" +
				"Classid="+10+"&" +
				"pageIndex="+mypage+"&" +
				"pageSize="+10;
		
		Syste.out().println(url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the first load blocks with the dialog; refreshes show the pull-to-refresh
				// indicator instead.
				if(type==1){
					dialog.show();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Each type ends the indicator it started: the dialog for type 1, the refresh
				// header or footer otherwise; refresh failures show no toast.
				if(type==1){
					Toast.makeText(GongQingAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();;
					dialog.dismiss();
				}else{
					scrollView.onRefreshComplete();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Both indicators are ended before parsing, so whichever one this type started is
				// cleared even if the body turns out to be malformed.
				scrollView.onRefreshComplete();
				dialog.dismiss();
				String string = arg0.result;
				Syste.out().println("string==="+string);
				try {
					JSONObject object = new JSONObject(string);
					// A missing ID is read as 5555, so a response without an ID field counts as
					// success just like one whose ID equals 5555; any other ID shows the failure
					// toast and leaves the list as it was.
					if(object.optString("ID", "5555").equals("5555")){
						// Full loads restart paging with a new list, so the next pull up asks for
						// page 2. An append advances page before the rows are read, e.g. a request
						// for page 2 leaves page at 3 for the following pull up.
						if(type==1){
							page=2;
							list = new ArrayList<MainBean>();
						}else if(type==2){
							page=2;
							list = new ArrayList<MainBean>();
						}else{
							page++;
						}
						JSONObject object1;
						MainBean mainBean;
						
						object.optString("total","0");
						String rows = object.optString("rows", "[]");
						JSONArray array = new JSONArray(rows);
						for(int i=0;i<array.length();i++){
							object1 = array.getJSONObject(i);
							mainBean = new MainBean();
							mainBean.setTitle(object1.getString("SystemName"));
							mainBean.setId(object1.getString("ID"));
							// Every ~ is removed from RelativePath and the rest is appended to
							// Api.API, e.g. ~/upload/a.jpg becomes Api.API followed by
							// /upload/a.jpg.
							mainBean.setImg(Api.API + object1.getString("RelativePath").replace("~", ""));
							mainBean.setAttention(object1.getString("Hits"));
							mainBean.setPraise(object1.getString("Zambia"));
							list.add(mainBean);
						}
						// Full loads bind a fresh adapter to the new list; appends only notify the
						// current adapter, which already holds this same list object.
						if(type==1){
							adp = new LiangHuiZiLiaoAdp(list, GongQingAty.this,GongQingAty.this);
							listView.setAdapter(adp);
						}else if(type==2){
							adp = new LiangHuiZiLiaoAdp(list, GongQingAty.this,GongQingAty.this);
							listView.setAdapter(adp);
						}else{
							adp.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(GongQingAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Only the first load reports a parse error with a toast; the refresh
					// indicators were already cleared at the top of onSuccess.
					if(type==1){
						Toast.makeText(GongQingAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	
/**
 * 栏目列表
 */
private void initStatisticsPwd() {
	Syste.out().println("list1====="+list1.size());
	final LHfenleiAdp fenleiAdp = new LHfenleiAdp(list1, GongQingAty.this);
	gridView.setAdapter(fenleiAdp);
	
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			sort_id = list1.get(position).getId();
			
			for (int j = 0; j < list1.size(); j++) {
				if(position==j){
					list1.get(j).setIscheck("1");
				}else{
					list1.get(j).setIscheck("0");
				}
			}
			fenleiAdp.notifyDataSetChanged();
			setDate(1, 1);
		}
	});
}
	
	/**
	 *栏目请求
	 */
	private void setSort(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API + "/api/ViewBS/GetClassList?classID=3";
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Syste.out().println("arg0==" + arg0.result);
						try {
							JSONObject object = new JSONObject(arg0.result);
							if (object.optString("ID", "5555").equals("5555")) {
								
								String rows = arg0.result;
								list1 = new ArrayList<ColumnBean>();
								
								String row = object.getString("rows");
								
								forchild(row);
								
								if(list1.size()!=0){
									list1.get(0).setIscheck("1");
								}
								
								initStatisticsPwd();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * json 解析数栏目
	 * @param jsonArrayStr
	 */
	private void forchild(String jsonArrayStr){
		try {
			JSONArray j = new JSONArray(jsonArrayStr);
			
			for(int i=0;i<j.length();i++){
				
				JSONObject jsonobject = new JSONObject(j.getString(i));
				
				if(!jsonobject.getString("ID").equals("1")){
				ColumnBean bean = new ColumnBean();
				bean.setId(jsonobject.getString("ID"));
				bean.setIscheck("0");
				bean.setTitle(jsonobject.getString("SystemName"));
				list1.add(bean);
				String children = jsonobject.optString("children", "");
				if(!children.equals("")){
					forchild(children);
				}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Pull down always reloads from page 1 and replaces the whole list.
		setDate(2, 1);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Pull up requests the page stored in page and appends its rows to list, relying on the
		// adapter created by an earlier full load.
		setDate(3,page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lianghuilsearch:
			Intent intent = new Intent(this, GongQingSearch.class);
			startActivity(intent);
			break;
		}
	}
}
