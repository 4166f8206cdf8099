/*
 * A fragment that fetches entries in pages of ten by POSTing to GetList, filtered by the type and
 * class id passed in its arguments, and shows them in a pull-to-refresh grid. Pulling down reloads
 * page 1 and pulling up appends the page held in page. A search box can replace the grid contents
 * with up to 100 matches, and issearch then blocks paging until the next pull-down. setDate2 fills
 * three extra grids with score rankings from GetListPMByOther.
 */
package com.tormelin.mindiao.news.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tormelin.mindiao.adp.GameGrid16Adp;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.aty.GameListAty;
import com.tormelin.mindiao.bean.MainBean;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiaohuaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeShiHua16Fragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView gridView;
	private GridView gridView1, gridView2, gridView3;
	private ArrayList<MainBean> list;
	private ArrayList<MainBean> list1;
	private GameGrid16Adp adp;
	private GameGrid16Adp adp1, adp2, adp3;
	/**
	 * Defaults used only when no argument bundle exists; onCreateView overwrites both mtye and
	 * classid from the arguments.
	 */
	private String mtye = "32";
	public static final String BUNDLE_TITLE = "type";
	public static final String BUNDLE_MYCLASSID = "myclassid";
	private View view;
	/**
	 * Next page index to request on pull-up. Page 1 is loaded first, so this starts at 2, is reset
	 * to 2 by a pull-down reload and grows by one after each appended page.
	 */
	private int page = 2;
	/**
	 * 1 while the paged list is shown, 0 while search results are shown; pull-up paging is skipped
	 * at 0.
	 */
	private int issearch = 1;
	private EditText search_content;
	private ImageView search_img;
	private String user_type;
	private ProgressDialog mDialog;
	private View ksh_tsxx, game_search, keshihuadasai;
	private ScrollView ksh_s;
	private TextView totalTextView, saigui;
	private String classid = "";
	/**
	 * The lists hold the ranking results: 1 to 3 per score type, 4 the praise-sorted third list
	 * and 5 its first ten rows.
	 */
	private ArrayList<MainBean> rraylist1, rraylist2, rraylist3, rraylist4,
			rraylist5;

	/**
	 * 获取当前fragment实例
	 */
	public static KeShiHua16Fragment newInstance(String type, String myclassid) {
		// Both values travel in the argument bundle, so onCreateView can read them back when the
		// fragment is created.
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, type);
		bundle.putString(BUNDLE_MYCLASSID, myclassid);
		KeShiHua16Fragment fragment = new KeShiHua16Fragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle arg = getArguments();
		if (arg != null) {
			mtye = arg.getString(BUNDLE_TITLE);
			classid = arg.getString(BUNDLE_MYCLASSID);
		}
		new TextView(getActivity());
		view = inflater.inflate(R.layout.ksh_16_vp, container, false);
		// Binds the views and sets their starting visibility before onActivityCreated uses them.
		findID(view);
		return view;
	}

	private void findID(View v) {
		gridView = (PullToRefreshGridView) v.findViewById(R.id.game_grid);
		gridView1 = (GridView) v.findViewById(R.id.game_grid1);
		gridView2 = (GridView) v.findViewById(R.id.game_grid2);
		gridView3 = (GridView) v.findViewById(R.id.game_grid3);
		game_search = v.findViewById(R.id.game_search);
		ksh_tsxx = v.findViewById(R.id.ksh_tsxx);
		keshihuadasai = v.findViewById(R.id.keshihuadasai);
		// The contest header is shown, while the scroll view, search bar and rules link start
		// hidden.
		keshihuadasai.setVisibility(View.VISIBLE);
		ksh_s = (ScrollView) v.findViewById(R.id.ksh_s);
		ksh_s.setVisibility(View.GONE);
		game_search.setVisibility(View.GONE);
		totalTextView = (TextView) v.findViewById(R.id.total);
		saigui = (TextView) v.findViewById(R.id.saigui);
		saigui.setVisibility(View.GONE);
		search_img = (ImageView) v.findViewById(R.id.search_img);
		search_content = (EditText) v.findViewById(R.id.search_content);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The login type is read from private preferences and becomes an empty string when absent.
		SharedPreferences sp = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		user_type = sp.getString("type", "");
		mDialog = new ProgressDialog(getActivity());
		// The dialog cannot be dismissed by the user and is shown only while a search request
		// runs.
		mDialog.setCancelable(false);
		mDialog.setMessage("正在搜索...");
		// The refresh mode and listener are set up before the first load, which is the initial
		// type 1 request for page 1.
		setScrollView();
		setDate(1, 1);
		saigui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentgame = new Intent(getActivity(),
						GameListAty.class);
				getActivity().startActivity(intentgame);
			}
		});
		search_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = search_content.getEditableText().toString()
						.trim();
				// Input that is empty after trimming gets a prompt and sends no request.
				if (content.equals("")) {
					Toast.makeText(getActivity(), "请输入搜索内容在搜索", Toast.LENGTH_SHORT).show();
				} else {
					search(content);
				}
			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Posts the search text for page 1 with a page size of 100. A non-empty result replaces the
	 * grid adapter with list1 and sets issearch to 0, so pull-up will not append normal pages onto
	 * search results.
	 */
	private void search(final String content) {
		String url = Api.API + "/api/ViewBS/SearchList?pageSize=100";
		HttpUtils _http = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("title", content);
		rp.addBodyParameter("pageIndex", "1");
		rp.addBodyParameter("orderBy", "1");
		rp.addBodyParameter("isok", Head.isOk());
		_http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getActivity(), "搜索失败！", Toast.LENGTH_SHORT)
						.show();
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				String result = arg0.result;
				try {
					JSONObject json = new JSONObject(result);
					// Success means either no ID field, where optString yields the default "5555",
					// or an ID of exactly "5555". Any other value is treated as an error.
					String errID = json.optString("ID", "5555");
					if (errID.equals("5555")) {
						list1 = new ArrayList<MainBean>();
						String total = json.optString("total", "0");
						String array_str = json.optString("rows", "[]");
						JSONArray array = new JSONArray(array_str);
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(item.getString("SystemName"));
							bean.setId(item.getString("ID"));
							// Every "~" is stripped from the relative path before Api.API is
							// prefixed. For example, "~/img/a.jpg" becomes Api.API + "/img/a.jpg".
							bean.setImg(Api.API
									+ item.getString("RelativePath").replace(
											"~", ""));
							bean.setAttention(item.getString("Hits"));
							// Zambia is optional here and defaults to "0". In setDate a missing
							// Zambia throws and aborts parsing.
							bean.setPraise(item.optString("Zambia", "0"));
							list1.add(bean);
						}
						// When nothing matches, the current grid and issearch stay unchanged.
						if (list1.size() == 0) {
							Toast.makeText(getActivity(), "无相关搜索！", Toast.LENGTH_SHORT).show();
						} else {
							issearch = 0;
							adp = new GameGrid16Adp(list1, getActivity(),
									getActivity(), 1);
							gridView.setAdapter(adp);
							totalTextView.setText("作品数量：" + total);
						}
					} else {
						Toast.makeText(getActivity(), "搜索失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "搜索失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	private void setScrollView() {
		// BOTH routes a pull-down to onPullDownToRefresh and a pull-up to onPullUpToRefresh. The
		// labels below apply only to the end (footer) loading layout.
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
	 * type 1 is the first load, type 2 a pull-down reload and type 3 a pull-up append. For
	 * example, mypage 3, classid "7" and mtye "32" request
	 * ...pageIndex=3&pageSize=10&orderText=ID&orderby=0&classid=7&type=32.
	 */
	private void setDate(final int type, int mypage) {
		String url = Api.API + "/api/ViewBS/GetList?pageIndex=" + mypage
				+ "&pageSize=" + 10 + "&orderText=ID" + "&orderby=" + 0
				+ "&classid=" + classid + "&type=" + mtye;
		HttpUtils _http = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("isok", Head.isOk());
		_http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only the first load shows the loading overlay; refreshes rely on the grid's own
				// indicator.
				if (type == 1) {
					ksh_tsxx.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A detached fragment has no activity, so the callback skips all UI work.
				if (getActivity() == null) {
					return;
				}
				if (type == 1) {
					Toast.makeText(getActivity(), "加载数据失败！",
							Toast.LENGTH_SHORT).show();
					ksh_tsxx.setVisibility(View.GONE);
				} else {
					// A failed refresh only stops the spinner, with no toast.
					gridView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (getActivity() == null) {
					return;
				}
				// The spinner is stopped and the overlay hidden before parsing, whatever the
				// request type.
				gridView.onRefreshComplete();
				ksh_tsxx.setVisibility(View.GONE);
				String result = arg0.result;
				try {
					JSONObject json = new JSONObject(result);
					String errID = json.optString("ID", "5555");
					if (errID.equals("5555")) {
						if (type == 1) {
							list = new ArrayList<MainBean>();
						}else if (type == 2) {
							// Page 1 was just reloaded, so the next pull-up must ask for page 2
							// again.
							page = 2;
							list = new ArrayList<MainBean>();
						} else {
							// The page advances before rows are parsed, so it advances even when
							// the page has no rows. For example, after the first load page is 2, a
							// pull-up requests 2 and page becomes 3.
							page += 1;
						}
						String total = json.optString("total", "0");
						String array_str = json.optString("rows", "[]");
						JSONArray array = new JSONArray(array_str);
						// A row missing any required key throws, which jumps to the catch below.
						// Rows already added remain in list.
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(item.getString("SystemName"));
							bean.setId(item.getString("ID"));
							bean.setImg(Api.API
									+ item.getString("RelativePath").replace(
											"~", ""));
							bean.setAttention(item.getString("Hits"));
							bean.setPraise(item.getString("Zambia"));
							bean.setHtmlUrl(item.getString("HtmlUrl"));
							list.add(bean);
						}
						if (type == 1) {
							adp = new GameGrid16Adp(list, getActivity(),
									getActivity(), 1);
							gridView.setAdapter(adp);
							totalTextView.setText("作品数量：" + total);
						} else if (type == 2) {
							adp = new GameGrid16Adp(list, getActivity(),
									getActivity(), 1);
							gridView.setAdapter(adp);
							totalTextView.setText("作品数量：" + total);
						} else {
							// Appended rows go into the same list the current adapter wraps, so a
							// notify suffices. The issearch guard ensures adp is not the search
							// adapter at this point.
							adp.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors during refreshes stay silent; only the first load reports them.
					if (type == 1) {
						Toast.makeText(getActivity(), "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		// A pull-down leaves search mode and reloads page 1, restoring the paged list.
		issearch = 1;
		setDate(2, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// While search results are shown, a pull-up just stops the spinner without loading.
		if (issearch == 0) {
			gridView.onRefreshComplete();
		} else {
			setDate(3, page);
		}
	}

	private void setDate2(final int type, int mypage) {
		String url;
		String orderText = null, top = null;
		// Type 1 ranks by AllScore and type 2 by zjscore, top 10 each; any other type ranks by
		// zyscore, top 20. Each type fills its own list and grid.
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
		url = Api.API + "/api/ViewBS/GetListPMByOther?top=" + top
				+ "&orderText=" + orderText + "&orderby=0";
		HttpUtils _http = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("isok", Head.isOk());
		_http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if (type == 1) {
					ksh_tsxx.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (type == 1) {
					Toast.makeText(getActivity(), "加载数据失败！",
							Toast.LENGTH_SHORT).show();
					ksh_tsxx.setVisibility(View.GONE);
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Unlike setDate, this callback does not check getActivity before touching views.
				gridView.onRefreshComplete();
				ksh_tsxx.setVisibility(View.GONE);
				String result = arg0.result;
				try {
					JSONObject json = new JSONObject(result);
					String errID = json.optString("ID", "5555");
					if (errID.equals("5555")) {
						if (type == 1) {
							rraylist1 = new ArrayList<MainBean>();
						} else if (type == 2) {
							rraylist2 = new ArrayList<MainBean>();
						} else {
							rraylist3 = new ArrayList<MainBean>();
						}
						String array_str = json.optString("rows", "[]");
						JSONArray array = new JSONArray(array_str);
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							MainBean bean = new MainBean();
							bean.setTitle(item.getString("Title"));
							bean.setId(item.getString("zpid"));
							bean.setImg(Api.API
									+ item.getString("RelativePath").replace(
											"~", ""));
							bean.setAttention(item.getString("Hits"));
							bean.setPraise(item.getString("Zambia"));
							if (type == 1) {
								// The score shown for each row comes from the field the list was
								// ordered by.
								bean.setFenshu(item.getString("AllScore"));
								rraylist1.add(bean);
							} else if (type == 2) {
								bean.setFenshu(item.getString("zjscore"));
								rraylist2.add(bean);
							} else {
								bean.setFenshu(item.getString("zyscore"));
								rraylist3.add(bean);
							}
						}
						if (type == 1) {
							adp1 = new GameGrid16Adp(rraylist1, getActivity(),
									getActivity(), 2);
							gridView1.setAdapter(adp1);
						} else if (type == 2) {
							adp2 = new GameGrid16Adp(rraylist2, getActivity(),
									getActivity(), 2);
							gridView2.setAdapter(adp2);
						} else {
							rraylist4 = new ArrayList<MainBean>();
							rraylist5 = new ArrayList<MainBean>();
							// sort reorders rraylist3 in place and returns it, so rraylist4 refers
							// to that same list and the empty list created just above is dropped.
							rraylist4 = sort(rraylist3);
							// keep at most the first 10 after sorting by praise
							if (rraylist4.size() > 10) {
								for (int i = 0; i < 10; i++) {
									rraylist5.add(rraylist4.get(i));
								}
							} else {
								// With ten or fewer rows, rraylist5 shares the sorted list rather
								// than copying it.
								rraylist5 = rraylist4;
							}
							adp3 = new GameGrid16Adp(rraylist5, getActivity(),
									getActivity(), 2);
							gridView3.setAdapter(adp3);
						}
					} else {
						Toast.makeText(getActivity(), "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (type == 1) {
						Toast.makeText(getActivity(), "加载数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// bubble sort by praise count, descending, in place
	private ArrayList<MainBean> sort(ArrayList<MainBean> arraylist) {
		// Each outer pass walks adjacent pairs, parsing both praise strings as int and swapping
		// when the later one is larger. For praise values 3, 9, 5 the first pass gives 9, 3, 5 and
		// then 9, 5, 3. Equal values are never swapped, so ties keep their order. A non-numeric
		// praise value throws NumberFormatException, which reaches the catch in onSuccess.
		for (int i = 0; i < arraylist.size(); i++) {
			for (int j = 1; j < arraylist.size(); j++) {
				int abc = Integer.parseInt(arraylist.get(j - 1).getPraise());
				int abcd = Integer.parseInt(arraylist.get(j).getPraise());
				if (abcd > abc) {
					MainBean temp = arraylist.get(j - 1);
					arraylist.set(j - 1, arraylist.get(j));
					arraylist.set(j, temp);
				}
			}
		}
		return arraylist;
	}

}
