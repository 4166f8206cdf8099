/*
 * Manager view of one voting activity, with a scoring tab and a vote tab. onCreate selects the
 * scoring tab by calling onClick directly. It then starts two independent POSTs to the same
 * VoteResult endpoint, one per type, and each fills its own ListView. Both lists are filled up
 * front, and tab clicks only change which one is visible, so switching tabs never fetches again.
 * Each request reports its own failure, so one tab can load while the other shows a toast.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.news.adapters.DJTDFTPAdp;
import com.tormelin.mindiao.news.bean.DJTouPDaFBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大讲堂管理：一个活动的打分结果与投票结果，两个标签切换
 */
public class DaJiangTangGLAty extends BaseActivity implements View.OnClickListener {
	private ListView djt_df_list, djt_tp_list;
	private TextView djt_df, djt_tp;
	/**
	 * The activity id from the intent, sent as ParentID in both requests; it must be set before
	 * getData runs.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djt_gl);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
		id = getIntent().getStringExtra("id");
		djt_df_list = (ListView) findViewById(R.id.djt_df_list);
		djt_tp_list = (ListView) findViewById(R.id.djt_tp_list);
		djt_df = (TextView) findViewById(R.id.djt_df);
		djt_tp = (TextView) findViewById(R.id.djt_tp);
		djt_df.setOnClickListener(this);
		djt_tp.setOnClickListener(this);
		// Reuses the click handler to set the starting selected and visible state without a real
		// click.
		onClick(djt_df);
		getData("2", djt_df_list);
		getData("1", djt_tp_list);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the scoring tab selects the vote list, so onClick only works
		// correctly for these two tabs.
		boolean df = v.getId() == R.id.djt_df;
		djt_df.setSelected(df);
		djt_tp.setSelected(!df);
		djt_df_list.setVisibility(df ? View.VISIBLE : View.GONE);
		djt_tp_list.setVisibility(df ? View.GONE : View.VISIBLE);
	}

	/** type "1" 投票结果，"2" 打分结果 */
	private void getData(String type, final ListView listView) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("ParentID", id);
		params.addBodyParameter("Type", type);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.API + "/api/Vote/VoteResult", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						toastString("数据加载失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// Each callback builds its own list, so the two requests can finish in
							// either order without mixing their rows.
							JSONArray rows = new JSONObject(arg0.result).getJSONArray("rows");
							ArrayList<DJTouPDaFBean> list = new ArrayList<DJTouPDaFBean>();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject json = rows.getJSONObject(i);
								DJTouPDaFBean bean = new DJTouPDaFBean();
								// Missing fields default to empty strings and a missing Type
								// defaults to "1", so a sparse row still becomes a bean instead of
								// throwing.
								bean.setType(json.optString("Type", "1"));
								bean.setName(json.optString("Name", ""));
								bean.setMC(json.optString("MC", ""));
								bean.setWork(json.optString("Work", ""));
								bean.setVoteCount(json.optString("VoteCount", ""));
								list.add(bean);
							}
							// Writes into the ListView passed in, which lets one method serve both
							// tabs.
							listView.setAdapter(new DJTDFTPAdp(list, DaJiangTangGLAty.this));
						} catch (JSONException e) {
							toastString("数据加载失败！");
						}
					}
				});
	}
}
