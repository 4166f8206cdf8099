/*
 * Runs a contest screen that loads entries and rankings from the server with asynchronous POST
 * requests and shows them in grids. onCreate shows only the ranking scroll view and starts one
 * main-list request and three ranking requests at once. setDate fills the pull-to-refresh grid
 * page by page, while search replaces that grid's contents with one page of matches. The shared
 * issearch flag links these paths: a successful search sets it to 0, pull-down resets it to 1, and
 * pull-up loads nothing while it is 0. setDate2 fills the three ranking grids, and the third is
 * re-sorted by praise count before display.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.tormelin.mindiao.adp.GameGridAdp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OnRefreshListener2 gives separate callbacks for pulling down and pulling up, so refreshing and
 * appending can take different paths.
 */
public class GameGridViewAty extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView gridView;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private ProgressDialog dialog;
	private GameGridAdp adp;
	private GameGridAdp adp1;
	private GameGridAdp adp2;
	private GameGridAdp adp3;
	private ArrayList<MainBean> list;
	private TextView totalTextView;
	private String user_type;
	/**
	 * Next page for pull-up loading. It starts at 2 because the first load asks for page 1, is
	 * reset to 2 by a pull-down refresh, and goes up by one on each append.
	 */
	private int page = 2;
	private ProgressDialog mDialog;
	private EditText search_content;
	private ImageView search_img;
	private View game_search,keshihuadasai;
	private ArrayList<MainBean> list1;
	private TextView saigui;
	private ScrollView ksh_s;
	private int issearch = 1;//1代表没有搜索，0代表搜索
	/**
	 * The first three ranking lists hold one list per score type. rraylist4 ends up as the same
	 * object as rraylist3 because sort works in place, and rraylist5 is what the third grid shows.
	 */
	private ArrayList<MainBean> rraylist1;
	private ArrayList<MainBean> rraylist2;
	private ArrayList<MainBean> rraylist3;
	private ArrayList<MainBean> rraylist4;
	private ArrayList<MainBean> rraylist5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_gridview);
		gridView = (PullToRefreshGridView) findViewById(R.id.game_grid);
		gridView1 = (GridView) findViewById(R.id.game_grid1);
		gridView2 = (GridView) findViewById(R.id.game_grid2);
		gridView3 = (GridView) findViewById(R.id.game_grid3);
		game_search = findViewById(R.id.game_search);
		keshihuadasai = findViewById(R.id.keshihuadasai);
		keshihuadasai.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		game_search.setVisibility(View.GONE);
		
		ksh_s = (ScrollView) findViewById(R.id.ksh_s);
		ksh_s.setVisibility(View.VISIBLE);
		totalTextView = (TextView) findViewById(R.id.total);
		saigui = (TextView) findViewById(R.id.saigui);
		
		search_img = (ImageView) findViewById(R.id.search_img);
		search_content = (EditText) findViewById(R.id.search_content);
		user_type = getSharedPreferences("login", MODE_PRIVATE).getString(
				"type", "");
		// Both dialogs block cancelling. dialog covers data loading and mDialog covers searching,
		// so each callback dismisses only its own dialog.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");

		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在搜索...");

		// Configures the grid's modes and refresh listener before any request can finish and call
		// onRefreshComplete.
		setScrollView();
		// These four requests run at the same time and share one dialog. Any success dismisses it,
		// so it can close before the other requests end.
		setDate(1, 1);
		setDate2(1, 1);
		setDate2(2, 1);
		setDate2(3, 1);
		saigui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GameGridViewAty.this, GameListAty.class);
				startActivity(intent);
			}
		});

		search_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes input that is only whitespace count as empty, which shows the
				// toast instead of searching.
				String content = search_content.getEditableText().toString()
						.trim();
				if (content.equals("")) {
					Toast.makeText(GameGridViewAty.this, "请输入搜索内容在搜索",
							Toast.LENGTH_SHORT).show();
				} else {
					search(content);
				}
			}

		});
	}

	/**
	 * 搜索
	 * 
	 * @param content
	 */
	private void search(String content) {
		System.out.println("content==" + content);
		// The search always asks for page 1 with up to 100 rows. Pull-up is blocked in search
		// mode, so no further pages are fetched.
		String url = Api.API + "/api/ViewBS/SearchList?pageSize=100";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", content);
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("orderBy", "1");
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(GameGridViewAty.this, "搜索失败！",
								Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						String string = arg0.result;
						try {
							JSONObject obj = new JSONObject(string);
							// A response with no "ID" field falls back to "5555" and counts as
							// success. Any other ID value counts as failure.
							if (obj.optString("ID", "5555").equals("5555")) {
								String total;
								String array_str;
								JSONArray array;
								list1 = new ArrayList<MainBean>();
								total = obj.optString("total", "0");
								array_str = obj.optString("rows", "[]");
								array = new JSONArray(array_str);
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj2 = array.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(obj2.getString("SystemName"));
									bean.setId(obj2.getString("ID"));
									// Every "~" is removed from the relative path before the base
									// URL is added, so "~/img/a.jpg" becomes Api.API +
									// "/img/a.jpg".
									bean.setImg(Api.API
											+ obj2.getString("RelativePath")
													.replace("~", ""));
									bean.setAttention(obj2.getString("Hits"));
									// Unlike the list loads, a missing "Zambia" here defaults to
									// "0" instead of throwing.
									bean.setPraise(obj2.optString("Zambia","0"));
									list1.add(bean);
								}
								// With no matches, the current grid and issearch stay unchanged,
								// so the user keeps the previous list.
								if (list1.size() == 0) {
									Toast.makeText(GameGridViewAty.this, "无相关搜索！",
											Toast.LENGTH_SHORT).show();
									return;
								}
								// Entering search mode makes onPullUpToRefresh skip appending,
								// because adp now wraps list1 instead of list.
								issearch = 0;
								adp = new GameGridAdp(list1,
										GameGridViewAty.this, GameGridViewAty.this,1);
								gridView.setAdapter(adp);
								totalTextView.setText("作品数量："+total);
							} else {
								Toast.makeText(GameGridViewAty.this, "搜索失败！",
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(GameGridViewAty.this, "搜索失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void setScrollView() {
		// BOTH turns on pull-down refresh and pull-up loading. The labels are set only on the
		// footer proxy (header false, footer true), so only the pull-up texts change.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		gridView.setOnRefreshListener(this);
	}

	/**
	 * 获取数据
	 * 
	 * @param type
	 * @param mypage
	 */
	private void setDate(final int type, final int mypage) {
		// type picks the mode: 1 is the first load with a dialog, 2 is a pull-down refresh, and 3
		// appends page mypage. Each page holds 10 rows.
		String url = Api.API + "/api/ViewBS/GetList?pageIndex=" + mypage
				+ "&pageSize=" + 10;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (type == 1)
					dialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (type == 1) {
					Toast.makeText(GameGridViewAty.this, "加载数据失败！",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					// A refresh or append that fails shows no toast and only stops the pull
					// animation.
					gridView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Both calls run on every success, whatever the type. For types 2 and 3 the
				// dismiss is simply harmless.
				gridView.onRefreshComplete();
				dialog.dismiss();
				String string = arg0.result;
				System.out.println("string===" + string);
				try {
					JSONObject obj = new JSONObject(string);
					if (obj.optString("ID", "5555").equals("5555")) {
						String total;
						String array_str;
						JSONArray array;
						// Types 1 and 2 rebuild the list from scratch, and type 3 appends to the
						// existing one. For example, after the first load page is 2, a pull-up
						// fetches page 2, and page then becomes 3.
						if (type == 1) {
							list = new ArrayList<MainBean>();
						} else if (type == 2) {
							page = 2;
							list = new ArrayList<MainBean>();
						} else {
							page = page + 1;
						}
						total = obj.optString("total", "0");
						array_str = obj.optString("rows", "[]");
						array = new JSONArray(array_str);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj2 = array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(obj2.getString("SystemName"));
							bean.setId(obj2.getString("ID"));
							bean.setImg(Api.API
									+ obj2.getString("RelativePath").replace(
											"~", ""));
							bean.setAttention(obj2.getString("Hits"));
							bean.setPraise(obj2.getString("Zambia"));
							list.add(bean);
						}
						if (type == 1) {
							adp = new GameGridAdp(list, GameGridViewAty.this,
									GameGridViewAty.this,1);
							gridView.setAdapter(adp);
							totalTextView.setText("作品数量："+total);
						} else if (type == 2) {
							adp = new GameGridAdp(list, GameGridViewAty.this,
									GameGridViewAty.this,1);
							gridView.setAdapter(adp);
							totalTextView.setText("作品数量："+total);
						} else {
							// Appending only tells the bound adapter to redraw, so adp must still
							// wrap list. The issearch guard keeps this path from running while adp
							// holds search results.
							adp.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(GameGridViewAty.this, "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error shows a toast only on the first load. Errors during refresh or
					// append are silent.
					if (type == 1) {
						Toast.makeText(GameGridViewAty.this, "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pulling down leaves search mode and reloads page 1 as a fresh list.
		issearch = 1;
		setDate(2, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// In search mode the footer animation is closed at once so the grid does not stay stuck in
		// its refreshing state.
		if (issearch == 0) {
			gridView.onRefreshComplete();
		} else {
			setDate(3, page);
		}
	}

	/**
	 * 获取排名数据
	 * 
	 * @param type
	 * @param mypage
	 */
	private void setDate2(final int type, final int mypage) {
		String orderText;
		String top;
		// type chooses the score column and row count: 1 gives AllScore with top 10, 2 gives
		// zjscore with top 10, and anything else gives zyscore with top 20. All are ordered with
		// orderby=0.
		if (type == 1) {
			orderText = "AllScore";
			top = "10";
		} else if (type == 2) {
			orderText = "zjscore";
			top = "10";
		} else {
			orderText = "zyscore";
			top = "20";
		}
		String url = Api.API + "/api/ViewBS/GetListPMByOther?top=" + top
				+ "&orderText=" + orderText + "&orderby=0";
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (type == 1)
					dialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failures for types 2 and 3 show nothing and leave their grids empty.
				if (type == 1) {
					Toast.makeText(GameGridViewAty.this, "加载数据失败！",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// This also ends any pull animation on the main grid, even though the ranking
				// requests are not started by a pull.
				gridView.onRefreshComplete();
				dialog.dismiss();
				String string = arg0.result;
				System.out.println("string===" + string);
				try {
					JSONObject obj = new JSONObject(string);
					if (obj.optString("ID", "5555").equals("5555")) {
						String array_str;
						JSONArray array;

						if (type == 1) {
							rraylist1 = new ArrayList<MainBean>();
						} else if (type == 2) {
							rraylist2 = new ArrayList<MainBean>();
						} else {
							rraylist3 = new ArrayList<MainBean>();
						}
						array_str = obj.optString("rows", "[]");
						array = new JSONArray(array_str);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj2 = array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(obj2.getString("Title"));
							bean.setId(obj2.getString("zpid"));
							bean.setImg(Api.API
									+ obj2.getString("RelativePath").replace(
											"~", ""));
							bean.setAttention(obj2.getString("Hits"));
							bean.setPraise(obj2.getString("Zambia"));
							// The displayed score comes from the same column the request was
							// ordered by, so each grid shows the value it is ranked on.
							if (type == 1) {
								bean.setFenshu(obj2.getString("AllScore"));
								rraylist1.add(bean);
							} else if (type == 2) {
								bean.setFenshu(obj2.getString("zjscore"));
								rraylist2.add(bean);
							} else {
								bean.setFenshu(obj2.getString("zyscore"));
								rraylist3.add(bean);
							}

						}
						if (type == 1) {
							adp1 = new GameGridAdp(rraylist1,
									GameGridViewAty.this, GameGridViewAty.this,2);
							gridView1.setAdapter(adp1);
						} else if (type == 2) {

							adp2 = new GameGridAdp(rraylist2,
									GameGridViewAty.this, GameGridViewAty.this,2);
							gridView2.setAdapter(adp2);
						} else {

							rraylist4 = new ArrayList<MainBean>();
							rraylist5 = new ArrayList<MainBean>();
							
							// 按点赞数排序后只取前10个
							rraylist4 = sort(rraylist3);
							
							// The third ranking fetches 20 rows but shows at most 10. With 20
							// rows, the 10 with the highest praise are kept. With 7 rows, all 7
							// are shown in sorted order.
							if (rraylist4.size() > 10) {
								for (int j = 0; j < 10; j++) {
									rraylist5.add(rraylist4.get(j));
								}
							} else {								
								rraylist5 = rraylist4;
							}
							
							
							adp3 = new GameGridAdp(rraylist5,
									GameGridViewAty.this, GameGridViewAty.this,2);
							gridView3.setAdapter(adp3);
						}
					} else {
						Toast.makeText(GameGridViewAty.this, "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error, including a non-numeric praise value thrown from sort, leaves
					// that ranking grid without an adapter. Only type 1 warns the user.
					if (type == 1) {
						Toast.makeText(GameGridViewAty.this, "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
	}

	/**
	 * 冒泡法排序（按点赞数从大到小）
	 */
	private ArrayList<MainBean> sort(ArrayList<MainBean> arraylist) {

		// Sorts the list in place and returns the same object it was given. Empty or single-item
		// lists come back unchanged.
		MainBean a;

		// Running the outer loop size times is enough passes to finish the sort. Each inner pass
		// moves the lower counts toward the end.
		for (int i = 0; i < arraylist.size(); i++) {

			for (int j = 1; j < arraylist.size(); j++) {

				// Praise must parse as an int. Otherwise NumberFormatException reaches the
				// caller's catch block.
				int abc = Integer.parseInt(arraylist.get(j - 1).getPraise());

				int abcd = Integer.parseInt(arraylist.get(j).getPraise());

				// Only a strictly larger count causes a swap, so equal counts keep the server's
				// order. For example, [3,7,5] becomes [7,3,5] and then [7,5,3] in the first pass.
				if (abcd > abc) {
					a = arraylist.get(j - 1);
					arraylist.set(j - 1, arraylist.get(j));
					arraylist.set(j, a);
				}
			}
		}
		return arraylist;
	}
	
	

}
