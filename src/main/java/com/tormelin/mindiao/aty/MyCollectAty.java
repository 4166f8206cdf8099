/*
 * Lists the signed-in user's saved articles, 10 per page, from the Article GetCollectionList
 * endpoint, with pull-to-refresh at both ends. setData takes a mode (1 first load, 2 pull-down
 * refresh, 3 pull-up load more) and a page index. The mode decides whether the progress dialog or
 * the list's refresh indicator is used, whether arrayList is replaced or appended to, and whether
 * a new MyCollectAdp is set or the current one notified. The page field tracks the last page
 * requested and is shared by the pull handlers and the callback.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.tormelin.mindiao.adp.MyCollectAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectAty extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private ArrayList<MainBean> arrayList;
	private PullToRefreshListView collect_list;
	/**
	 * Last page index requested: pull-up raises it before requesting, a failure of that load
	 * lowers it back, and a pull-down success resets it to 1.
	 */
	private int page = 1;
	private ProgressDialog mDialog;
	private MyCollectAdp adp;
	private SharedPreferences preferences;
	private String myid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		collect_list = (PullToRefreshListView) findViewById(R.id.my_collect_list);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		// User id saved by LoginAty under "id"; it is empty when no login has been stored, and it
		// is then sent as an empty UserID.
		myid = preferences.getString("id", "");
		setData(1, 1);
		setPullToRefreshListView();
	}

	private void setPullToRefreshListView() {
		collect_list.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置拉动时显示的文字
		collect_list.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		collect_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		collect_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		collect_list.setOnRefreshListener(this);
	}

	// 1 首次加载 2 下拉刷新 3 上拉加载
	private void setData(final int type, int page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Api.API + "/api/Article/GetCollectionList?UserID=" + myid
				+ "&pageSize=10&pageIndex=" + page;
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						if (type == 1) {
							mDialog.setMessage("数据加载中...");
							mDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (type == 1) {
							mDialog.dismiss();
						} else {
							if (type == 3) {
								// Undoes the increment from onPullUpToRefresh so the same page is
								// asked for again, e.g. page 3 failing sets page back to 2, and
								// the next pull-up requests 3.
								MyCollectAty.this.page = MyCollectAty.this.page - 1;
							}
							collect_list.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (type == 1) {
							mDialog.dismiss();
							arrayList = new ArrayList<MainBean>();
						} else if (type == 2) {
							collect_list.onRefreshComplete();
							arrayList = new ArrayList<MainBean>();
							MyCollectAty.this.page = 1;
						} else {
							// Mode 3 keeps arrayList and adds the new rows to it, then only
							// notifies adp below; if no earlier load succeeded, arrayList is null
							// and the add throws into the catch.
							collect_list.onRefreshComplete();
						}
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String id = jsonObject.optString("ID", "5555");
							// Rows are read only when ID is absent, so the "5555" fallback
							// applies, or when ID equals that string; any other ID shows the
							// failure toast.
							if (id.equals("5555")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("rows");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject1 = jsonArray
											.getJSONObject(i);
									MainBean mainBean = new MainBean();
									mainBean.setTitle(jsonObject1
											.getString("SystemName"));
									mainBean.setId(jsonObject1.getString("ID"));
									mainBean.setImg(Api.API
											+ jsonObject1.getString(
													"RelativePath").replace(
													"~", ""));
									mainBean.setContent(jsonObject1
											.getString("Remark"));
									mainBean.setUrl(jsonObject1
											.getString("Url"));
									arrayList.add(mainBean);
								}
								if (type == 1) {
									Toast.makeText(MyCollectAty.this, "获取数据成功！",
											Toast.LENGTH_SHORT).show();
									adp = new MyCollectAdp(arrayList,
											MyCollectAty.this, myid);
									collect_list.setAdapter(adp);
								} else if (type == 2) {
									adp = new MyCollectAdp(arrayList,
											MyCollectAty.this, myid);
									collect_list.setAdapter(adp);
								} else {
									adp.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(MyCollectAty.this, "获取数据失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(MyCollectAty.this, "获取数据失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		setData(2, 1);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request so that setData fetches the next page, e.g. from page 1 a
		// pull-up requests pageIndex=2.
		page = page + 1;
		setData(3, page);
	}
}
