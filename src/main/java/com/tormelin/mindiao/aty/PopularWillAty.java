/*
 * Shows a paged list of articles in a pull-to-refresh list, fetched by POST from the article list
 * endpoint with fixed department, order and class values and ten rows per page. setData is the
 * only loader, and its type argument picks the mode: 1 is the first load behind a blocking
 * progress dialog, 2 is a pull-down reload that restarts from page 1, and 3 is a pull-up that
 * appends the next page. The page counter, the article list and the adapter are shared across
 * these calls, and the callbacks of each request update them when it ends.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.MainAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularWillAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private ArrayList<MainBean> arrayList;
	private PullToRefreshListView main_list;
	private MainAdp adp;
	private ProgressDialog mDialog;
	/**
	 * Last page asked for. Pull-up raises it before requesting, a failed type 3 request lowers it
	 * again, and a successful pull-down resets it to 1.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popular_will);
		// Not cancelable, so the user waits out the first load. Only type 1 shows it, and both
		// failure and success dismiss it for that type.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载...");
		findID();
		setScrollView();
		// First load uses type 1 and page "1". This leaves page at 1, so the first pull-up asks
		// for page 2.
		setData(1, "1", "1", "0", 5);
	}
	private void findID() {
		main_list = (PullToRefreshListView) findViewById(R.id.main_list);
	}
	private void setScrollView() {
		// BOTH enables pull-down (reload) and pull-up (next page). The labels below are set on the
		// end proxy only, which is the footer shown when pulling up.
		main_list.setMode(PullToRefreshBase.Mode.BOTH);
		main_list.getLoadingLayoutProxy(false, true)
		.setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		main_list.getLoadingLayoutProxy(false, true)
		.setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		main_list.getLoadingLayoutProxy(false, true)
		.setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		main_list.setOnRefreshListener(this);
	}
	/**
	 * id, pageIndex and orderid go into the query string as given, with pageSize fixed at 10. For
	 * example, a pull-up from page 1 sends pageIndex=2 with classID=5.
	 */
	private void setData(final int type,String id,String pageIndex,String orderid,final int sort_id) {
//		/api/Article/GetList?Departmentid=1&pageSize=10&pageIndex=1&orderBy=0&classID=5
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		String url=Api.API+"/api/Article/GetList?Departmentid="+id+"&pageSize=10"+"&pageIndex="+pageIndex+"&orderBy="+orderid+"&classID="+sort_id;
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url , params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(type==1)
				{
					mDialog.show();	
				}
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(type==1)
				{
					mDialog.dismiss();
					Toast.makeText(PopularWillAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(type==3)
					{
						page=page-1;
					}
					// Types 2 and 3 must end the pull gesture here too, or the refresh indicator
					// keeps spinning.
					main_list.onRefreshComplete();	
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("arg0=="+arg0.result);
				main_list.setFocusable(false);
				if(type==1)
				{
					mDialog.dismiss();
					// Type 1 starts a fresh list; the adapter for it is created below only once
					// the rows parse.
					arrayList = new ArrayList<MainBean>();
				}
				else
				{
					main_list.onRefreshComplete();
					// Type 3 keeps the existing list so the next page is appended; if no earlier
					// load built one, a fresh list is started here.
					if(type==3)
					{
						if(arrayList==null) arrayList = new ArrayList<MainBean>();
					}
					else if(type==2)
					{
						page = 1;
						arrayList = new ArrayList<MainBean>();
					}
				}
				try {
					JSONObject json=new JSONObject(arg0.result);
					// A missing ID is read as "5555", so a reply without ID is handled the same as
					// one whose ID equals it; any other ID counts as failure.
					if(json.optString("ID","5555").equals("5555"))
					{
						JSONArray array=json.getJSONArray("rows");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object=array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(object.getString("SystemName"));
							bean.setId(object.getString("ID"));
							// The image path is made absolute by removing every "~" from the
							// relative path and prefixing the API base.
							bean.setImg(Api.API+object.getString("RelativePath").replace("~", ""));
							bean.setTime(object.getString("SystemCreateDate"));
							bean.setContent(object.getString("Remark"));
							bean.setAttention(object.getString("Hits"));
							bean.setPraise(object.getString("Zambia"));
							// A missing field throws JSONException and stops the loop. Rows
							// already added stay in the list, but no adapter update runs.
							arrayList.add(bean);
						}
						System.out.println("arrayList=="+arrayList.size());
						if(type==1)
						{
							adp=new MainAdp(arrayList, PopularWillAty.this);
							main_list.setAdapter(adp);
							Toast.makeText(PopularWillAty.this, "获取数据成功！", Toast.LENGTH_SHORT).show();
						}
						else if(type==3 && adp!=null)
						{
							// Type 3 only adds to the list the adapter already holds, so a notify
							// is enough; without an adapter it is built below as for type 2.
							adp.notifyDataSetChanged();
						}
						else if(type==2 || adp==null)
						{
							adp=new MainAdp(arrayList, PopularWillAty.this);
							main_list.setAdapter(adp);
						}
					}
					else
					{
						Toast.makeText(PopularWillAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					if(type==1)
					{
						Toast.makeText(PopularWillAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					}
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads the first page; page is reset to 1 only when that reply succeeds.
		setData(2, "1", "1", "0", 5);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request and is rolled back if the request fails.
		page =page+1;
		setData(3, "1", page+"", "0",5);
	}
}
