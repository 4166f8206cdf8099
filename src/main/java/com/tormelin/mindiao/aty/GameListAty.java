/*
 * Loads one page of list entries from the server when the screen is created and shows them through
 * LiangHuiZiLiaoAdp. A non-cancelable progress dialog opens when the request starts and closes on
 * either outcome. Any network or parsing failure ends in the same toast. The adapter is set only
 * after a successful parse, so otherwise the list stays empty.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.LiangHuiZiLiaoAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可视化大赛赛规列表
 */
public class GameListAty extends BaseActivity {
	private ListView listView;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list);
		listView = (ListView) findViewById(R.id.main_list);
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");
		setDate();
	}

	private void setDate() {
		// The query is fixed at Classid 11, page 1, page size 10, so at most ten entries are ever
		// shown here.
		String url = Api.API + "/api/ViewBS/GetList?Classid=11&pageIndex=1&pageSize=10";
		RequestParams params = new RequestParams();
		// Every request carries the value from Head.isOk as the isok body parameter.
		params.addBodyParameter("isok", Head.isOk());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				toastString("加载数据失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialog.dismiss();
				try {
					// Expects a JSON object holding a rows array. Each row needs SystemName, ID,
					// RelativePath, Hits and Zambia, because getString throws on a missing key,
					// which sends the whole load to the failure toast.
					JSONArray array = new JSONObject(arg0.result).getJSONArray("rows");
					ArrayList<MainBean> list = new ArrayList<MainBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						MainBean bean = new MainBean();
						bean.setTitle(object.getString("SystemName"));
						bean.setId(object.getString("ID"));
						// The image address is Api.API plus RelativePath with its tildes removed.
						bean.setImg(Api.API + object.getString("RelativePath").replace("~", ""));
						bean.setAttention(object.getString("Hits"));
						bean.setPraise(object.getString("Zambia"));
						list.add(bean);
					}
					// This activity serves both as the adapter's context and as the activity that
					// starts article screens on tap.
					listView.setAdapter(new LiangHuiZiLiaoAdp(list, GameListAty.this, GameListAty.this));
				} catch (Exception e) {
					toastString("加载数据失败！");
				}
			}
		});
	}
}
