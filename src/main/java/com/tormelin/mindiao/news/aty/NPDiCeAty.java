/*
 * Shows a list of register entries for one region. The region code arrives as the intent extra
 * "regionCode". A fixed first row is built from it locally, and the remaining rows come from a GET
 * request keyed by that code. Three status texts stand for loading, no data and failure, and each
 * request callback shows at most one of them. Tapping the failure text sends the same request
 * again.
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
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.news.adp.NPDCBean;
import com.tormelin.mindiao.news.adp.NPDCMainAdp;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位底册
 */
public class NPDiCeAty extends BaseActivity {
	private ListView np_dc_list;
	private NPDCMainAdp adp;
	/**
	 * Index 0 is the local row of type "0" added in onCreate; rows fetched from the server are
	 * type "1" and are appended after it.
	 */
	private ArrayList<NPDCBean> arrayList = new ArrayList<NPDCBean>();

	private TextView np_up_loading;//数据加载
	private TextView np_no_loading_sj;//加载无数据
	private TextView np_up_err;//加载失败

	private String regionCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.np_dc_main);
		np_dc_list = (ListView) findViewById(R.id.np_dc_list);

		np_up_loading = (TextView) findViewById(R.id.np_up_loading);
		np_up_err = (TextView) findViewById(R.id.np_up_err);
		np_no_loading_sj = (TextView) findViewById(R.id.np_no_loading_sj);
		// All three status texts start hidden; the request's onStart shows the loading one.
		np_up_err.setVisibility(View.GONE);
		np_up_loading.setVisibility(View.GONE);
		np_no_loading_sj.setVisibility(View.GONE);

		regionCode = this.getIntent().getStringExtra("regionCode");

		NPDCBean bean = new NPDCBean();
		bean.setCode(regionCode);
		bean.setName("单位表底册");
		bean.setType("0");
		arrayList.add(bean);
		
		getDCData(regionCode);

		// A retry reuses the region code stored in the field by onCreate.
		np_up_err.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDCData(regionCode);
			}
		});
	}
	/**
	 * 获取列表数据
	 * @param regionCode
	 */
	private void getDCData(String regionCode) {
		String url = "http://203.0.113.10:17021/api/v1/pcxq/" + regionCode;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						np_up_err.setVisibility(View.GONE);
						np_up_loading.setVisibility(View.VISIBLE);
						np_no_loading_sj.setVisibility(View.GONE);
						super.onStart();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						np_up_err.setVisibility(View.VISIBLE);
						np_up_loading.setVisibility(View.GONE);
						np_no_loading_sj.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						try {
							// The reply must hold an object "result" with a boolean "result" flag
							// and a string "data" that itself contains a JSON array; a missing or
							// false flag counts as no data rather than failure.
							JSONObject jo = new JSONObject(arg0.result);
							boolean Status = jo.getJSONObject("result")
									.optBoolean("result", false);
							if (Status) {
								String arry_s = jo.getJSONObject("result")
										.getString("data");
								// Turns escaped quotes back into plain ones so the embedded text
								// parses as an array, e.g. [{\"code\":\"1\"}] becomes
								// [{"code":"1"}].
								arry_s = arry_s.replace("\\\"", "\"");
								JSONArray array = new JSONArray(arry_s);
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = array
											.getJSONObject(i);
									// optString yields "" for a missing code or name instead of
									// throwing, so one incomplete row does not abort the list.
									String code = jsonObject.optString("code");
									String name = jsonObject.optString("name");

									NPDCBean bean = new NPDCBean();
									bean.setCode(code);
									bean.setName(name);
									bean.setType("1");
									arrayList.add(bean);
								}
								adp = new NPDCMainAdp(NPDiCeAty.this, arrayList);
								np_dc_list.setAdapter(adp);
								np_up_err.setVisibility(View.GONE);
								np_up_loading.setVisibility(View.GONE);
								np_no_loading_sj.setVisibility(View.GONE);
							} else {
								np_no_loading_sj.setVisibility(View.VISIBLE);
								np_up_err.setVisibility(View.GONE);
								np_up_loading.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							np_up_err.setVisibility(View.VISIBLE);
							np_no_loading_sj.setVisibility(View.GONE);
							np_up_loading.setVisibility(View.GONE);
							e.printStackTrace();
						}

					}
				});

	}

}
