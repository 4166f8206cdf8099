/*
 * Shows per-question answer counts for one questionnaire in an ExpandableListView inside a
 * pull-to-refresh ScrollView; the questionnaire id arrives as the "id" intent extra. setData POSTs
 * that id to the image table endpoint. On a successful reply it rebuilds two parallel lists: one
 * parent bean per question holding its title, and for each one a child list of option name and
 * count beans. Both lists and the "total" value go to a new QuestionChartAdp each time, so a
 * pull-down refresh replaces the whole table. Type 1 is the first load behind a progress dialog;
 * type 2 is the pull-down refresh.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.QuestionChartAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionChartAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
	private String t_id;// 上一页传入的ID
	/**
	 * The reply's "total" kept as a string and passed to the adapter along with the lists.
	 */
	private String all;
	private ExpandableListView listView;
	private ProgressDialog mDialog;
	/**
	 * parent_list.get(i) and child_list.get(i) describe the same question. Both are rebuilt
	 * together on each successful load, so their indexes stay aligned.
	 */
	private ArrayList<QuestionBean> parent_list;
	private ArrayList<ArrayList<QuestionBean>> child_list;
	private View head;
	private PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_chart);
		findID();
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		// Read after findID and before setData, because the request posts it as QuestionnaireID; a
		// missing extra gives null.
		t_id = getIntent().getStringExtra("id");

		setData(1);
		// Giving the header view focus keeps the ScrollView from opening scrolled down to the
		// list.
		head.setFocusable(true);
		head.setFocusableInTouchMode(true);
		head.requestFocus();
		setScrollView();
	}

	private void setScrollView()
	{
		// PULL_FROM_START allows pull-down only, which calls onRefresh; this screen has no paging.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));

		pullToRefreshScrollView.setOnRefreshListener(this);
	}

	private void findID()
	{
		listView = (ExpandableListView) findViewById(R.id.question_chart_list);
		head = findViewById(R.id.question_chart_head);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.question_chart_scroll);
	}

	/**
	 * 获取当前题目详细内容
	 */
	private void setData(final int type)
	{
		HttpUtils httpUtils = new HttpUtils();
		StringBuffer sb = new StringBuffer();
		String url;
		// QuestionnaireID goes in the POST body, not the query string, so the URL is just the base
		// plus the path.
		sb.append(Api.API + "/api/Ask/ImageTable?");
		url = sb.toString();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("QuestionnaireID", t_id);
		rp.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				if (type == 1)
				{
					mDialog.setMessage("正在加载数据...");
					mDialog.show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				Toast.makeText(QuestionChartAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				if (type == 1)
				{
					mDialog.dismiss();
				}
				else
				{
					pullToRefreshScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				if (type == 1)
				{
					mDialog.dismiss();
				}
				else
				{
					pullToRefreshScrollView.onRefreshComplete();
				}
				try
				{
					JSONObject object = new JSONObject(arg0.result);
					// The lists are replaced only in this branch, so a failed refresh leaves the
					// previous table on screen.
					if (object.optString("ID", "5555").equals("5555"))
					{
						all = object.getString("total");
						JSONArray array = object.getJSONArray("rows");
						parent_list = new ArrayList<QuestionBean>();
						child_list = new ArrayList<ArrayList<QuestionBean>>();
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject object2 = array.getJSONObject(i);
							QuestionBean bean = new QuestionBean();
							bean.setQuestion(object2.getString("tmTitle"));
							parent_list.add(bean);
							JSONArray cArr = object2.getJSONArray("Childs");
							ArrayList<QuestionBean> list = new ArrayList<QuestionBean>();
							for (int j = 0; j < cArr.length(); j++)
							{
								JSONObject cObj = cArr.getJSONObject(j);
								QuestionBean cb = new QuestionBean();
								cb.setTitle(cObj.getString("optionName"));
								cb.setNum(cObj.getString("optionCount"));
								list.add(cb);
							}
							child_list.add(list);
						}
						// A new adapter is built on every load, so no notify call is needed.
						QuestionChartAdp adp = new QuestionChartAdp(child_list, parent_list, all);
						listView.setAdapter(adp);
						Toast.makeText(QuestionChartAty.this, "数据加载成功！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(QuestionChartAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					Toast.makeText(QuestionChartAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Type 2 skips the dialog and instead ends the pull indicator on success or failure.
		setData(2);
	}
}
