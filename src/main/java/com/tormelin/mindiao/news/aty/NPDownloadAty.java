/*
 * Loads a list of downloadable items and shows each one's name, URL and apk flag through
 * NPXiaZaiAdp. The POST is sent once from onCreate and again on every click that reaches onClick.
 * A non-cancelable progress dialog covers the screen from the request's start until it succeeds or
 * fails. A toast reports the outcome.
 */
package com.tormelin.mindiao.news.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.news.adp.NPXiaZaiAdp;
import com.tormelin.mindiao.news.bean.XiaZaiBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件下载
 */
public class NPDownloadAty extends BaseActivity implements View.OnClickListener {
	private ListView np_dl_list;

	/**
	 * Cleared before each successful refill, so repeated loads replace rows instead of duplicating
	 * them.
	 */
	private ArrayList<XiaZaiBean> xiazai_list = new ArrayList<XiaZaiBean>();

	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.np_download);

		np_dl_list = (ListView) findViewById(R.id.np_dl_list);

		mDialog = new ProgressDialog(this);
		// Not cancelable, so only the request callbacks can close it.
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		getdata();
	}

	@Override
	public void onClick(View v) {
		// Every view id falls to default, so any click ends in a reload.
		switch (v.getId()) {
			default:
				break;
		}
		getdata();
	}

	/**
	 * 获取数据
	 */
	private void getdata() {
		String url = Api.API + "/api/NpShare/getDownList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Each request carries the "isok" body parameter taken from Head.isOk().
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						mDialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						toastString("数据加载失败！");
						System.out.println("arg0.result====" + arg1);
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						System.out.println("arg0.result===="
								+ responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Status is read as a string: only "1" counts as success, and a
							// missing field defaults to "0", which shows the failure toast.
							String Status = json.optString("Status", "0");
							if (Status.equals("1")) {
								xiazai_list.clear();
								JSONArray Data = json.optJSONArray("Data");
								for (int i = 0; i < Data.length(); i++) {
									JSONObject jsonObject = Data
											.getJSONObject(i);
									XiaZaiBean obj = new XiaZaiBean();
									// Missing fields fall back to an empty name or URL and apk
									// false, so an incomplete item is still listed instead of
									// failing the whole load.
									String Url = jsonObject.optString("Url", "");
									String SystemName = jsonObject.optString(
											"SystemName", "");
									boolean apk = jsonObject.optBoolean("apk",
											false);
									obj.setDlName(SystemName);
									obj.setDlUrl(Url);
									obj.setApk(apk);
									xiazai_list.add(obj);
								}
								NPXiaZaiAdp adp = new NPXiaZaiAdp(
										NPDownloadAty.this, xiazai_list);
								np_dl_list.setAdapter(adp);
								toastString("数据加载成功！");
							} else {
								toastString("数据加载失败！");
							}
						} catch (JSONException e) {
							toastString("数据加载失败！");
							e.printStackTrace();
						}
					}
				});
	}
}
