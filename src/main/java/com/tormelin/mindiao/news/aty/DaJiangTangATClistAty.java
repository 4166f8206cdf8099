/*
 * Lists the articles of one column. The column id from the intent becomes the classID query
 * parameter of a single POST for page 1 with up to 100 articles. Each row's ID and SystemName fill
 * a MainBean. The finished list is handed to DaJiangTangATClistAdp once all rows are parsed.
 */
package com.tormelin.mindiao.news.aty;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.BaseActivity;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.news.adapters.DaJiangTangATClistAdp;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大讲堂的文章（课件）列表：栏目id的文章
 */
public class DaJiangTangATClistAty extends BaseActivity {
	private ListView djt_act_list;
	/**
	 * Created once with the activity and only appended to inside onSuccess.
	 */
	private ArrayList<MainBean> list = new ArrayList<MainBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djt_atc_list);
		djt_act_list = (ListView) findViewById(R.id.djt_act_list);
		String id = getIntent().getStringExtra("id");
		String url = Api.API + "/api/Article/GetList?Departmentid=1&pageSize=100&pageIndex=1&orderBy=0&classID=" + id;
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toastString("数据加载失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					// A reply with no ID key counts as success, because the default "5555" equals
					// the expected value. Any other ID shows the failure toast.
					if (json.optString("ID", "5555").equals("5555")) {
						JSONArray rows = json.getJSONArray("rows");
						for (int i = 0; i < rows.length(); i++) {
							MainBean bean = new MainBean();
							bean.setId(rows.getJSONObject(i).getString("ID"));
							bean.setTitle(rows.getJSONObject(i).getString("SystemName"));
							list.add(bean);
						}
						// The adapter is set only after every row is added, so a JSONException
						// partway through leaves the list with no adapter.
						djt_act_list.setAdapter(new DaJiangTangATClistAdp(list, DaJiangTangATClistAty.this));
					} else {
						toastString("数据加载失败！");
					}
				} catch (JSONException e) {
					toastString("数据加载失败！");
				}
			}
		});
	}
}
