/*
 * Lets the user search articles by title and shows the matches in a list. A click on the search
 * icon reads the trimmed text and rejects an empty query. Otherwise it posts the query to the
 * article search endpoint. A modal progress dialog stays up from the start of the request until it
 * succeeds or fails. On success the JSON "rows" become MainBean items, shown through a new
 * SearchAdp that replaces whatever the list showed before.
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
import com.tormelin.mindiao.adp.SearchAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAty extends BaseActivity implements View.OnClickListener{

	private ImageView seach_img;
	
	private ListView seach_list;
	
	private ArrayList<MainBean> arrayList;
	
	private EditText search_content;
	
	/**
	 * It is not cancelable, so the screen stays blocked while a search runs; it is created once in
	 * onCreate and reused by every search.
	 */
	private ProgressDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		findID();
		 mDialog = new ProgressDialog(this);
		 mDialog.setCancelable(false);
		 mDialog.setMessage("数据加载...");
	}
	private void findID() {

		seach_img = (ImageView) findViewById(R.id.search_img);
		seach_list = (ListView) findViewById(R.id.search_list);
		search_content = (EditText) findViewById(R.id.search_content);
		seach_img.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.search_img)
		{
			// Trimming means a query of only spaces counts as empty and never reaches the server.
			String content = search_content.getEditableText().toString().trim();
			if(content.equals("")){
				Toast.makeText(SearchAty.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
			}else{
			search(content);
			}
		}
		
	}
	
	private void search(final String content){
		
		// Only page 1 with a page size of 100 is requested, so at most the first 100 matches are
		// listed.
		String url = Api.API+"/api/Article/SearchList?pageSize=100";
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", content);
		params.addBodyParameter("Departmentid","0");
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("orderBy", "1");
		params.addBodyParameter("type","1");
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

				super.onStart();
				mDialog.show();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(SearchAty.this, "搜索失败！", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				System.out.println("arg0==="+arg0.result);
				arrayList = new ArrayList<MainBean>();
				try {
					JSONObject object = new JSONObject(arg0.result);
					// A missing ID falls back to "5555", so the response counts as a success both
					// when ID is absent and when it equals "5555"; any other ID shows the failure
					// toast.
					String head = object.optString("ID", "5555");
					if(head.equals("5555")){
						arrayList = new ArrayList<MainBean>();
						JSONArray array = object.getJSONArray("rows");
						// An empty result still goes on to set an empty adapter, which clears the
						// previous matches from the list.
						if (array.length()<1) {
							Toast.makeText(SearchAty.this, "没有与\""+content+"\"相关文章！", Toast.LENGTH_SHORT).show();
						}
						for(int i = 0;i<array.length();i++)
						{
							JSONObject object2 = array.getJSONObject(i);
							MainBean bean = new MainBean();
							// getString throws JSONException when a field is missing, which aborts
							// the whole parse into the catch below and leaves the list unchanged;
							// only Url is optional and becomes "" when absent.
							bean.setTitle(object2.getString("SystemName"));
							bean.setId(object2.getString("ID"));
							// A path such as "~/upload/a.jpg" becomes Api.API + "/upload/a.jpg".
							bean.setImg(Api.API+object2.getString("RelativePath").replace("~", ""));
							bean.setTime(object2.getString("SystemCreateDate"));
							bean.setContent(object2.getString("Remark"));
							bean.setAttention(object2.getString("Hits"));
							bean.setUrl(object2.optString("Url"));
							arrayList.add(bean);
						}
						SearchAdp adp = new SearchAdp(arrayList,SearchAty.this);
						System.out.println("arrayList.size()===" + arrayList.size());
						seach_list.setAdapter(adp);
					}else{
						Toast.makeText(SearchAty.this, "搜索失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}
}
