/*
 * Shows a paged grid of items fetched by POST from a list endpoint, with pull-down to reload the
 * first page and pull-up to append the next one. setDate is the only loader: its type argument (1
 * = first load with a blocking dialog, 2 = refresh, 3 = load more) decides whether the list is
 * rebuilt with a new adapter or extended with the adapter notified. The list, adapter and page
 * fields are shared across these calls.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.JinDuAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进度查询
 * 
 */
public class JinDuAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private SharedPreferences preferences;
	private ProgressDialog dialog;
	private GridView gridView;
	private ArrayList<MainBean> list;
	private JinDuAdp adp;
	private PullToRefreshScrollView scrollView;
	/**
	 * Next page to request on pull-up; it starts at 2 because onCreate already loads page 1, is
	 * reset to 2 by a refresh, and is advanced after each successful append.
	 */
	private int page = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jindu_grid);
		gridView = (GridView) findViewById(R.id.jindu_grid);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.jindu_scrollView);
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");

		setScrollView();
		setDate(1, 1);
	}

	// 主体滚动的监听,包括下拉刷新上滑加载
	private void setScrollView() {
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy addresses only the footer, so these labels apply to the pull-up
		// gesture.
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
		scrollView.setOnRefreshListener(this);
	}

	// 数据源加载的方法
	private void setDate(final int type, final int mypage) {
		// Page size is fixed at 10, so mypage 3 asks for the third group of ten items.
		String path = Api.API+"/api/ViewBS/GetList?Classid=2&pageIndex="+mypage+"&pageSize="+10;
		Syste.out().println(path);
		HttpUtils http = new HttpUtils();
		RequestParams par = new RequestParams();
		par.addBodyParameter("isok", Head.isOk());
		http.send(HttpRequest.HttpMethod.POST, path, par, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the first load shows the non-cancelable dialog; refresh and load-more rely
				// on the pull indicator instead.
				if (type == 1) {
					dialog.show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				scrollView.onRefreshComplete();
				dialog.dismiss();
				String string = arg0.result;
				Syste.out().println("string===" + string);
				try {
					JSONObject json = new JSONObject(string);
					// A missing ID falls back to "5555", so a response without ID is also treated
					// as success; any other ID shows the failure toast.
					if (json.optString("ID", "5555").equals("5555")) {						
						if(type == 1){
							list = new ArrayList<MainBean>();
						}else if(type == 2){
							page = 2;
							list = new ArrayList<MainBean>();
						}else{
							// Load-more keeps the current list and advances page so the next
							// pull-up asks for the following page.
							page++;
						}						
						
						json.optString("total", "0");
						
						
						String answer = json.optString("rows", "[]");

						JSONArray array = new JSONArray(answer);
						// getString throws on any missing field, which ends the loop and jumps to
						// the catch block.
						for (int i = 0; i < array.length(); i++) {
							JSONObject ob = array.getJSONObject(i);				
								MainBean main_Bean = new MainBean();
								main_Bean.setTitle(ob.getString("SystemName"));								
								main_Bean.setId(ob.getString("ID"));								
								// Every "~" is stripped before prefixing the base URL, e.g.
								// "~/img/a.jpg" becomes Api.API + "/img/a.jpg".
								main_Bean.setImg(Api.API + ob.getString("RelativePath").replace("~", ""));
								main_Bean.setAttention(ob.getString("Hits"));
								main_Bean.setPraise(ob.getString("Zambia"));
								list.add(main_Bean);							
						}

						if (type == 1) {
							adp = new JinDuAdp(list,JinDuAty.this,JinDuAty.this);
							gridView.setAdapter(adp);
						} else if (type == 2) {
							adp = new JinDuAdp(list,JinDuAty.this,JinDuAty.this);
							gridView.setAdapter(adp);
						} else {
							// Load-more reuses the adapter built by an earlier type 1 or 2 load,
							// which holds this same list instance.
							adp.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(JinDuAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors are reported to the user only on the first load.
					if(type == 1){
						Toast.makeText(JinDuAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On network failure the first load reports and closes its dialog; other loads
				// only stop the pull indicator.
				if (type == 1) {
					Toast.makeText(JinDuAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					scrollView.onRefreshComplete();
				}

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		setDate(2, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		setDate(3, page);
	}
}
