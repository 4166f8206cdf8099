/*
 * Shows a pull-to-refresh grid of works, fetched from the ViewBS GetList endpoint ten at a time,
 * plus a keyword search that swaps in one page of up to 100 results. setDate handles the first
 * load, the pull-down reload and the pull-up paging. It shares the list, adp and page fields, so a
 * page-more request appends to the same list the current adapter holds. search sets issearch to 0,
 * which turns pull-up into a no-op until a pull-down reload sets it back to 1. setDate2 fills
 * three smaller ranking grids from GetListPMByOther, and sort orders one of them by like count.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tormelin.mindiao.adp.GameGrid16Adp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeShiHuaGridiewAty extends BaseActivity implements
		OnRefreshListener2<GridView> {
	private PullToRefreshGridView gridView;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GameGrid16Adp adp;
	private GameGrid16Adp adp1;
	private GameGrid16Adp adp2;
	private GameGrid16Adp adp3;
	private ArrayList<MainBean> list;
	private ArrayList<MainBean> list1;
	private ArrayList<MainBean> rraylist1;
	private ArrayList<MainBean> rraylist2;
	private ArrayList<MainBean> rraylist3;
	private ArrayList<MainBean> rraylist4;
	private ArrayList<MainBean> rraylist5;
	private View game_search;
	private TextView totalTextView;
	private EditText search_content;
	private View keshihuadasai;
	private ScrollView ksh_s;
	private TextView saigui;
	private ProgressDialog mDialog;
	private ProgressDialog dialog;
	/**
	 * Next page index to request on pull-up. Page 1 comes from the first load, so this starts at 2
	 * and moves only after a page response passes the status check.
	 */
	private int page = 2;
	private int issearch = 1;// 1是初始状态。分页加载时用，0是搜索状态，搜索状态时不进行加载用
	private ImageView search_img;
	private String user_type;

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
		keshihuadasai.setVisibility(View.VISIBLE);
		ksh_s = (ScrollView) findViewById(R.id.ksh_s);
		ksh_s.setVisibility(View.GONE);
		game_search.setVisibility(View.GONE);
		totalTextView = (TextView) findViewById(R.id.total);
		saigui = (TextView) findViewById(R.id.saigui);
		saigui.setVisibility(View.GONE);
		search_img = (ImageView) findViewById(R.id.search_img);
		search_content = (EditText) findViewById(R.id.search_content);
		SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
		user_type = share.getString("type", "");
		// Two non-cancellable dialogs: dialog covers only the initial load (type 1) and mDialog
		// covers a search, and each callback dismisses the one it showed.
		dialog = new ProgressDialog(KeShiHuaGridiewAty.this);
		dialog.setCancelable(false);
		dialog.setMessage("数据加载...");
		mDialog = new ProgressDialog(KeShiHuaGridiewAty.this);
		mDialog.setCancelable(false);
		mDialog.setMessage("正在搜索...");
		// Configures both pull directions, then loads page 1 as type 1 so the blocking load dialog
		// is shown.
		setScrollView();
		setDate(1, 1);
		saigui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KeShiHuaGridiewAty.this,
						GameListAty.class);
				startActivity(intent);
			}
		});
		search_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because of the trim, whitespace-only input counts as empty and shows the prompt
				// instead of sending a request.
				String content = search_content.getEditableText().toString()
						.trim();
				if (content.equals("")) {
					Toast.makeText(KeShiHuaGridiewAty.this,
							"请输入搜索内容在搜索", Toast.LENGTH_SHORT).show();
				} else {
					search(content);
				}
			}
		});
	}

	private void search(String content) {
		System.out.println("content==" + content);
		// pageSize is fixed at 100 and pageIndex at 1, so a search shows at most one page and is
		// never paged further.
		String url = Api.API + "/api/ViewBS/SearchList?pageSize=" + 100;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", content);
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("orderBy", "1");
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(KeShiHuaGridiewAty.this, "搜索失败！", Toast.LENGTH_SHORT)
								.show();
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						String result = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A missing "ID" key defaults to "5555" and so also passes this check;
							// any other ID value is handled as a failed search.
							String status = jsonObject.optString("ID", "5555");
							if (status.equals("5555")) {
								// Results go into list1 and leave list untouched, so a later
								// pull-down rebuilds the normal listing from scratch.
								list1 = new ArrayList<MainBean>();
								String total = jsonObject
										.optString("total", "0");
								String array_str = jsonObject.optString("rows",
										"[]");
								JSONArray array = new JSONArray(array_str);
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonItem = array
											.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(jsonItem
											.getString("SystemName"));
									bean.setId(jsonItem.getString("ID"));
									// The image URL joins Api.API with RelativePath after every
									// "~" is removed, e.g. "~/img/a.jpg" becomes Api.API +
									// "/img/a.jpg".
									bean.setImg(Api.API
											+ jsonItem.getString("RelativePath")
													.replace("~", ""));
									bean.setAttention(jsonItem
											.getString("Hits"));
									// Unlike setDate, a missing "Zambia" field here becomes "0"
									// instead of aborting the parse, and HtmlUrl is not read for
									// search results.
									bean.setPraise(jsonItem.optString("Zambia",
											"0"));
									list1.add(bean);
								}
								// An empty result leaves the current grid, adapter and issearch
								// unchanged, so paging the old listing keeps working.
								if (list1.size() == 0) {
									Toast.makeText(KeShiHuaGridiewAty.this,
											"无相关搜索！", Toast.LENGTH_SHORT).show();
								} else {
									// Search state blocks pull-up paging, because adp now wraps
									// list1 and rows appended to list would not appear.
									issearch = 0;
									adp = new GameGrid16Adp(list1,
											KeShiHuaGridiewAty.this,
											KeShiHuaGridiewAty.this, 1);
									gridView.setAdapter(adp);
									totalTextView.setText("作品数量：" + total);
								}
								
							} else {
								Toast.makeText(KeShiHuaGridiewAty.this, "搜索失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any JSON error, including a missing required field such as
							// "SystemName", drops the whole result and only shows the failure
							// toast.
							e.printStackTrace();
							Toast.makeText(KeShiHuaGridiewAty.this, "搜索失败！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	private void setScrollView() {
		// Mode.BOTH enables both pull-down and pull-up. Only the footer (end) labels are set here;
		// the header labels are left as they are.
		gridView.setMode(Mode.BOTH);
		gridView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		gridView.setOnRefreshListener(this);
	}

	// int type (1:初始加载;2:下拉刷新;3:加载更多;)
	private void setDate(final int type, final int mypage) {
		// Every request asks for pageSize 10, ordered by ID, with classid 12 and type 3; only
		// pageIndex varies, taken from mypage.
		String url = Api.API + "/api/ViewBS/GetList?pageIndex=" + mypage
				+ "&pageSize=" + 10 + "&orderText=" + "ID" + "&orderby=" + 0
				+ "&classid=" + 12 + "&type=3";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Only the initial load blocks the screen with a dialog; refreshes rely on
						// the pull view's own indicator.
						if (type == 1) {
							dialog.show();
							return;
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// For pull-down and pull-up failures, the refresh indicator is stopped
						// with no toast.
						if (type == 1) {
							Toast.makeText(KeShiHuaGridiewAty.this, "加载数据失败！",
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						} else {
							gridView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Both are called for every type, so the initial dialog and the pull
						// indicator are cleared whichever one started the request.
						gridView.onRefreshComplete();
						dialog.dismiss();
						String string = arg0.result;
						System.out.println("string===" + string);
						try {
							JSONObject jsonObject = new JSONObject(string);
							String status = jsonObject.optString("ID", "5555");
							if (status.equals("5555")) {
								// Types 1 and 2 start a fresh list, while type 3 keeps the list
								// and appends to it. The page counter moves here, before any rows
								// are parsed: a reload sets it to 2 and a page-more advances it.
								// For example, the first pull-up requests page 2 and then leaves
								// page at 3.
								if (type == 1) {
									list = new ArrayList<MainBean>();
								} else if (type == 2) {// 下拉
									page = 2;
									list = new ArrayList<MainBean>();
								} else {
									page += 1;
								}
								String total = jsonObject.optString("total",
										"0");
								String array_str = jsonObject.optString("rows",
										"[]");
								JSONArray array = new JSONArray(array_str);
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonItem = array
											.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(jsonItem
											.getString("SystemName"));
									bean.setId(jsonItem.getString("ID"));
									bean.setImg(Api.API
											+ jsonItem.getString("RelativePath")
													.replace("~", ""));
									bean.setAttention(jsonItem
											.getString("Hits"));
									// Here Zambia and HtmlUrl are required, so a row lacking
									// either one throws and ends the loop, and rows added before
									// it stay in the list.
									bean.setPraise(jsonItem.getString("Zambia"));
									bean.setHtmlUrl(jsonItem
											.getString("HtmlUrl"));
									list.add(bean);
								}
								// Types 1 and 2 need a new adapter over the new list. Type 3 only
								// notifies adp, which still wraps list because pull-up is blocked
								// while a search adapter is in place.
								if (type == 1) {
									adp = new GameGrid16Adp(list,
											KeShiHuaGridiewAty.this,
											KeShiHuaGridiewAty.this, 1);
									gridView.setAdapter(adp);
									totalTextView.setText("作品数量：" + total);
								} else if (type == 2) {
									adp = new GameGrid16Adp(list,
											KeShiHuaGridiewAty.this,
											KeShiHuaGridiewAty.this, 1);
									gridView.setAdapter(adp);
									totalTextView.setText("作品数量：" + total);
								} else {
									adp.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(KeShiHuaGridiewAty.this,
										"加载数据失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse errors show a toast only for the initial load; pull-down and
							// pull-up errors stay silent.
							if (type == 1) {
								Toast.makeText(KeShiHuaGridiewAty.this,
										"加载数据失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 下拉刷新，不受搜索状态的影响，直接把初始化加载出来
		issearch = 1;
		// A reload always requests page 1 as type 2, which also resets page to 2 once the response
		// passes the status check.
		setDate(2, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (issearch == 0) {
			// 搜索状态时不作加载，并关闭菊花
			gridView.onRefreshComplete();
		} else {
			// Requests the stored next page. A network failure leaves page unchanged, so the next
			// pull-up asks for the same page again.
			setDate(3, page);
		}
	}

	// type 1:按AllScore排名; 2:按zjscore排名; 3:按zyscore取前20，再按点赞数排序取前10
	private void setDate2(final int type, final int mypage) {
		String orderText;
		String top;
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
		// The chosen orderText and top go straight into the query, and orderby is fixed at 0.
		String url = Api.API + "/api/ViewBS/GetListPMByOther?top=" + top
				+ "&orderText=" + orderText + "&orderby=0";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("isok", Head.isOk());
		httpUtils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if (type == 1) {
							dialog.show();
							return;
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failures for ranking types 2 and 3 are ignored with no message.
						if (type == 1) {
							Toast.makeText(KeShiHuaGridiewAty.this, "加载数据失败！",
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						gridView.onRefreshComplete();
						dialog.dismiss();
						String string = arg0.result;
						System.out.println("string===" + string);
						try {
							JSONObject jsonObject = new JSONObject(string);
							String status = jsonObject.optString("ID", "5555");
							if (status.equals("5555")) {
								// Each type has its own list, adapter and grid, so the three
								// rankings load independently without overwriting each other.
								if (type == 1) {
									rraylist1 = new ArrayList<MainBean>();
								} else if (type == 2) {
									rraylist2 = new ArrayList<MainBean>();
								} else {
									rraylist3 = new ArrayList<MainBean>();
								}
								String array_str = jsonObject.optString("rows",
										"[]");
								JSONArray array = new JSONArray(array_str);
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonItem = array
											.getJSONObject(i);
									MainBean bean = new MainBean();
									bean.setTitle(jsonItem.getString("Title"));
									bean.setId(jsonItem.getString("zpid"));
									bean.setImg(Api.API
											+ jsonItem.getString("RelativePath")
													.replace("~", ""));
									bean.setAttention(jsonItem
											.getString("Hits"));
									bean.setPraise(jsonItem.getString("Zambia"));
									// Each row's displayed score comes from the same column that
									// the request used for ordering.
									if (type == 1) {
										bean.setFenshu(jsonItem
												.getString("AllScore"));
										rraylist1.add(bean);
									} else if (type == 2) {
										bean.setFenshu(jsonItem
												.getString("zjscore"));
										rraylist2.add(bean);
									} else {
										bean.setFenshu(jsonItem
												.getString("zyscore"));
										rraylist3.add(bean);
									}
								}
								if (type == 1) {
									adp1 = new GameGrid16Adp(rraylist1,
											KeShiHuaGridiewAty.this,
											KeShiHuaGridiewAty.this, 2);
									gridView1.setAdapter(adp1);
								} else if (type == 2) {
									adp2 = new GameGrid16Adp(rraylist2,
											KeShiHuaGridiewAty.this,
											KeShiHuaGridiewAty.this, 2);
									gridView2.setAdapter(adp2);
								} else {
									// For example, 20 rows sorted by praise in descending order
									// yield the 10 most-liked in rraylist5. With 10 or fewer rows,
									// the whole sorted list is used as it is.
									rraylist4 = new ArrayList<MainBean>();
									rraylist5 = new ArrayList<MainBean>();
									rraylist4 = sort(rraylist3);
									if (rraylist4.size() > 10) {
										for (int i = 0; i < 10; i++) {
											rraylist5.add(rraylist4.get(i));
										}
									} else {
										rraylist5 = rraylist4;
									}
									adp3 = new GameGrid16Adp(rraylist5,
											KeShiHuaGridiewAty.this,
											KeShiHuaGridiewAty.this, 2);
									gridView3.setAdapter(adp3);
								}
							} else {
								Toast.makeText(KeShiHuaGridiewAty.this,
										"加载数据失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (type == 1) {
								Toast.makeText(KeShiHuaGridiewAty.this,
										"加载数据失败！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

	}

	/**
	 * Bubble sort in place by praise, descending, returning the same list it was given. Each of
	 * the size passes swaps adjacent items whenever the later one has more likes, so equal counts
	 * keep their relative order. For example, praise 3,7,5 becomes 7,3,5 and then 7,5,3 within the
	 * first pass. A praise string that is not an integer throws NumberFormatException, which the
	 * caller's catch handles.
	 */
	private ArrayList<MainBean> sort(ArrayList<MainBean> arraylist) {
		for (int i = 0; i < arraylist.size(); i++) {
			for (int j = 1; j < arraylist.size(); j++) {
				int abc = Integer.parseInt(arraylist.get(j - 1).getPraise());
				int abcd = Integer.parseInt(arraylist.get(j).getPraise());
				if (abcd > abc) {
					MainBean bean = arraylist.get(j - 1);
					arraylist.set(j - 1, arraylist.get(j));
					arraylist.set(j, bean);
				}
			}
		}
		return arraylist;
	}
}
