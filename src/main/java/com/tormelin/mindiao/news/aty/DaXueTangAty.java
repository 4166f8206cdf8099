/*
 * Lists the lecture activities for the logged-in user. The user's role and id are read from the
 * "login" preferences and POSTed to the vote list endpoint. A modal progress dialog is shown from
 * onStart until success or failure. Each row becomes a ColumnBean with ID, SystemName and Type,
 * and the role is passed to DaJiangTangListAdp together with the beans.
 */
package com.tormelin.mindiao.news.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.tormelin.mindiao.bean.ColumnBean;
import com.tormelin.mindiao.news.adapters.DaJiangTangListAdp;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黔统大学堂：大讲堂活动列表，按用户角色（login的type：1 投票，2 评委，3 管理）打开
 */
public class DaXueTangAty extends BaseActivity {
	private ListView djt_list;
	private ProgressDialog mDialog;
	private ArrayList<ColumnBean> list = new ArrayList<ColumnBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djt_list);
		((TextView) findViewById(R.id.question_title)).setText("黔统大学堂");
		djt_list = (ListView) findViewById(R.id.djt_list);
		mDialog = new ProgressDialog(this);
		// The dialog cannot be cancelled by the user, so both the success and failure paths must
		// dismiss it.
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载中...");
		getData();
	}

	private void getData() {
		SharedPreferences login = getSharedPreferences("login", Context.MODE_PRIVATE);
		// This is empty when no one is logged in, but it is still sent as RoleID and passed to the
		// adapter.
		final String type = login.getString("type", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		params.addBodyParameter("RoleID", type);
		params.addBodyParameter("UserID", login.getString("id", ""));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.API + "/api/Vote/GetList", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mDialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						toastString("数据加载失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The dialog is dismissed before parsing, so a JSON error still clears it.
						mDialog.dismiss();
						try {
							JSONArray rows = new JSONObject(arg0.result).getJSONArray("rows");
							for (int i = 0; i < rows.length(); i++) {
								JSONObject json = rows.getJSONObject(i);
								ColumnBean bean = new ColumnBean();
								// optString with empty defaults means a row that lacks a key still
								// becomes a bean.
								bean.setId(json.optString("ID", ""));
								bean.setTitle(json.optString("SystemName", ""));
								bean.setType(json.optString("Type", ""));
								list.add(bean);
							}
							djt_list.setAdapter(new DaJiangTangListAdp(list, DaXueTangAty.this, type));
						} catch (JSONException e) {
							toastString("数据加载失败！");
						}
					}
				});
	}
}
