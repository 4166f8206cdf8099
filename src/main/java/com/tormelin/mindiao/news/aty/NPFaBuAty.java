/*
 * Shows the latest article list in a pull-to-refresh list that works in both directions. setData
 * sends one POST per load, and its type argument decides how the reply is merged. Type 1 is the
 * first load from onCreate, shown behind a progress dialog. Type 2 is a pull-down that rebuilds
 * the list from page 1, and type 3 is a pull-up that appends the page held in the field page. The
 * loads share arrayList, adp and page, and each callback ends the refresh animation.
 */
package com.tormelin.mindiao.news.aty;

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
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.news.adp.NewMainAdp;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新发布
 */
public class NPFaBuAty extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pullToRefreshListView;// 默认下拉刷新
	/**
	 * Type 1 and 2 replies replace this with a new list, while type 3 replies append to the
	 * current one.
	 */
	private ArrayList<MainBean> arrayList = new ArrayList<MainBean>();
	private NewMainAdp adp;

	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.np_fabu);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.main_list);
		setScrollView();
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		// First load: type 1, page "1", orderBy "0".
		setData(1, "1", "1", "0", "3");// 数据加载
	}

	/**
	 * 设置上拉加载的提示文字与刷新监听
	 */
	private void setScrollView() {
		// BOTH enables pull-down and pull-up; getLoadingLayoutProxy(false, true) selects only the
		// end layout, so these labels apply to the pull-up footer.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_footer_release_label));
		pullToRefreshListView.setOnRefreshListener(this);
	}

	/**
	 * 数据加载 @param type 数据加载类型：1 初始化加载 2 下拉刷新 3 上拉加载更多 @param pageIndex 页 @param orderBy 排序
	 */
	private void setData(final int type, String departmentid, String pageIndex,
			String orderBy, String sortId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The query fixes Departmentid 1, pageSize 15 and classID 11; only pageIndex and orderBy
		// come from the arguments.
		String url = Api.API + "/api/Article/GetList?Departmentid="
				+ 1 + "&pageSize=" + 15 + "&pageIndex="
				+ pageIndex + "&orderBy=" + orderBy + "&classID=" + 11;
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Only the first load shows the dialog; pulls rely on the list's own
						// refresh indicator.
						if (type == 1 && !mDialog.isShowing()) {
							mDialog.show();
						}
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The pull animation is ended on failure too, or the list would stay in
						// its refreshing state.
						pullToRefreshListView.onRefreshComplete();
						if (type == 1) {
							mDialog.dismiss();
							Toast.makeText(NPFaBuAty.this, "获取数据失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pullToRefreshListView.onRefreshComplete();
						// List and page bookkeeping runs before parsing. A pull-down resets page
						// to 2 because it has just fetched page 1, and a pull-up moves page on by
						// one.
						if (type == 1) {
							mDialog.dismiss();
							arrayList = new ArrayList<MainBean>();
						} else if (type == 3) {
							page++;
						} else if (type == 2) {
							page = 2;
							arrayList = new ArrayList<MainBean>();
						}
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							// A reply counts as valid when "ID" is absent (default "5555") or
							// equals "5555"; any other value shows the failure toast for every
							// load type.
							String ID = json.optString("ID", "5555");
							if (ID.equals("5555")) {
								JSONArray rows = json.getJSONArray("rows");
								for (int i = 0; i < rows.length(); i++) {
									JSONObject jsonObject = rows
											.getJSONObject(i);
									MainBean bean = new MainBean();
									// getString throws on any missing field, which ends the loop
									// at that row; rows added before it stay in arrayList.
									bean.setTitle(jsonObject
											.getString("SystemName"));
									bean.setId(jsonObject.getString("ID"));
									// "~" is stripped from RelativePath and the rest is appended
									// to Api.API5, e.g. "~/img/a.jpg" becomes Api.API5 +
									// "/img/a.jpg".
									bean.setImg(Api.API5
											+ jsonObject.getString(
													"RelativePath").replace(
													"~", ""));
									bean.setTime(jsonObject
											.getString("SystemCreateDate"));
									bean.setContent(jsonObject
											.getString("Remark"));
									bean.setAttention(jsonObject
											.getString("Hits"));
									bean.setPraise(jsonObject
											.getString("Zambia"));
									arrayList.add(bean);
								}
								if (type == 1) {
									adp = new NewMainAdp(arrayList,
											NPFaBuAty.this);
									pullToRefreshListView.setAdapter(adp);
									System.out
											.println("arg0.result==="
													+ arrayList
															.size());
								} else if (type == 3) {
									// Page appends reuse the adapter from a type 1 or type 2
									// load, creating it if no earlier load succeeded.
									if (adp == null) {
										adp = new NewMainAdp(arrayList,
												NPFaBuAty.this);
										pullToRefreshListView.setAdapter(adp);
									}
									adp.notifyDataSetChanged();
								} else if (type == 2) {
									// A pull-down wraps a fresh adapter around the new list,
									// because arrayList now refers to a different object.
									adp = new NewMainAdp(arrayList,
											NPFaBuAty.this);
									pullToRefreshListView.setAdapter(adp);
								}
							} else {
								Toast.makeText(NPFaBuAty.this, "获取数据失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Parse errors are announced only on the first load; for pulls they
							// are only logged.
							if (type == 1) {
								Toast.makeText(NPFaBuAty.this, "获取数据失败！",
										Toast.LENGTH_SHORT).show();
							}
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setData(2, "1", "1", "0", "3");
	}

	/**
	 * Next page number for a pull-up, starting at 2 because the first load fetches page 1. Trace:
	 * the first load fetches page 1, a pull-up requests 2 and leaves page at 3, and a pull-down
	 * reloads page 1 and sets page back to 2.
	 */
	private int page = 2;

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setData(3, "1", page+"", "0", "3");
	}

}
