/*
 * Lists questionnaires for the logged-in user in a ListView inside a pull-to-refresh ScrollView,
 * fifteen per page. onCreate reads the stored login id; when it is empty, it sends the user to
 * LoginAty and finishes. Otherwise it binds an adapter to a single list that lasts for the whole
 * activity and starts the first load. setData builds the list URL from the user id and page and
 * POSTs it. On success it clears the list before adding rows for type 1 (first load) or type 2
 * (pull-down), or appends for type 3 (pull-up). The static aty field holds the running instance,
 * and the public notif marks one row as asked and redraws.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.QuestionAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.api.Link;
import com.tormelin.mindiao.bean.QuestionBean;
import com.tormelin.mindiao.util.CacheUtils;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	private PullToRefreshScrollView question_scrollview;
	private ListView question_list;
	private ArrayList<QuestionBean> arrayList;
	private QuestionAdp adp;
	/**
	 * Next page to ask for on pull-up. It starts at 2 because the first load fetches page 1, rises
	 * by one after each successful type 3 load, and returns to 2 after a successful pull-down.
	 */
	private int page = 2;
	/**
	 * Set in onCreate before the login check, so it points at this instance even when the activity
	 * finishes right away.
	 */
	public static QuestionAty aty;
	private ProgressDialog mDialog;
	private TextView test;
	private boolean istest = false;
	/**
	 * Key under which CacheUtils stores the raw reply of each successful load.
	 */
	private String MAINATY_SORT = "question_List_Json";

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		aty = this;
		
		/*判断是否登陆*/
		SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
		// An empty or absent stored id is treated as not logged in.
		String id=sp.getString("id", "");
		if(id.equals(""))
		{
			toastString("请先登录!");
			Intent intent=new Intent(this,LoginAty.class);
			startActivity(intent);
			finish();
		}
		else
		{
			finID();
			arrayList = new ArrayList<QuestionBean>();
			// The list is created once here. setData only clears and refills it and calls
			// notifyDataSetChanged, never setting a new adapter.
			adp = new QuestionAdp(arrayList, this, "0");
			question_list.setAdapter(adp);
			setPullToRefreshListView();
			istest = true;
			setData(1, 1, istest);
			
			// The view is hidden with GONE, so its click listener, which repeats the first load,
			// cannot fire while it stays hidden.
			test.setVisibility(View.GONE);
			test.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View arg0)
				{
					istest = true;
					setData(1, 1, istest);
				}
			});
		}
	}
	private void finID()
	{
		test = (TextView) findViewById(R.id.question_test);
		question_list = (ListView) findViewById(R.id.question_list);
		question_scrollview = (PullToRefreshScrollView) findViewById(R.id.question_scrollview);

	}
	private void initces()
	{
	}
	private void setPullToRefreshListView()
	{
		question_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		question_scrollview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_footer_pull_label));
		question_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_footer_refreshing_label));
		question_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_footer_release_label));
		question_scrollview.setOnRefreshListener(this);
	}

	/**
	 * 取数据
	 * 
	 * @param type
	 */
	private void setData(final int type, final int inpage, final boolean isTest)
	{
		String url = null;
		StringBuffer sb=new StringBuffer();
		SharedPreferences sp=getSharedPreferences("login", MODE_PRIVATE);
		String id=sp.getString("id", "");
		String link;
		if(Link.newIntent().getMylink().equals(""))
		{
			link = Api.API;
		}
		link = Api.API6;
		// The query carries the login id read again from preferences, plus pageSize 15, status 1
		// and Departmentid 15. For example, a pull-up with page 3 asks for pageIndex=3.
		sb.append(link+"/api/Questionnaire/List?UserID="+id
						+"&"
						+"pageSize=15&"
						+"pageIndex="+inpage
						+"&status=1"
						+"&Departmentid=15"
					);
		url = sb.toString();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("isok", Head.isOk());
		
		Syste.out().println("url==="+url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				if (type == 1)
				{
					mDialog.setMessage("数据加载中...");
					mDialog.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1)
			{
				Syste.out().println("onFailure=arg1=="+arg1);
				Toast.makeText(QuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				if (type == 1)
				{
					mDialog.dismiss();
				}
				else
				{
					// Pull gestures must be ended on failure too, or the indicator keeps spinning.
					question_scrollview.onRefreshComplete();
				}
				if (type == 1)
				{
					initces();

				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				Syste.out().println("onSuccess=arg0=="+arg0.result);
				if (type == 1)
				{
					mDialog.dismiss();
				}
				else
				{
					question_scrollview.onRefreshComplete();
				}
				try
				{
					// Clearing only once a reply arrives keeps the old rows on screen while the
					// request runs.
					if (type == 1)
					{
						arrayList.clear();
						adp.notifyDataSetChanged();
					}
					else if (type == 2)
					{
						// After a reload, page 1 is on screen, so the next pull-up must fetch page
						// 2.
						page = 2;
						arrayList.clear();
						adp.notifyDataSetChanged();
					}

					JSONObject object = new JSONObject(arg0.result);
					String id = object.optString("ID", "5555");
					if (id.equals("5555"))
					{
						// The whole raw reply is cached before its rows are parsed, so it is
						// stored even if parsing them then fails.
						CacheUtils.cacheDataToDisk(QuestionAty.this, arg0.result, MAINATY_SORT);
						JSONArray array = object.getJSONArray("rows");
						for (int i = 0; i < array.length(); i++)
						{
							QuestionBean bean = new QuestionBean();
							JSONObject object2 = array.getJSONObject(i);
							bean.setTime(object2.getString("SystemCreateDate"));
							bean.setTitle(object2.getString("SystemName"));
							bean.setId(object2.getString("ID"));

							// Every row gets isanswer "1", whatever the reply holds.
							bean.setIsanswer("1");
							bean.setIsAsk(object2.getString("IsAsk"));
							bean.setIsRemark(object2.getString("IsRemark"));
							// Link and AskLink may be absent and then become empty strings. The
							// other fields are required: a missing one throws and leaves the
							// earlier rows added without a notify.
							bean.setLink(object2.optString("Link", ""));
							bean.setAskLink(object2.optString("AskLink", ""));
							bean.setResultIsOpen(object2.getString("ResultIsOpen"));
							arrayList.add(bean);
						}
						if (type == 3)
						{

							// page advances only on success, so a failed pull-up asks for the same
							// page next time.
							page = page + 1;
							adp.notifyDataSetChanged();
						}
						else
						{
							adp.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(QuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					Toast.makeText(QuestionAty.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				if (type == 1 || type == 2)
				{
					initces();
				}
			}
		});
	}

	
	/**
	 * Sets IsAsk to "9999" on the row at position and redraws. -1 is ignored, and any other index
	 * outside the list throws IndexOutOfBoundsException.
	 */
	public void notif(int position)
	{
		if(position!=-1)
		{
			arrayList.get(position).setIsAsk("9999");
			adp.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		setData(2, 1, istest);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Pull-up requests the current page value; page itself moves on only when that reply
		// succeeds.
		setData(3, page, istest);
	}
}
