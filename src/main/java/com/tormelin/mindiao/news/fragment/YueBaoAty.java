/*
 * Shows a paged list in a pull-to-refresh scroll view, loaded ten rows at a time from the
 * BookContent list endpoint. onCreateView binds the views, hides the head section, sends the first
 * request and wires the refresh listener. Pull-down and pull-up both go through getdata, which
 * differs only in the page it asks for and whether it keeps the existing rows. The page field and
 * mainList are shared across these async callbacks.
 */
package com.tormelin.mindiao.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiao.news.adp.YueBaoAdp;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueBaoAty extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>  {

	private PullToRefreshScrollView pullToRefreshScrollView;
	private View zb_xml, head;
	private ListView zb_list;
	private ArrayList<ZhiboListBean> mainList;
	/**
	 * Next page a pull-up will request; the first load and pull-down always fetch page 1, so this
	 * restarts at 2 after either succeeds.
	 */
	private int page=2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.zb_list, container,
				false);
		mainList = new ArrayList<ZhiboListBean>();
		zb_list = (ListView) inflate.findViewById(R.id.zb_list);
		head = inflate.findViewById(R.id.head);
		zb_xml = inflate.findViewById(R.id.zb_xml);
		pullToRefreshScrollView=(PullToRefreshScrollView) inflate.findViewById(R.id.main_scrollview);
		head.setVisibility(View.GONE);
		getdata(1);
		setScrollView();
		return inflate;
	}
	
	private void setScrollView() {
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	/**
	 * gettype 3 means load more and sends the page field; any other value (1 on the first load, 2
	 * on pull-down) sends PageIndex 1.
	 */
	private void getdata(final int gettype) {
		String url = Api.API+"/api/BookContent/GetList";
		HttpUtils h=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("PageSize", "10");
		if (gettype==3) {
			System.out.println("page==="+page);
			params.addBodyParameter("PageIndex", page+"");
		}else{
			params.addBodyParameter("PageIndex", 1+"");
		}
		h.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// page advances only when a load-more succeeds, so a failed one retries the same
				// index; a fresh load clears the rows first, and the next pull-up asks for page 2.
				if (gettype==3) {
					page++;
				}else{
					mainList.clear();
					page=2;
				}
				System.out.println("arg0==123456==="+arg0.result);
				pullToRefreshScrollView.onRefreshComplete();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// Row fields fall back to an empty string when absent, but a missing Data
					// array throws and skips the adapter update.
					JSONArray array = jsonObject.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ZhiboListBean zb = new ZhiboListBean();
						zb.setID(object.optString("ID", ""));
						zb.setRemark(object.optString("Remark", ""));
						zb.setStatus(object.optString("Status", ""));
						zb.setSystemName(object.optString("SystemName", ""));
						zb.setImgpath(object.optString("Url", ""));
						mainList.add(zb);
					}

					// A new adapter over the whole of mainList is set on every success, for
					// load-more as well as refresh.
					YueBaoAdp adp = new YueBaoAdp(mainList,
							getActivity());
					zb_list.setAdapter(adp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("arg1==123456==="+arg1);
				// Stops the refresh indicator on failure; rows and page are left unchanged.
				pullToRefreshScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//刷新
		getdata(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//加载
		getdata(3);
	}

}
