/*
 * Shows the items of one table, named by the intent extras ID, TableName, DisplayName,
 * DepartmentID and UserID. setdata posts the table id, department and name to GetItemList and
 * turns the returned Data array into ZhiBiaoBean rows. Each successful load replaces the list and
 * binds a new FPZhiBiaoAdp that gets all the extras. Pulling the scroll view reloads quietly.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.fp.adp.FPZhiBiaoAdp;
import com.tormelin.mindiao.fp.bean.LiShiBean;
import com.tormelin.mindiao.fp.bean.ZhiBiaoBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扶贫填写列表
 */
public class FPNewZhiBiaoAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	
	private ListView fp_biao_list;
	
	private TextView fp_new_zb_biao;
	
	private PullToRefreshScrollView pullToRefreshScrollView;

	private ArrayList<ZhiBiaoBean> mainList = new ArrayList<ZhiBiaoBean>();

	private ProgressDialog mDialog;
	
	/**
	 * This extra and the fields below are read once in onCreate and are null when the caller omits
	 * them.
	 */
	private String DepartmentID;
	String UserID;
	String TableName;
	String DisplayName;
	String ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fp_new_zhibiao);
		
		fp_biao_list=(ListView) findViewById(R.id.fp_biao_list);
		fp_new_zb_biao=(TextView) findViewById(R.id.fp_new_zb_biao);
		pullToRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.main_scrollview);
		ID=getIntent().getStringExtra("ID");
		System.out.println("ID=="+ID);
		TableName=getIntent().getStringExtra("TableName");
		DisplayName=getIntent().getStringExtra("DisplayName");
		DepartmentID=getIntent().getStringExtra("DepartmentID");
		UserID=getIntent().getStringExtra("UserID");
		fp_new_zb_biao.setText(DisplayName);
		mDialog=new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		setScrollView();
		setdata(1);
	}
	
	private void setScrollView(){
		// Only pulling from the start is enabled. The labels below go to the end loading layout,
		// since getLoadingLayoutProxy is called with includeStart false and includeEnd true.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	
	/**
	 * gettype 1 is the first load, with the blocking dialog and error toasts. 2 is a pull refresh
	 * that shows neither and relies on the refresh indicator.
	 */
	private void setdata(final int gettype) {
		String url = Api.API3+ "/api/FpArticle/GetItemList";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("TableID", ID);
		params.addBodyParameter("DepartmentID", DepartmentID);
		params.addBodyParameter("TableName", TableName);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (gettype == 1) {
					mDialog.show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("arg1===" + arg1);
				if (gettype == 1) {
					Toast.makeText(FPNewZhiBiaoAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
				}

				// Both calls run on every outcome, so the refresh indicator always stops, even
				// when the dialog was never shown.
				mDialog.dismiss();
				pullToRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				pullToRefreshScrollView.onRefreshComplete();
				System.out.println("arg0.result===" + arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String Status = jsonObject.optString("Status", "");
					String Msg = jsonObject.optString("Msg", "");
					// trim accepts a Status such as " 1"; a missing Status becomes "" and takes
					// the message branch.
					if (Status.trim().equals("1")) {
						JSONArray jsonArray = jsonObject.getJSONArray("Data");
						// Clearing first makes a refresh replace the rows instead of appending
						// duplicates.
						mainList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							ZhiBiaoBean newsBean = new ZhiBiaoBean();
							newsBean.setID(jsonObject2.optString("ID", ""));
							newsBean.setDisplayName(jsonObject2.optString("DisplayName", ""));
							// Each row starts with an empty, non-null history list.
							ArrayList<LiShiBean> li=new ArrayList<LiShiBean>();
							newsBean.setLishilist(li);
							mainList.add(newsBean);
						}
						// A new adapter is bound on every successful load, so it always sees the
						// current list.
						FPZhiBiaoAdp adp=new FPZhiBiaoAdp(mainList, FPNewZhiBiaoAty.this, DepartmentID, UserID, TableName, DisplayName, ID);
						fp_biao_list.setAdapter(adp);
					} else {
						// The server's Msg is shown as is, and may be empty because of the ""
						// default.
						toastString(Msg);
					}
				} catch (JSONException e) {
					if (gettype == 1) {
						Toast.makeText(FPNewZhiBiaoAty.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					}
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		setdata(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		setdata(2);
	}
}
