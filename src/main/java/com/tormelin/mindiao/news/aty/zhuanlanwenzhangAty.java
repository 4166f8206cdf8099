/*
 * Shows a paged list of articles, fetched by POST from the Article GetList endpoint, inside a
 * pull-to-refresh scroll view. onCreate binds the views, loads page 1 as type 1 and sets up both
 * pull directions. Pulling down reloads page 1 as type 2, and pulling up requests the page held in
 * `page` as type 3. All three go through setData, whose success callback rebuilds or appends to
 * arrayList, then either attaches a new adapter or notifies the existing one.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.news.adp.NewMainAdp;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.ListUtil;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zhuanlanwenzhangAty extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private ListView main_list;
	private NewMainAdp adp;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Next page index for pull-up. It starts at 2 because the first load already fetched page 1,
	 * pull-down resets it to 2, and each successful pull-up response adds 1.
	 */
	private int page = 2;
	/**
	 * Rows backing the adapter: replaced on types 1 and 2, appended to on type 3.
	 */
	private ArrayList<MainBean> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlwz);
		findID();
		// Type 1 is the initial load; the strings fill Departmentid, pageIndex, orderBy and
		// classID in the query built by setData.
		setData(1, "1", "1", "0", "14");
		setScrollView();
		pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
	}

	private void findID() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.main_scrollview);

		main_list = (ListView) findViewById(R.id.main_list);
	}

	@Override
	public void onClick(View v) {
	}

	private void setScrollView() {
		// BOTH enables pull-down and pull-up; getLoadingLayoutProxy(false, true) targets only the
		// end (pull-up) layout, so only those labels are replaced.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新动画提示
		// 上拉
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_footer_release_label));
		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	/**
	 * 获取数据
	 */
	private void setData(final int type, String id, String pageIndex,
			String orderid, String sort_id) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Filters and paging travel in the query string with a fixed pageSize of 15, while the
		// body carries only the isok value.
		String url = Api.API + "/api/Article/GetList?" + "Departmentid=" + id
				+ "&pageSize=15&pageIndex=" + pageIndex + "&orderBy="
				+ orderid + "&classID=" + sort_id;
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only ends the refresh indicator; the list and page stay unchanged.
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						main_list.setFocusable(false);
						pullToRefreshScrollView.onRefreshComplete();
						// The type is applied before parsing, so a type 3 response advances page
						// even if the body later fails the ID check or JSON parsing.
						if (type == 1) {
							arrayList = new ArrayList<MainBean>();
						} else if (type == 3) {
							page++;
							if (arrayList == null) {
								arrayList = new ArrayList<MainBean>();
							}
						} else if (type == 2) {
							page = 2;
							arrayList = new ArrayList<MainBean>();
						}
						try {
							JSONObject obj0 = new JSONObject(responseInfo.result);
							// The default means a response with no top-level ID is accepted as
							// well as one whose ID equals "5555"; anything else shows the failure
							// toast.
							if (obj0.optString("ID", "5555").equals("5555")) {
								JSONArray array = obj0.getJSONArray("rows");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									MainBean item = new MainBean();
									item.setTitle(obj.getString("SystemName"));
									item.setId(obj.getString("ID"));
									// The image base is the top-level Link, or Api.API when Link
									// is empty; "~" is stripped, so "~/img/a.jpg" becomes base +
									// "/img/a.jpg".
									String url=obj0.optString("Link","");
									if(url.equals("")){
										url=Api.API;
									}
									item.setImg(url+ obj.getString(
											"RelativePath").replace("~", ""));
									item.setTime(obj
											.getString("SystemCreateDate"));
									item.setContent(obj.getString("Remark"));
									item.setAttention(obj.getString("Hits"));
									item.setPraise(obj.getString("Zambia"));
									item.setUrl(obj.getString("Url"));
									arrayList.add(item);
								}
								// Types 1 and 2 attach a new adapter over the new list; type 3
								// notifies the existing adapter, which already holds arrayList, or
								// creates one if none exists yet.
								if (type == 1) {
									adp = new NewMainAdp(arrayList,
											zhuanlanwenzhangAty.this);
									main_list.setAdapter(adp);
								} else if (type == 3) {
									if (adp == null) {
										adp = new NewMainAdp(arrayList,
												zhuanlanwenzhangAty.this);
										main_list.setAdapter(adp);
									} else {
										adp.notifyDataSetChanged();
									}
								} else if (type == 2) {
									adp = new NewMainAdp(arrayList,
											zhuanlanwenzhangAty.this);
									main_list.setAdapter(adp);
								}
								ListUtil.setListViewHeightBasedOnChildren(main_list);
							} else {
								Toast.makeText(zhuanlanwenzhangAty.this,
										"获取数据失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Parse errors show a toast only on the initial load; refresh errors
							// are just logged.
							if (type == 1) {
								Toast.makeText(zhuanlanwenzhangAty.this,
										"获取数据失败！", Toast.LENGTH_SHORT).show();
							}
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads page 1 and, as type 2, resets page to 2 on success.
		setData(2, "1", "1", "0", "14");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up asks for the current page; the first pull-up requests page 2, and the next
		// requests page 3 once that succeeds.
		setData(3, "1", page + "", "0", "14");
	}

}
