/*
 * Shows a list of service users for one type. onCreate reads the "type" extra, and only when it is
 * present does getDate post it, with Head.isOk(), to the GetServerUser endpoint. The xUtils
 * callback then drives the screen: onStart opens a non-cancelable progress dialog, and onSuccess
 * parses the "rows" array into ZiXunListBean items and binds them through ZiXunListAdp. onFailure
 * and a JSON parse error both dismiss the dialog and show a failure toast. The dialog field is
 * shared between these callbacks, so onStart must run before either completion callback dismisses
 * it.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.ZiXunListAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.ZiXunListBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunListAty extends BaseActivity {

	private TextView zixun_title;
	private ListView chart_list;
	/**
	 * Filled only by onSuccess, and getDate runs once per onCreate, so the list holds the rows of
	 * a single response.
	 */
	private ArrayList<ZiXunListBean> arrayList = new ArrayList<ZiXunListBean>();
	private ProgressDialog dialog;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_list);
		chart_list = (ListView) findViewById(R.id.chart_list);
		zixun_title = (TextView) findViewById(R.id.zixun_title);
		zixun_title.setText("服务");
		type = getIntent().getStringExtra("type");
		if(type != null){
			getDate();
		}
	}
	private void getDate() {
		
		HttpUtils htu = new HttpUtils();
		
		String url = Api.API + "/api/AppUser/GetServerUser";
		RequestParams params = new RequestParams();
		params.addBodyParameter("TypeID", type);
		params.addBodyParameter("isok", Head.isOk());
		htu.send(HttpRequest.HttpMethod.POST, url, params , new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toastString("数据加载失败！");
				dialog.dismiss();
			}
			@Override
			public void onStart() {
				// The dialog is created when the request starts, not in onCreate, and the
				// completion callbacks rely on this field being set by then.
				dialog = new ProgressDialog(ZiXunListAty.this);
				dialog.setMessage("数据加载中...");
				dialog.setCancelable(false);
				dialog.show();
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Syste.out().println("arg1--------onSuccess------"+arg0.result);
				try {
					JSONObject jsonObj = new JSONObject(arg0.result);
					JSONArray arry = jsonObj.getJSONArray("rows");
					for (int i = 0; i < arry.length(); i++) {
						
						JSONObject json = arry.getJSONObject(i);
						
						ZiXunListBean bean = new ZiXunListBean();
						// Each row needs UserID, Sex and SystemName, or getString throws
						// JSONException and the catch skips binding. Rows parsed before that stay
						// in arrayList but are never shown.
						bean.setId(json.getString("UserID"));
						bean.setSex(json.getString("Sex"));
						bean.setPone(json.getString("SystemName"));
						arrayList.add(bean);
					}
					
					ZiXunListAdp adp = new ZiXunListAdp(arrayList, ZiXunListAty.this);
					
					chart_list.setAdapter(adp);
					dialog.dismiss();
				} catch (JSONException e) {
					dialog.dismiss();
					toastString("数据加载失败！");
					e.printStackTrace();
				}
			}
		});
		
	}
	
}
