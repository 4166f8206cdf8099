/*
 * Runs a keyword search against the server and lists the matching articles. Tapping the search
 * icon trims the typed text and passes it to search(), which posts it with fixed paging and
 * ordering values. The shared progress dialog is shown when the request starts and closed when it
 * ends. On success, each row of the JSON reply becomes a MainBean, and the list is handed to a
 * LiangHuiZiLiaoAdp bound to the ListView. An empty result, a failed request or unparsable JSON
 * leaves any earlier results on screen.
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

public class GongQingSearch extends BaseActivity implements View.OnClickListener {

	private ImageView seach_img;
	private ListView seach_list;
	private EditText search_content;
	private ProgressDialog mDialog;
	/**
	 * Rebuilt from scratch on every successful reply, so results never add up across searches.
	 */
	private ArrayList<MainBean> arrayList;
	private View search_title;

	private void findID() {
		seach_img = (ImageView) findViewById(R.id.search_img);
		seach_list = (ListView) findViewById(R.id.search_list);
		search_content = (EditText) findViewById(R.id.search_content);
		search_title = findViewById(R.id.search_title);

		seach_img.setOnClickListener(this);
	}

	private void search(final String content) {
		System.out.println("search===");
		// pageSize=100 and classid=3 are fixed in the query string, and pageIndex is always 1, so
		// at most the first 100 matches are ever shown.
		String url = Api.API + "/api/ViewBS/SearchList?pageSize=100&classid=3";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", content);
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("orderBy", "1");
		params.addBodyParameter("isok", Head.isOk());

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(GongQingSearch.this, "搜索失败！",
								Toast.LENGTH_SHORT).show();
						// Every outcome must close the dialog; it is not cancelable, so a path
						// that skipped dismiss() would leave the screen blocked.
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
						System.out.println("arg0===" + arg0.result);
						arrayList = new ArrayList<MainBean>();
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							// A reply with no "ID" key gets the default 5555 and is treated as
							// success, as is one whose ID is 5555; any other ID value means
							// failure.
							String id = jsonObject.optString("ID", "5555");
							if (id.equals("5555")) {
								arrayList = new ArrayList<MainBean>();
								JSONArray jsonArray = jsonObject
										.getJSONArray("rows");

								// Returning here skips setAdapter, so the previous search's
								// results stay visible under the "no matching articles" toast.
								if (jsonArray.length() < 1) {
									Toast.makeText(
											GongQingSearch.this,
											"没有与\"" + content + "\"相关文章！",
											Toast.LENGTH_SHORT).show();
									return;
								}

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject nodes = jsonArray
											.getJSONObject(i);
									MainBean mainBean = new MainBean();
									// getString throws JSONException when a key is missing, which
									// abandons the whole loop; the catch below only logs it, and
									// no adapter is set.
									mainBean.setTitle(nodes
											.getString("SystemName"));
									mainBean.setId(nodes.getString("ID"));
									// The "~" is stripped before the server base is prepended; for
									// example "~/upload/a.jpg" becomes Api.API + "/upload/a.jpg".
									String relativePath = nodes.getString(
											"RelativePath").replace("~", "");
									mainBean.setImg(Api.API + relativePath);
									mainBean.setTime(nodes
											.getString("SystemCreateDate"));
									mainBean.setContent(nodes
											.getString("Remark"));
									mainBean.setAttention(nodes
											.getString("Hits"));
									arrayList.add(mainBean);
								}

								LiangHuiZiLiaoAdp liangHuiZiLiaoAdp = new LiangHuiZiLiaoAdp(
										arrayList, GongQingSearch.this,
										GongQingSearch.this);
								System.out.println("arrayList.size()==="
										+ arrayList.size());
								seach_list.setAdapter(liangHuiZiLiaoAdp);

							} else {
								Toast.makeText(GongQingSearch.this, "搜索失败！",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img:
			// Trimming first means input made only of spaces counts as empty and never reaches the
			// server.
			String content = search_content.getEditableText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
			} else {
				search(content);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		findID();

		// The dialog must exist before any search callback runs; searches can only start from a
		// click, which comes after onCreate.
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("数据加载...");
		
		search_title.setBackgroundResource(R.drawable.gq_bg);
	}
}
