/*
 * Lets the user type a keyword and runs one POST search against the ViewBS SearchList endpoint,
 * showing the matches in a list. onCreate reads the "type" extra to pick the type query value,
 * then finds the views and builds the shared progress dialog. The search button's click trims the
 * text and calls search. The search callback shows and dismisses that dialog, parses the JSON rows
 * into MainBean objects and sets a new LiangHuiZiLiaoAdp on the list. Each search replaces the
 * list's adapter rather than adding to it.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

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
import org.json.JSONException;
import org.json.JSONObject;

public class LiangHuiSearchAty extends BaseActivity implements
		android.view.View.OnClickListener {
	private ProgressDialog mDialog;// 进度条
	private ImageView seach_img;
	private ListView seach_list;
	private EditText search_content;
	private ArrayList<MainBean> arrayList;
	private String type_str;
	private View search_title;
	/**
	 * Query value sent as type; it starts at 4, and onCreate leaves it at 4 for any extra other
	 * than "2017".
	 */
	private int type = 4;
	private void findID() {
		seach_img = (ImageView) findViewById(R.id.search_img);
		seach_list = (ListView) findViewById(R.id.search_list);
		search_content = (EditText) findViewById(R.id.search_content);
		search_title=findViewById(R.id.search_title);
		seach_img.setOnClickListener(this);
	}

	private void search(final String search_content1) {
		// Only the first page of up to 100 matches is requested (pageSize=100 in the URL,
		// pageIndex 1 in the body), so later matches are never fetched.
		String url = Api.API + "/api/ViewBS/SearchList?pageSize=100&classid=3&type="
				+ type;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("title", search_content1);
		requestParams.addBodyParameter("pageIndex", "1");
		requestParams.addBodyParameter("orderBy", "1");
		requestParams.addBodyParameter("isok", Head.isOk());
		// The callback runs onStart before the request, then one of onSuccess or onFailure, and
		// each path uses mDialog, so search may run only after onCreate has built the dialog.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(LiangHuiSearchAty.this, "搜索失败！",
								Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						arrayList = new ArrayList<MainBean>();
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// optString falls back to "5555" when the response has no ID field, so
							// rows are read only when ID is missing or equals that string; any
							// other ID is shown as a failed search.
							String id = jsonObject.optString("ID", "5555");
							if (!id.equals("5555")) {
								Toast.makeText(LiangHuiSearchAty.this,
										"搜索失败！", Toast.LENGTH_SHORT).show();
							} else {
								arrayList = new ArrayList<MainBean>();
								JSONArray jsonArray = jsonObject
										.getJSONArray("rows");
								if (jsonArray.length() >= 1) {
									// getString throws on a missing field, so one incomplete row
									// jumps to the catch below, which only prints the trace: no
									// adapter is set and no message is shown.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject1 = jsonArray
												.getJSONObject(i);
										MainBean mainBean = new MainBean();
										mainBean.setTitle(jsonObject1
												.getString("SystemName"));
										mainBean.setId(jsonObject1
												.getString("ID"));
										// The image URL is the API base plus the relative path
										// with every "~" removed, e.g. "~/up/a.jpg" becomes
										// Api.API + "/up/a.jpg".
										mainBean.setImg(Api.API
												+ jsonObject1.getString(
														"RelativePath")
														.replace("~", ""));
										mainBean.setTime(jsonObject1
												.getString("SystemCreateDate"));
										mainBean.setContent(jsonObject1
												.getString("Remark"));
										mainBean.setAttention(jsonObject1
												.getString("Hits"));
										arrayList.add(mainBean);
									}
									LiangHuiZiLiaoAdp adp = new LiangHuiZiLiaoAdp(
											arrayList, LiangHuiSearchAty.this,LiangHuiSearchAty.this);
									seach_list.setAdapter(adp);
								} else {
									Toast.makeText(LiangHuiSearchAty.this,
											"没有与\"" + search_content1 + "\"相关文章！",
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// A "type" string extra is required: without extras or without that key, the equals call
		// below throws.
		type_str = getIntent().getExtras().getString("type");
		if (type_str.equals("2016")) {
			type = 4;
		}
		if (type_str.equals("2017")) {
			type = 5;
		}
		findID();
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载...");
		search_title.setBackgroundResource(R.drawable.title_bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img:
			String search_str = search_content.getEditableText().toString()
					.trim();
			// The text is trimmed first, so input of only spaces counts as empty and sends no
			// request.
			if (search_str.equals("")) {
				Toast.makeText(LiangHuiSearchAty.this, "请输入搜索内容！",
						Toast.LENGTH_SHORT).show();
			} else {
				search(search_str);
			}
			break;

		default:
			break;
		}
	}
}
