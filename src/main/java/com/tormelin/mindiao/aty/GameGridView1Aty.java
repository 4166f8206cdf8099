package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.adp.GameGrid1Adp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//未点评作品列表界面
public class GameGridView1Aty extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private PullToRefreshGridView gridView;
	private ArrayList<MainBean> list;
	private TextView totalTextView, saigui;
	private GameGrid1Adp adp;
	private ProgressDialog dialog;
	private SharedPreferences preferences;
	private int page = 2;
	public static GameGridView1Aty aty;
	private TextView game_title;
	private View game_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_gridview);
		aty = this;
		gridView = (PullToRefreshGridView) findViewById(R.id.game_grid);
		totalTextView = (TextView) findViewById(R.id.total);
		saigui = (TextView) findViewById(R.id.saigui);
		game_title = (TextView) findViewById(R.id.game_title);
		game_search = findViewById(R.id.game_search);
		game_search.setVisibility(View.GONE);
		game_title.setText("未点评作品");
		saigui.setVisibility(View.GONE);
		preferences = this.getSharedPreferences("login", MODE_PRIVATE);
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");
		setScrollView();
		setDate(1, 1);
	}

	private void setScrollView() {
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		gridView.setOnRefreshListener(this);
	}

	private void setDate(final int type, int page) {
		String url = Api.API + "/api/ViewBS/GetListWDP" + "?id="
				+ preferences.getString("id", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", preferences.getString("id", ""));
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						if (type == 1) {
							dialog.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (type == 1) {
							Toast.makeText(GameGridView1Aty.this, "加载数据失败！", Toast.LENGTH_SHORT)
									.show();
							dialog.dismiss();
						} else {
							gridView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						gridView.onRefreshComplete();
						dialog.dismiss();
						String str = arg0.result;
						try {
							JSONObject object = new JSONObject(str);
							if (!object.optString("ID", "5555").equals("5555")) {
								Toast.makeText(GameGridView1Aty.this,
										"加载数据失败！", Toast.LENGTH_SHORT).show();
							} else {
								if (type == 1) {
									list = new ArrayList<MainBean>();
								} else {
									if (type == 2) {
										GameGridView1Aty.this.page = 2;
										list = new ArrayList<MainBean>();
									} else {
										GameGridView1Aty.this.page++;
									}
								}
								String total = object.optString("total", "0");
								String rows = object.optString("rows", "[]");
								JSONArray array = new JSONArray(rows);
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = array
											.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(jsonObject
											.getString("SystemName"));
									bean.setId(jsonObject.getString("ID"));
									bean.setImg(Api.API
											+ jsonObject.getString(
													"RelativePath").replace(
													"~", ""));
									bean.setAttention(jsonObject
											.getString("Hits"));
									bean.setPraise(jsonObject
											.getString("Zambia"));
									list.add(bean);
								}
								if (type == 1) {
									adp = new GameGrid1Adp(list,
											GameGridView1Aty.this,
											GameGridView1Aty.this);
									gridView.setAdapter(adp);
									totalTextView.setText("作品数量："
											+ list.size());
								} else {
									if (type == 2) {
										adp = new GameGrid1Adp(list,
												GameGridView1Aty.this,
												GameGridView1Aty.this);
										gridView.setAdapter(adp);
										totalTextView.setText("作品数量："
												+ list.size());
									} else {
										adp.notifyDataSetChanged();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (type == 1) {
								Toast.makeText(GameGridView1Aty.this,
										"加载数据失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		gridView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		gridView.onRefreshComplete();
	}

	public void notifaData(int index) {
		list.remove(index);
		adp.notifyDataSetChanged();
	}
}
