/*
 * Shows a list of items fetched from a server endpoint inside a pull-to-refresh scroll view.
 * onCreateView inflates the layout, hides the header view, starts the first request and then sets
 * up the pull gesture. Each request POSTs the same paging fields. On success the "Data" array is
 * parsed into beans that replace the contents of mainList, and a new adapter is set on the
 * ListView. Success and failure both end the refresh spinner, and a pull gesture repeats the same
 * request.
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
import com.tormelin.mindiao.adp.ZhiboListAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZhiboListBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboListNewAty extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private ListView zb_list;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ArrayList<ZhiboListBean> mainList;
	private View head;
	private View zb_xml;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.zb_list, container, false);
		// Created once per view; successful responses clear and refill this same list, which is
		// then handed to the adapter.
		mainList=new ArrayList<ZhiboListBean>();
		zb_list=(ListView) v.findViewById(R.id.zb_list);
		head=v.findViewById(R.id.head);
		zb_xml=v.findViewById(R.id.zb_xml);
		pullToRefreshScrollView=(PullToRefreshScrollView) v.findViewById(R.id.main_scrollview);
		head.setVisibility(View.GONE);
		// Starts the first load before the pull listener is registered; the response arrives later
		// through the callback.
		getdata(1);
		setScrollView();
		return v;
	}
	
	private void setScrollView() {
		// PULL_FROM_START allows only the pull-down gesture; the labels below are set on the end
		// (footer) loading layout, since the proxy is requested with includeStart=false and
		// includeEnd=true.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		// Registering this fragment routes the pull callbacks to onPullDownToRefresh and
		// onPullUpToRefresh below.
		pullToRefreshScrollView.setOnRefreshListener(this);
	}
	
	private void getdata(final int gettype) {
		String url = Api.API + "/api/TLive/GetTLiveThemeList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The body fields ask for page 1 with a size of 20 and Type 0, so every call, whether
		// initial or from a pull, requests the same page.
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("PageSize", "20");
		params.addBodyParameter("PageIndex", "1");
		params.addBodyParameter("Type", "0");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Ends the spinner so a failed pull does not stay stuck; mainList and the
						// current adapter are left unchanged.
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Called before parsing, so the spinner also stops when the JSON turns out
						// to be invalid.
						pullToRefreshScrollView.onRefreshComplete();
						try {
							JSONObject object = new JSONObject(arg0.result);
							// getJSONArray throws when "Data" is missing or not an array; this
							// happens before clear(), so the old list survives.
							JSONArray array = object.getJSONArray("Data");
							// If an element fails to parse partway through the loop, mainList
							// stays partly filled and no new adapter is set.
							mainList.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject objDetail = array.getJSONObject(i);
								ZhiboListBean bean = new ZhiboListBean();
								// optString with an "" default turns missing fields into empty
								// strings instead of exceptions.
								String ID = objDetail.optString("ID", "");
								bean.setID(ID);
								String Remark = objDetail.optString("Remark", "");
								bean.setRemark(Remark);
								String Status = objDetail.optString("Status", "");
								bean.setStatus(Status);
								String SystemName = objDetail.optString("SystemName", "");
								bean.setSystemName(SystemName);
								String RelativePath = objDetail.optString("RelativePath", "");
								bean.setImgpath(RelativePath);
								mainList.add(bean);
							}
							
							// A new adapter is built on every successful response rather than
							// notifying the existing one.
							ZhiboListAdp adp=new ZhiboListAdp(mainList,getActivity());
							zb_list.setAdapter(adp);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down reloads the list from scratch.
		getdata(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getdata(2);
	}
	
}
