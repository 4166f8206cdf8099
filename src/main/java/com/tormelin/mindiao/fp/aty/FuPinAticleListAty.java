/*
 * Shows a paged list of articles fetched by POST from the server, with pull-down to reload from
 * the first page and pull-up to append the next one. setDate is the only loader, and its type
 * argument (1 first entry, 2 pull-down, 3 pull-up) decides three things: whether the blocking
 * dialog appears, whether the list and adapter are rebuilt or only extended, and how the page
 * counter moves. onCreate hides the search and column views, configures the refresh view, and then
 * starts the first load.
 */
package com.tormelin.mindiao.fp.aty;

import android.app.ProgressDialog;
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
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.fp.adp.LiangHuiZiLiaoFPAdp;
import com.tormelin.mindiao.fp.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扶贫信息发布
 */
public class FuPinAticleListAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
	private TextView title;
	private PullToRefreshScrollView scrollView;
	private ProgressDialog dialog;
	private ListView listView;
	private LiangHuiZiLiaoFPAdp adp;
	/**
	 * Index the next pull-up will request. It starts at 2 because the first load always fetches
	 * page 1, and a pull-down resets it to 2.
	 */
	private int page = 2;
	/**
	 * Replaced by a new instance on types 1 and 2 and appended to on type 3. The adapter is built
	 * over this same instance, so notifyDataSetChanged picks up appended rows.
	 */
	private ArrayList<MainBean> list;
	private View lianghuilsearch,lianghuilanmu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fp_gongqingziliao);
		title = (TextView) findViewById(R.id.title);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.jindu_scrollView);
		listView = (ListView) findViewById(R.id.jindu_grid);
		lianghuilsearch=findViewById(R.id.lianghuilsearch);
		lianghuilsearch.setVisibility(View.GONE);
		lianghuilanmu=findViewById(R.id.lianghuilanmu);
		lianghuilanmu.setVisibility(View.GONE);
		title.setText("扶贫信息发布");

		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");

		setScrollView();
		setDate(1, 1);
		lianghuilsearch.setOnClickListener(this);
	}

	private void setScrollView() {
		// BOTH enables the two callbacks below, but only the footer loading layout gets the custom
		// labels that follow.
		scrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);// 设置能够下拉还能够上拉
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));// 正在刷新
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));// 释放加载
		scrollView.setOnRefreshListener(this);
	}

	/**
	 * mypage is sent as pageIndex starting at 1, with Classid fixed at 1 and pageSize fixed at 10.
	 */
	private void setDate(final int type, int mypage) {// type=1表示第一次进入页面
		String url = Api.APInew + "/api/ViewBS/GetList?Classid=" + 1 + "&pageIndex=" + mypage + "&pageSize=" + 10;

		System.out.println("url===" + url);
		Syste.out().println(url);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only the first entry shows the blocking dialog; refreshes rely on the
				// pull-to-refresh indicator instead.
				if (type == 1) {
					dialog.show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("arg1===" + arg1);
				if (type == 1) {
					Toast.makeText(FuPinAticleListAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					scrollView.onRefreshComplete();
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Both indicators are cleared for every type before parsing, so neither stays up
				// if parsing throws.
				scrollView.onRefreshComplete();
				dialog.dismiss();
				String string = arg0.result;
				Syste.out().println("string===" + string);
				try {
					JSONObject object = new JSONObject(string);
					// The response counts as success only when ID is absent or equals the default
					// "5555". Any other ID shows the failure toast and leaves the list unchanged.
					String idString = object.optString("ID", "5555");
					if (idString.equals("5555")) {
						if (type == 1) {
							list = new ArrayList<MainBean>();
						} else if (type == 2) {
							page = 2;
							list = new ArrayList<MainBean>();
						} else {
							// The page advances only after a successful response, so a failed
							// pull-up retries the same page. For example, after the first load
							// page is 2, a pull-up requests 2, and on success page becomes 3.
							page++;
						}
						// A missing rows field parses as an empty array, so types 1 and 2 still
						// install an adapter over an empty list.
						String articleList = object.optString("rows", "[]");
						JSONArray array = new JSONArray(articleList);
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(object2.getString("SystemName"));
							bean.setId(object2.getString("ID"));
							// Every "~" is removed from RelativePath before the server base is
							// prefixed, so "~/img/a.jpg" becomes Api.APInew + "/img/a.jpg".
							bean.setImg(Api.APInew + object2.getString("RelativePath").replace("~", ""));
							bean.setAttention(object2.getString("Hits"));
							bean.setPraise(object2.getString("Zambia"));

							list.add(bean);
						}
						if (type == 1) {
							adp = new LiangHuiZiLiaoFPAdp(list, FuPinAticleListAty.this, FuPinAticleListAty.this);
							listView.setAdapter(adp);
						} else if (type == 2) {
							adp = new LiangHuiZiLiaoFPAdp(list, FuPinAticleListAty.this, FuPinAticleListAty.this);
							listView.setAdapter(adp);
						} else {
							// Type 3 keeps the existing adapter, which already wraps this list.
							adp.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(FuPinAticleListAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// During refreshes, parse errors are only logged. Rows added before the
					// failing element stay in the list.
					if (type == 1) {
						Toast.makeText(FuPinAticleListAty.this, "加载数据失败！", Toast.LENGTH_SHORT).show();
					}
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
		// Requests the current page value; the counter is not advanced until onSuccess.
		setDate(3, page);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {

		default:
			break;
		}

	}
}
